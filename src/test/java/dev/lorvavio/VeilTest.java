/*
 * Exercises the veil dimension, the veil key, the estate structure and the hollow compass on a
 * running server. Tests place blocks directly or through console commands, use items through the
 * console's select, use and useon lines, and then check the player's dimension, position,
 * persistent data, messages and item cooldowns. The estate tests give every tile and catacomb
 * template one stone each, so the blocks a placement leaves can be counted layer by layer with
 * find.
 */
package dev.lorvavio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.SpawnerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Issue 9: the veil, the veil key, the estate and the hollow compass. */
class VeilTest {
    @TempDir Path run;

    private static ServerLevel veil() {
        // Looks the veil level up on the running server by the dimension key built from the mod's
        // veil id.
        return MinecraftServer.current().m_129880_(ResourceKey.m_135785_(Registries.f_256858_, LorvaVio.id("veil")));
    }

    private static BlockState rune() { return LorvaVio.block("warding_rune").m_49966_(); }

    /**
     * True while the item is on the player's cooldown; the tests use it to see whether an item use
     * took effect.
     */
    private static boolean cooling(ServerPlayer p, String item) { return p.m_36335_().m_41519_(LorvaVio.item(item)); }

    @Test
    void veilKeyOnARuneCrossesToTheVeilAndBack() {
        ServerPlayer p = Play.start(run);
        Play.overworld().m_7731_(new BlockPos(1, -60, 0), rune(), 3);
        Play.run("/give halloween:veil_key", "select 1");
        // A fall distance set before the crossing shows whether arrival resets it to zero.
        p.f_19789_ = 5.0F;
        Play.run("useon 1 -60 0");
        ServerLevel veil = veil();
        assertEquals(veil, p.m_9236_());
        assertEquals(new Vec3(0.5, -59.9, 0.5), p.m_20182_());
        assertEquals(0.0F, p.f_19789_);
        // The return point is stored as block 0, -60, 0 packed into a long.
        assertEquals(new BlockPos(0, -60, 0).m_121878_(), p.getPersistentData().m_128454_("veilReturn"));
        // Arrival builds a rune at 0, -60, 0 in the veil on a 5 by 5 floor of crypt bricks at y
        // -61, spanning -2 to 2 on both axes.
        assertTrue(veil.m_8055_(new BlockPos(0, -60, 0)).m_60713_(LorvaVio.block("warding_rune")));
        for (int dx = -2; dx <= 2; dx++) for (int dz = -2; dz <= 2; dz++)
            assertTrue(veil.m_8055_(new BlockPos(dx, -61, dz)).m_60713_(LorvaVio.block("crypt_bricks")));
        assertTrue(cooling(p, "veil_key"));
        Play.tick(60);
        assertFalse(cooling(p, "veil_key"));

        // Used on the veil's rune from a few blocks away, the key returns the player to the stored
        // point at the same block centre.
        Play.run("/tp 4 -60 3", "useon 0 -60 0");
        assertEquals(Play.overworld(), p.m_9236_());
        assertEquals(new Vec3(0.5, -59.9, 0.5), p.m_20182_());

        // A second crossing from nearby lands on the rune already there.
        Play.run("tick 60", "/tp 2 -60 1", "useon 1 -60 0");
        assertEquals(new Vec3(0.5, -59.9, 0.5), p.m_20182_());
        // Without a stored point the way back is the overworld's spawn, lifted out of the block there.
        p.getPersistentData().m_128473_("veilReturn");
        // With stone at 0, -60, 0 the player lands at -57.9, two blocks above the usual -59.9.
        Play.overworld().m_7731_(new BlockPos(0, -60, 0), Blocks.f_50069_.m_49966_(), 3);
        Play.run("tick 60", "useon 0 -60 0");
        assertEquals(Play.overworld(), p.m_9236_());
        assertEquals(new Vec3(0.5, -57.9, 0.5), p.m_20182_());
    }

    @Test
    void veilKeyOpensAndClosesAnIronDoor() {
        Play.start(run);
        Play.run("/setblock 2 -60 0 minecraft:iron_door", "/give halloween:veil_key", "select 1", "useon 2 -60 0 north");
        // The key toggles the door's open property: the first use sets it and the second clears
        // it.
        assertTrue(Play.overworld().m_8055_(new BlockPos(2, -60, 0)).m_61143_(DoorBlock.f_52727_));
        Play.run("useon 2 -60 0 north");
        assertFalse(Play.overworld().m_8055_(new BlockPos(2, -60, 0)).m_61143_(DoorBlock.f_52727_));
    }

