/*
 * Each test starts a fresh console session with Play.start, then drives the player through
 * Play.run commands (give, select, useon, setblock). It then checks the overworld's blocks, block
 * light, the player's inventory and the newest chat line. at, last and dropped read that shared
 * state back after the commands have run. grow gives random ticks straight to a block in the
 * level, so tree growth can be tested without waiting on the level's own tick rate.
 */
package dev.lorvavio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** Issue 4: relic blocks, the warding rune and witherwood, placed and used from the console. */
class BlocksTest {
    /**
     * JUnit gives each test a new empty directory, and Play.start uses it as that session's
     * folder.
     */
    @TempDir Path dir;

    /**
     * Reads the block state in the current session's overworld, so it only has meaning after
     * Play.start.
     */
    private static BlockState at(int x, int y, int z) { return Play.overworld().m_8055_(new BlockPos(x, y, z)); }

    /**
     * Returns the newest of the messages Play.said lists for the player. An empty list would make
     * get(-1) throw, so it is only called after a step that sends a message.
     */
    private static String last(ServerPlayer p) { List<String> s = Play.said(p); return s.get(s.size() - 1); }

    /** The count of item entities of that item lying in the overworld. */
    private static int dropped(String item) {
        // Removed item entities are skipped and stack sizes are summed, so one entity holding 3
        // counts the same as three holding 1.
        return Play.overworld().entities().stream().filter(e -> e instanceof ItemEntity i && !e.m_213877_()
            && i.m_32055_().m_150930_(LorvaVio.item(item))).mapToInt(e -> ((ItemEntity) e).m_32055_().m_41613_()).sum();
    }

    @Test
    void candyBowlFillsGivesBackReadsAndDrops() {
        ServerPlayer p = Play.start(dir);
        // The two gives fill slots 1 and 2, so select 5 picks an empty slot and the first use on
        // the bowl, placed on top of the ground at -61, only reads it.
        Play.run("/give halloween:candy_bowl", "/give halloween:candy_corn 5", "select 1", "useon 2 -61 0", "select 5", "useon 2 -60 0");
        assertEquals("The bowl is empty.", last(p));
        Play.run("select 2");
        for (int i = 0; i < 4; i++) Play.run("useon 2 -60 0");
        assertEquals("The bowl holds 4 candy.", last(p));
        assertEquals(1, p.m_150109_().m_18947_(LorvaVio.item("candy_corn")));
        // A fifth use with the last candy corn in hand takes one back out: the inventory goes from
        // 1 to 2 and CANDY drops from 4 to 3.
        Play.run("useon 2 -60 0");
        assertEquals(2, p.m_150109_().m_18947_(LorvaVio.item("candy_corn")));
        BlockState bowl = at(2, -60, 0);
        assertEquals(3, bowl.m_61143_(RelicBlock.CANDY));
        // With CANDY at 3, the block's level-and-position query on the bowl gives 9.
        assertEquals(9, bowl.m_60734_().m_6782_(bowl, Play.overworld(), new BlockPos(2, -60, 0)));
        Play.run("/setblock 2 -60 0 air");
        // Replacing the bowl with air drops the 3 candy it held as item entities.
        assertEquals(3, dropped("candy_corn"));
    }

    @Test
    void relicsRefuseBadGroundAndSomeNeedASturdyTop() {
        Play.start(dir);
        // Slot 1 ends up holding the coffins and slot 2 the ghost flowers; each ground block sits
        // at -61, so a relic that is accepted would stand at -60.
        Play.run("/give halloween:coffin 9", "/give halloween:ghost_flower 2", "/setblock 2 -61 0 water", "/setblock 3 -61 0 oak_leaves",
            "/setblock 4 -61 0 oak_log", "/setblock 5 -61 0 ice", "/setblock 6 -61 0 halloween:witherwood_leaves",
            "/setblock 7 -61 0 halloween:witherwood_slab", "/setblock 7 -61 2 halloween:witherwood_slab", "select 1");
        for (int x = 2; x <= 7; x++) Play.run("useon " + x + " -61 0");
        // Coffins are refused on water, leaves, log, ice and witherwood leaves (x 2 to 6), so the
        // space above each stays air.
        for (int x = 2; x <= 6; x++) assertTrue(at(x, -60, 0).m_60795_(), "coffin on " + at(x, -61, 0));
        assertTrue(at(7, -60, 0).m_60713_(LorvaVio.block("coffin")));
        // The ghost flower is refused on the same kind of slab that held the coffin, but is
        // accepted on the plain ground beside it, so the two relics differ in the support they
        // need.
        Play.run("select 2", "useon 7 -61 2", "useon 8 -61 2");
        assertTrue(at(7, -60, 2).m_60795_());
        assertTrue(at(8, -60, 2).m_60713_(LorvaVio.block("ghost_flower")));
    }

    @Test
    void gravestoneScarecrowAndCoffinSpeak() {
        ServerPlayer p = Play.start(dir);
        Play.run("/setblock 2 -60 0 halloween:gravestone", "/setblock 3 -60 0 halloween:gravestone", "/setblock 4 -60 0 halloween:gravestone",
            "/setblock 2 -60 2 halloween:scarecrow", "/setblock 5 -60 5 halloween:coffin", "/setblock 5 -60 4 stone");
        // Gravestone at 2 -60 0 is used twice; the three gravestones give three different lines,
        // and the repeat gives its first line again, so a gravestone's line stays fixed between
        // uses.
        Play.run("useon 2 -60 0", "useon 3 -60 0", "useon 4 -60 0", "useon 2 -60 0");
        List<String> said = Play.said(p);
        assertEquals(3, new HashSet<>(said.subList(0, 3)).size());
        assertEquals(said.get(0), said.get(3));
        Play.run("useon 2 -60 2");
        assertEquals("The scarecrow wards 16 blocks around it.", last(p));
        Play.run("useon 5 -60 5");
        assertEquals("You will wake here.", last(p));
        // The wake point is set beside the coffin, not on it; stone already at 5 -60 4 fills one
        // of its neighbours.
        assertEquals(new BlockPos(6, -60, 5), p.m_8961_());
        // With stone now on all four horizontal sides of the coffin, the same use is refused for
        // lack of room.
        Play.run("/setblock 6 -60 5 stone", "/setblock 5 -60 6 stone", "/setblock 4 -60 5 stone", "useon 5 -60 5");
        assertEquals("There is not enough room here.", last(p));

        // A second level keyed to the_nether is built directly, and the coffin is placed and used
        // through the block state call on its top centre instead of through Play.run.
        ServerLevel other = new ServerLevel(MinecraftServer.current(), ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("the_nether")), 1L);
        BlockPos pos = new BlockPos(0, -60, 3);
        other.m_7731_(pos, LorvaVio.block("coffin").m_49966_(), 3);
        other.m_8055_(pos).m_60664_(other, p, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
        assertEquals("You can only rest in a coffin in the Overworld.", last(p));
    }

    @Test
    void wardingRuneChargesLightsAndDrops() {
        ServerPlayer p = Play.start(dir);
        Play.run("/give halloween:warding_rune", "/give halloween:spectral_essence 5", "select 1", "useon 1 -61 2", "select 2");
        BlockPos rune = new BlockPos(1, -60, 2);
        // An uncharged rune already gives block light 5 at its own position.
        assertEquals(5, Play.overworld().m_45517_(LightLayer.BLOCK, rune));
        Play.run("useon 1 -60 2");
        assertEquals("The rune now holds 1 of 3 charges.", last(p));
        // Three more uses after the first one: the charge reaches 3 of 3, and the last use finds
        // the rune full and takes nothing, so 2 of the 5 essence stay.
        for (int i = 0; i < 3; i++) Play.run("useon 1 -60 2");
        assertEquals("The rune is fully charged.", last(p));
        assertEquals(2, p.m_150109_().m_18947_(LorvaVio.item("spectral_essence")));
        // At three charges the light has risen from 5 to 13.
        assertEquals(13, Play.overworld().m_45517_(LightLayer.BLOCK, rune));
        // A use with slot 0 selected reports the charge without adding one.
        Play.run("select 0", "useon 1 -60 2");
        assertEquals("The rune holds 3 of 3 charges.", last(p));
        Play.run("/setblock 1 -60 2 air");
        // Breaking the rune returns the 3 essence it holds as dropped items.
        assertEquals(3, dropped("spectral_essence"));
    }

    /** Random ticks of the block at pos (as the level gives them) until it changes block, at most n. */
    private static void grow(BlockPos pos, int n) {
        // Keeps the starting block so the loop can stop as soon as a tick turns it into something
        // else, such as the trunk. The state is read again on each pass because the tick before
        // may have replaced it.
        BlockState s = Play.overworld().m_8055_(pos);
        for (int i = 0; i < n && Play.overworld().m_8055_(pos).m_60713_(s.m_60734_()); i++)
            Play.overworld().m_8055_(pos).randomTick(Play.overworld(), pos, Play.overworld().f_46441_);
    }

    @Test
    void witherwoodSaplingGrowsFromItsFeatureOnHallowedSoilAndGrass() {
        Play.start(dir);
        // Slot 1 holds the soil and slot 2 the saplings; one sapling goes on the soil (placed at
        // -60), one on the plain ground at x 12, and one on stone.
        Play.run("/give halloween:hallowed_soil", "/give halloween:witherwood_sapling 3", "/setblock 20 -61 2 stone", "select 1",
            "useon 2 -61 2", "select 2", "useon 2 -60 2", "useon 12 -61 2", "useon 20 -61 2");
        // Block light 3 is read at the hallowed soil's own position.
        assertEquals(3, Play.overworld().m_45517_(LightLayer.BLOCK, new BlockPos(2, -60, 2)));
        assertTrue(at(20, -60, 2).m_60795_(), "no sapling on stone");
        for (BlockPos sapling : List.of(new BlockPos(2, -59, 2), new BlockPos(12, -60, 2))) {
            grow(sapling, 2000);
            // Counts logs upward from the sapling's position; h stops at the first block that is
            // not a log, which must then be leaves.
            int h = 0;
            while (Play.overworld().m_8055_(sapling.m_6630_(h)).m_60713_(LorvaVio.block("witherwood_log"))) h++;
            assertTrue(h >= 5 && h <= 7, "trunk " + h);
            assertTrue(Play.overworld().m_8055_(sapling.m_6630_(h)).m_60713_(LorvaVio.block("witherwood_leaves")));
            // The block one step along x at the height of the top log must also be leaves.
            assertTrue(Play.overworld().m_8055_(sapling.m_7918_(1, h - 1, 0)).m_60713_(LorvaVio.block("witherwood_leaves")));
        }
    }
}