    /** Key and compass in a dimension that is neither the overworld nor the veil. */
    @Test
    void keyAndCompassDoNothingElsewhereButTheCompassStillCools() {
        ServerPlayer p = Play.start(run);
        // A separate level built with the nether's key and the server seed, so the checks run in a
        // dimension the items do not serve.
        ServerLevel nether = new ServerLevel(MinecraftServer.current(),
            ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("the_nether")), MinecraftServer.SEED);
        p.m_8999_(nether, 0.5, -60, 0.5, 0, 0);
        nether.m_7731_(new BlockPos(1, -60, 0), rune(), 3);
        Play.run("/give halloween:veil_key", "/give halloween:hollow_compass", "select 1", "useon 1 -60 0");
        // The key does nothing here: the player stays, no return point is written and no cooldown
        // starts.
        assertEquals(nether, p.m_9236_());
        assertFalse(p.getPersistentData().m_128441_("veilReturn"));
        assertFalse(cooling(p, "veil_key"));
        Play.run("select 2", "use");
        assertEquals(List.of("The compass only works in the Overworld and the Veil."), Play.said(p));
        // The compass cools anyway: it is still cooling after 199 ticks and free after 200.
        Play.tick(199);
        assertTrue(cooling(p, "hollow_compass"));
        Play.tick(1);
        assertFalse(cooling(p, "hollow_compass"));
    }

    private static final String[] CELLS = {"stairwell", "ossuary", "treasury", "shrine", "trap"};

    /** Blocks at height y in the square around the estate at chunk 0, 0 that match. */
    private static List<BlockPos> find(int y, Predicate<BlockState> match) {
        List<BlockPos> out = new ArrayList<>();
        // The square runs from -64 to 80 on both axes, 145 by 145 = 21025 positions per call.
        for (int x = -64; x <= 80; x++) for (int z = -64; z <= 80; z++)
            if (match.test(Play.overworld().m_8055_(new BlockPos(x, y, z)))) out.add(new BlockPos(x, y, z));
        return out;
    }

    @Test
    void placeStructureBuildsTheEstateWithItsTilesCellsTerraceAndMarkers() {
        Play.start(run);
        var templates = MinecraftServer.current().templates();
        BlockState stone = Blocks.f_50069_.m_49966_();
        // Every tile template, 3 variants times a 4 by 4 grid = 48, gets one stone at its origin,
        // so each placed tile leaves one stone on its layer.
        for (int v = 0; v < 3; v++) for (int tx = 0; tx < 4; tx++) for (int tz = 0; tz < 4; tz++)
            templates.m_230359_(new ResourceLocation("halloween:estate/mansion_" + v + "_" + tx + "_" + tz)).setBlock(BlockPos.f_121853_, stone);
        List<String> cells = new ArrayList<>(List.of(CELLS));
        // Five shapes times three gives 15 cells, 20 with the named ones; each gets a stone at 4,
        // 0, 4 and a feature marker just above it.
        for (String shape : List.of("cross", "tee", "end", "straight", "corner")) for (int k = 0; k < 3; k++) cells.add(shape + "_" + k);
        for (String cell : cells)
            templates.m_230359_(new ResourceLocation("halloween:catacomb/" + cell)).setBlock(new BlockPos(4, 0, 4), stone).addMarker(new BlockPos(4, 1, 4), "feature");
        for (int x = -64; x <= 80; x++) for (int z = -64; z <= 80; z++) Play.overworld().m_7731_(new BlockPos(x, -40, z), stone, 3);

        Play.run("/place structure halloween:hollow_mansion 0 0 0");
        // The site on the flat ground is lifted to the lowest surface that keeps the catacomb in the world:
        // tiles at y -50, the terrace's gravel at -42, the catacomb cells at -62.
        assertEquals(16, find(-50, s -> s.equals(stone)).size());
        assertEquals(624, find(-42, s -> s.m_60713_(Blocks.f_49994_)).size());
        assertEquals(640, find(-55, s -> s.m_60713_(LorvaVio.block("crypt_bricks"))).size());
        // After placement, 640 blocks of the stone surface at -40 are air, the same count as the
        // crypt bricks at -55.
        assertEquals(640, find(-40, BlockState::m_60795_).size());
        List<BlockPos> floors = find(-62, s -> s.equals(stone));
        assertEquals(25, floors.size());
        Set<String> spawned = new TreeSet<>();
        for (BlockPos floor : floors) {
            BlockState marker = Play.overworld().m_8055_(floor.m_7494_());
            // Above each cell floor stands either a spawner, whose entity id is collected and
            // whose Delay must be 120, or air, one of two vanilla blocks or one of the mod's two
            // lanterns.
            if (Play.overworld().m_7702_(floor.m_7494_()) instanceof SpawnerBlockEntity spawner) {
                CompoundTag data = spawner.m_59801_().data();
                spawned.add(data.m_128469_("SpawnData").m_128469_("entity").m_128461_("id"));
                assertEquals(120, data.m_128451_("Delay"));
            } else assertTrue(marker.m_60795_() || marker.m_60713_(Blocks.f_50453_) || marker.m_60713_(Blocks.f_50682_)
                || marker.m_60713_(LorvaVio.block("wisp_lantern")) || marker.m_60713_(LorvaVio.block("ember_lantern")), marker::toString);
        }
        // Across all the spawners, exactly these two entity kinds appear.
        assertEquals(Set.of("halloween:hollow_shadow", "halloween:reaper"), spawned);
    }

    @Test
    void estateIsRefusedOnWetGroundExceptAtTheExemptChunks() {
        Play.start(run);
        Structure estate = MinecraftServer.current().structure(LorvaVio.id("hollow_mansion"));
        ChunkGenerator wet = new ChunkGenerator() {
            @Override public BlockState groundAt(int y) {
                // Only the top ground layer becomes wet; every other height keeps the base
                // generator's block.
                return y == GROUND_TOP_Y ? Blocks.f_49990_.m_49966_() : super.groundAt(y);
            }
        };
        Predicate<int[]> starts = c -> estate.generate(wet, new RandomState(MinecraftServer.SEED), MinecraftServer.current().templates(),
            MinecraftServer.SEED, new ChunkPos(c[0], c[1]), Play.overworld()).m_73603_();
        // Chunk 3, 3 starts an estate on the normal generator but not on the wet one, while chunks
        // 8, 8 and -40, 52 start even on wet ground.
        assertFalse(starts.test(new int[] {3, 3}));
        assertTrue(estate.generate(Play.overworld().generator(), new RandomState(MinecraftServer.SEED), MinecraftServer.current().templates(),
            MinecraftServer.SEED, new ChunkPos(3, 3), Play.overworld()).m_73603_());
        assertTrue(starts.test(new int[] {8, 8}));
        assertTrue(starts.test(new int[] {-40, 52}));
    }

    @Test
    void roomsAndFootprintSaveAndLoadThroughTheirPieceTypes() {
        Play.start(run);
        var ctx = new StructurePieceSerializationContext(MinecraftServer.current().templates());
        StructurePiecesBuilder pieces = new StructurePiecesBuilder();
        // Planning at 0, -50, 0, turned a quarter clockwise, with random seed 7 yields 42 pieces.
        EstateStructure.plan(pieces, ctx.templates(), new BlockPos(0, -50, 0), Rotation.CLOCKWISE_90, 1, RandomSource.m_216335_(7L));
        assertEquals(42, pieces.pieces().size());
        for (StructurePiece piece : pieces.pieces()) {
            // Each piece is saved and loaded back, and must return as the same class with a save
            // identical to the first.
            CompoundTag saved = piece.save(ctx);
            StructurePiece loaded = StructurePiece.load(ctx, saved);
            assertEquals(piece.getClass(), loaded.getClass());
            assertEquals(saved, loaded.save(ctx));
        }
    }

    @Test
    void hollowCompassPointsAtTheNearestEstateTheSpreadStarts() {
        ServerPlayer p = Play.start(run);
        Play.run("/give halloween:hollow_compass", "select 1", "use");
        Matcher m = Pattern.compile("Hollow estate near (-?\\d+), (-?\\d+) \\((\\d+) blocks away\\)\\.").matcher(Play.said(p).get(0));
        assertTrue(m.matches(), Play.said(p).get(0));
        BlockPos found = new BlockPos(Integer.parseInt(m.group(1)), 0, Integer.parseInt(m.group(2)));
        // The stated distance is the truncated square root of the squared block distance, with the
        // estate taken at y 0.
        assertEquals((int) Math.sqrt(p.m_20183_().m_123331_(found)), Integer.parseInt(m.group(3)));
        // The compass use leaves 8 particles recorded in the level.
        assertEquals(8, Play.overworld().particles.size());
        assertTrue(cooling(p, "hollow_compass"));
        // The spread's chunk there starts an estate, and a /place nearer the player is found instead.
        Structure estate = MinecraftServer.current().structure(LorvaVio.id("hollow_mansion"));
        assertTrue(estate.generate(Play.overworld().generator(), new RandomState(MinecraftServer.SEED), MinecraftServer.current().templates(),
            MinecraftServer.SEED, new ChunkPos(found), Play.overworld()).m_73603_());
        // After the /place at 20, 0, -20, the 200 ticks end the compass cooldown, and the second
        // use reports the nearer placed estate.
        Play.run("/place structure halloween:hollow_mansion 20 0 -20", "tick 200", "use");
        assertEquals("Hollow estate near 16, -32 (69 blocks away).", Play.said(p).get(1));
    }
}
