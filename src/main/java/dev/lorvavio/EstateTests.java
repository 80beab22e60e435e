/*
 * Runs Forge game tests for the halloween estate structure and its worldgen content. One test
 * plans 256 estate layouts without placing them and checks piece counts, overlaps and footprint
 * rules, then totals for variety and placement work. Another generates a real estate in the veil
 * dimension, places it chunk by chunk, walks it breadth-first from the gate and writes a character
 * map of the catacomb floor. The remaining tests place templates in the test area and check
 * spawner light rules, tripwire traps at all four rotations, and the survival and placement-filter
 * rules that keep relics and features off leaves, water and air. blocks and chunks feed the work
 * estimate, while open and stand define the walkable positions used by the route search.
 */
package dev.lorvavio;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.BiFunction;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.DispenserBlockEntity;
import net.minecraft.world.level.block.entity.SpawnerBlockEntity;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.placement.BlockPredicateFilter;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;
import net.minecraftforge.registries.ForgeRegistries;

@GameTestHolder("halloween")
@PrefixGameTestTemplate(false) // Templates are referenced without the class-name prefix.
public class EstateTests {
    /**
     * Cache of template block counts keyed by template id, filled lazily by blocks; entries are
     * never removed, so a changed template file is not reread while the class stays loaded.
     */
    private static final Map<String, Integer> BLOCKS = new HashMap<>();

    /**
     * Counts the entries in the template's "blocks" list, read as a list of compound tags (NBT
     * type 10). The id "halloween:hollow_mansion_0" maps to the resource
     * halloween:structures/hollow_mansion_0.nbt. An IOException is rethrown as
     * UncheckedIOException, and computeIfAbsent then stores nothing for that key.
     */
    static int blocks(ServerLevel l, String template) {
        return BLOCKS.computeIfAbsent(template, t -> {
            ResourceLocation id = new ResourceLocation(t);
            try (var in = l.m_7654_().m_177941_().m_215593_(new ResourceLocation(id.m_135827_(), "structures/" + id.m_135815_() + ".nbt")).m_215507_()) {
                return NbtIo.m_128939_(in).m_128437_("blocks", 10).size();
            } catch (IOException e) { throw new java.io.UncheckedIOException(e); }
        });
    }

    /**
     * Number of chunk columns a box touches: each horizontal bound is shifted right by 4 to a
     * chunk index and the two spans are multiplied. A box from x 10 to 20 and z 0 to 15 gives
     * ((20>>4)-(10>>4)+1)*((15>>4)-(0>>4)+1) = 2*1 = 2, so boxes of the same size can count 1 or 2
     * depending on alignment.
     */
    static int chunks(BoundingBox b) { return ((b.m_162399_() >> 4) - (b.m_162395_() >> 4) + 1) * ((b.m_162401_() >> 4) - (b.m_162398_() >> 4) + 1); }

    /**
     * Plans 64 seeds in each of the 4 rotations, 256 layouts in all, without placing blocks, and
     * checks each one before the aggregate checks at the end.
     */
    @GameTest(m_177046_ = "test_room", m_177042_ = 60)
    public static void estate_planner_invariants(GameTestHelper h) {
        ServerLevel l = h.m_177100_();
        StructureTemplateManager manager = l.m_215082_();
        Set<String> signatures = new HashSet<>();
        Map<Integer, Integer> depths = new TreeMap<>();
        // Work is chunks touched times template block count. oldWork prices each layout as 16
        // times the block count of the whole mansion variant template, while tileWork and cellWork
        // sum the actual mansion tiles and catacomb cells.
        long oldWork = 0, tileWork = 0, cellWork = 0;
        int layouts = 0, loops = 0, traps = 0;
        for (int seed = 0; seed < 64; seed++) for (Rotation rot : Rotation.values()) {
            int variant = seed % 3;
            layouts++;
            // The chunk moves diagonally with the seed (seed 0 gives -20, 7; seed 5 gives -15, 2),
            // so origins vary across the run; the variant cycles 0, 1, 2 with the seed.
            BlockPos origin = EstateStructure.origin(new ChunkPos(seed - 20, 7 - seed), rot, 64);
            var b = new net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder();
            // The random source is seeded with seed*31 plus the rotation ordinal, so seed 2 at
            // ordinal 1 uses 63. Because the ordinal stays below 31, every seed and rotation pair
            // gets its own value, and each layout is reproducible.
            var layout = EstateStructure.plan(b, manager, origin, rot, variant, net.minecraft.util.RandomSource.m_216335_(seed * 31L + rot.ordinal()));
            List<StructurePiece> pieces = b.m_192780_().f_192741_();
            // 42 is one footprint piece, 16 mansion tiles and 25 catacomb cells, as the kind check
            // below requires; the builder's list and the layout's own count must agree.
            h.m_246336_(pieces.size() == 42 && layout.pieces() == 42, "Unexpected piece count " + pieces.size());
            h.m_246336_(layout.specials().keySet().containsAll(List.of("stairwell", "ossuary", "treasury", "shrine")), "Missing special rooms: " + layout.specials());
            if (layout.specials().containsKey("trap")) traps++;
            BoundingBox footprint = null;
            List<BoundingBox> tiles = new ArrayList<>(), cells = new ArrayList<>();
            for (StructurePiece p : pieces) {
                // The footprint comes from whichever Footprint piece appears last; pieces that are
                // neither Footprint nor Room are skipped and do not count toward any kind.
                if (p instanceof EstateStructure.Footprint) { footprint = p.m_73547_(); continue; }
                if (!(p instanceof EstateStructure.Room r)) continue;
                int work = chunks(p.m_73547_()) * blocks(l, r.templateId());
                if (r.cell()) { cells.add(p.m_73547_()); cellWork += work; }
                else { h.m_246336_(chunks(p.m_73547_()) == 1, "Tile spans chunks: " + p.m_73547_() + " rot=" + rot); tiles.add(p.m_73547_()); tileWork += work; }
            }
            h.m_246336_(footprint != null && tiles.size() == 16 && cells.size() == 25, "Piece kinds");
            // The footprint's lower y must sit 8 above the origin's y, the courtyard surface level
            // named in the message.
            h.m_246336_(footprint.m_162396_() == origin.m_123342_() + 8, "Footprint minY must align with courtyard surface y=8: " + footprint.m_162396_() + " vs " + (origin.m_123342_() + 8));
            // Overlap is checked only among tiles and among cells, so a catacomb cell may share
            // space with a mansion tile; each unordered pair is tested once.
            for (List<BoundingBox> group : List.of(tiles, cells)) for (int i = 0; i < group.size(); i++) for (int j = i + 1; j < group.size(); j++)
                h.m_246336_(!group.get(i).m_71049_(group.get(j)), "Overlapping rooms " + group.get(i) + " " + group.get(j));
            // Cells must lie inside the footprint on x and z only; heights are not compared, so
            // cells below the footprint pass.
            for (BoundingBox c : cells) h.m_246336_(c.m_162395_() >= footprint.m_162395_() && c.m_162399_() <= footprint.m_162399_() && c.m_162398_() >= footprint.m_162398_() && c.m_162401_() <= footprint.m_162401_(), "Catacomb outside the estate footprint");
            oldWork += 16L * blocks(l, "halloween:hollow_mansion_" + variant);
            signatures.add(layout.signature());
            depths.merge(layout.depth(), 1, Integer::sum);
            loops += layout.loops();
        }
        // With 256 layouts, layouts*9/10 is 230 by integer division, so at least 230 distinct
        // signatures are needed, and below at least 230 layouts with a trap room.
        h.m_246336_(signatures.size() >= layouts * 9 / 10, "Catacomb layouts repeat too often: " + signatures.size() + " of " + layouts);
        h.m_246336_(traps >= layouts * 9 / 10, "Trap room generated too rarely: " + traps + " of " + layouts);
        // Tile work must be under a tenth of whole-template work, summed over all layouts rather
        // than per layout.
        h.m_246336_(tileWork * 10 < oldWork, "Tiles did not reduce mansion placement work: " + tileWork + " vs " + oldWork);
        // The per-estate figures divide by layouts in integer arithmetic, so they round down.
        LorvaVio.LOG.info("Estate planner: {} layouts, {} distinct, {} traps, depth histogram {}, {} loops; transformed blocks per estate: 1.4 mansion {}, 1.5 mansion {}, 1.5 catacombs {}", layouts, signatures.size(), traps, depths, loops, oldWork / layouts, tileWork / layouts, cellWork / layouts);
        h.m_177412_();
    }

    /** Writes a character map of one catacomb floor layer, with the walkable positions marked, for previewing. */
    static void dumpMap(ServerLevel l, List<EstateStructure.Room> cells, Set<BlockPos> walk, int y) {
        // The bounds start at the opposite extremes so the first cell sets each of them. With no
        // cells nothing iterates, and the file gets one empty row and no rooms.
        int x0 = Integer.MAX_VALUE, z0 = Integer.MAX_VALUE, x1 = Integer.MIN_VALUE, z1 = Integer.MIN_VALUE;
        for (EstateStructure.Room r : cells) {
            BoundingBox b = r.m_73547_();
            x0 = Math.min(x0, b.m_162395_()); z0 = Math.min(z0, b.m_162398_());
            x1 = Math.max(x1, b.m_162399_()); z1 = Math.max(z1, b.m_162401_());
        }
        StringBuilder rows = new StringBuilder();
        // Rows are joined with quote, comma, quote so that, inside the outer quotes added at write
        // time, they form a JSON string array.
        for (int z = z0; z <= z1; z++) {
            if (z > z0) rows.append("\",\"");
            for (int x = x0; x <= x1; x++) {
                BlockPos p = new BlockPos(x, y, z);
                var s = l.m_8055_(p);
                String id = ForgeRegistries.BLOCKS.getKey(s.m_60734_()).m_135815_();
                // Block ids are tested before geometry, so a chest, spawner or other marked block
                // keeps its letter even when solid. Otherwise '#' marks a non-empty collision
                // shape, '.' a walkable position on this layer, ':' a column whose walkable
                // position is one above or below, and a space anything else.
                char c = id.equals("chest") ? 'C' : id.equals("spawner") ? 'S' : id.contains("stairs") ? '/' : id.startsWith("tripwire") ? '-' : id.equals("dispenser") ? 'D' : id.contains("candle") ? 'i' : id.contains("skull") || id.equals("bone_block") ? 'b' : id.contains("lantern") ? 'L' : id.equals("warding_rune") ? 'R' : id.equals("ghost_flower") ? 'f' : id.equals("gravestone") || id.equals("coffin") ? 'g' : id.equals("cobweb") ? 'w' : !s.m_60812_(l, p).m_83281_() ? '#' : walk.contains(p) ? '.' : walk.contains(p.m_7494_()) || walk.contains(p.m_7495_()) ? ':' : ' ';
                rows.append(c);
            }
        }
        StringBuilder rooms = new StringBuilder();
        for (EstateStructure.Room r : cells) {
            BoundingBox b = r.m_73547_();
            if (rooms.length() > 0) rooms.append(',');
            // Room offsets are relative to the map's corner, matching row and column indices, and
            // the catacomb id prefix is stripped.
            rooms.append(String.format("{\"t\":\"%s\",\"x\":%d,\"z\":%d}", r.templateId().replace("halloween:catacomb/", ""), b.m_162395_() - x0, b.m_162398_() - z0));
        }
        // The path is relative to the working directory; a failed write is only logged, so the
        // preview never fails a test.
        try { Files.writeString(Path.of("..", "preview", "estate-map.json"), "{\"rows\":[\"" + rows + "\"],\"rooms\":[" + rooms + "]}"); }
        catch (IOException e) { LorvaVio.LOG.warn("Could not write estate map", e); }
    }

    /**
     * open checks the block's collision shape with m_83281_. stand needs p and the block above it
     * open and the block below not open, so a stand position has two blocks of headroom over a
     * floor.
     */
    static boolean open(ServerLevel l, BlockPos p) { return l.m_8055_(p).m_60812_(l, p).m_83281_(); }
    static boolean stand(ServerLevel l, BlockPos p) { return open(l, p) && open(l, p.m_7494_()) && !open(l, p.m_7495_()); }

    /**
     * Generates one real estate and requires the catacombs, crypt floor and objectives to be
     * reachable on foot from the gate, then checks detail blocks at fixed template offsets.
     */
    @GameTest(m_177046_ = "test_room", m_177042_ = 200)
    public static void estate_generates_reachable_catacombs(GameTestHelper h) {
        ServerLevel realm = h.m_177100_().m_7654_().m_129880_(ResourceKey.m_135785_(Registries.f_256858_, LorvaVio.id("veil")));
        h.m_246336_(realm != null, "Veil dimension did not load");
        ChunkGenerator gen = realm.m_7726_().m_8481_();
        var structure = realm.m_9598_().m_175515_(Registries.f_256944_).m_7745_(LorvaVio.id("hollow_mansion"));
        // The start is computed for chunk (-40, 52) with a predicate that accepts every candidate.
        var start = structure.m_226596_(realm.m_9598_(), gen, gen.m_62218_(), realm.m_7726_().m_214994_(), realm.m_215082_(), realm.m_7328_(), new ChunkPos(-40, 52), 0, realm, b -> true);
        h.m_246336_(start.m_73603_(), "Estate start invalid");
        BoundingBox box = start.m_73601_();
        // Covers every chunk column between the chunk of the box's low corner and the chunk of its
        // high corner.
        List<ChunkPos> chunks = ChunkPos.m_45599_(new ChunkPos(box.m_162395_() >> 4, box.m_162398_() >> 4), new ChunkPos(box.m_162399_() >> 4, box.m_162401_() >> 4)).toList();
        try {
            // All chunks are force-loaded before any placement happens, and the finally block
            // releases them even when a check throws.
            for (ChunkPos c : chunks) realm.m_8602_(c.f_45578_, c.f_45579_, true);
            for (ChunkPos c : chunks) {
                realm.m_6325_(c.f_45578_, c.f_45579_);
                // Each placement call is clipped to one chunk column over the full build height
                // and seeded from that chunk's packed coordinates, so pieces are written one chunk
                // at a time.
                start.m_226850_(realm, realm.m_215010_(), gen, net.minecraft.util.RandomSource.m_216335_(c.m_45588_()), new BoundingBox(c.m_45604_(), realm.m_141937_(), c.m_45605_(), c.m_45608_(), realm.m_151558_(), c.m_45609_()), c);
            }
            List<EstateStructure.Room> cells = new ArrayList<>();
            EstateStructure.Room stair = null, ossuary = null;
            // Only cell rooms are collected; if several ids share a suffix, the last one found is
            // kept.
            for (StructurePiece p : start.m_73602_()) if (p instanceof EstateStructure.Room r && r.cell()) {
                cells.add(r); if (r.templateId().endsWith("stairwell")) stair = r; if (r.templateId().endsWith("ossuary")) ossuary = r;
            }
            h.m_246336_(cells.size() == 25 && stair != null && ossuary != null, "Catacomb pieces missing: " + cells.size());
            net.minecraft.world.level.block.entity.ChestBlockEntity seal = null;
            BoundingBox ob = ossuary.m_73547_();
            for (BlockPos p : BlockPos.m_121976_(ob.m_162395_(), ob.m_162396_(), ob.m_162398_(), ob.m_162399_(), ob.m_162400_(), ob.m_162401_()))
                if (realm.m_7702_(p) instanceof net.minecraft.world.level.block.entity.ChestBlockEntity c) { seal = c; break; }
            h.m_246336_(seal != null, "Ossuary chest was not placed");
            seal.m_59640_(null);
            boolean found = false;
            // Every slot is scanned, and one matching stack is enough.
            for (int s = 0; s < seal.m_6643_(); s++) if (seal.m_8020_(s).m_150930_(LorvaVio.item("crypt_seal"))) found = true;
            h.m_246336_(found, "Ossuary lacks the crypt seal");

            EstateStructure.Room corner = null;
            // The corner tile supplies the template position and rotation for every fixed offset
            // below; the last tile whose id ends in _0_0 wins.
            for (StructurePiece p : start.m_73602_()) if (p instanceof EstateStructure.Room r && !r.cell() && r.templateId().endsWith("_0_0")) corner = r;
            h.m_246336_(corner != null, "Mansion corner tile missing");
            BlockPos origin = corner.templatePos();
            Rotation rot = corner.rotation();
            // at maps template-local x, y and then z to a world position by rotating the offset
            // with the tile's rotation and adding the corner's template position; at.apply(24,
            // 10).apply(41) is the gate.
            BiFunction<Integer, Integer, Function<Integer, BlockPos>> at = (x, y) -> (z -> origin.m_121955_(EstateStructure.rotate(rot, x, y, z)));
            BlockPos gate = at.apply(24, 10).apply(41);
            BoundingBox sb = stair.m_73547_();
            Set<BlockPos> seen = new HashSet<>();
            ArrayDeque<BlockPos> queue = new ArrayDeque<>();
            h.m_246336_(stand(realm, gate), "Cannot stand at the mansion gate " + gate + ": " + realm.m_8055_(gate.m_7495_()));
            // Breadth-first walk from the gate: one block step up or down, with headroom for the step.
            seen.add(gate); queue.add(gate);
            while (!queue.isEmpty()) {
                BlockPos c = queue.poll();
                for (Direction d : Direction.Plane.HORIZONTAL) for (int dy = -1; dy <= 1; dy++) {
                    BlockPos n = c.m_121945_(d).m_6630_(dy);
                    // There are twelve candidates per position: four directions times a step of
                    // -1, 0 or +1. Stepping up from y 10 to 11 also needs y 12 above the current
                    // position open; stepping down to y 9 needs y 11 above the target open.
                    // Positions outside the start's box are never visited.
                    if (box.m_71051_(n) && !seen.contains(n) && stand(realm, n) && (dy <= 0 || open(realm, c.m_6630_(2))) && (dy >= 0 || open(realm, n.m_6630_(2)))) {
                        seen.add(n); queue.add(n);
                    }
                }
            }
            int reached = 0;
            List<String> missing = new ArrayList<>();
            for (EstateStructure.Room r : cells) {
                BoundingBox b = r.m_73547_();
                // A room counts as reached when any visited position lies inside its box; the
                // others are listed with their boxes for the failure message.
                if (seen.stream().anyMatch(b::m_71051_)) reached++; else missing.add(r.templateId() + "@" + b);
            }
            // The crypt counts as reached only at one exact y: one above the stairwell box's
            // m_162396_() floor.
            boolean crypt = seen.stream().anyMatch(pos -> pos.m_123342_() == sb.m_162396_() + 1);
            // The map is drawn at the crypt layer, one above the stairwell box's floor.
            dumpMap(realm, cells, seen, sb.m_162396_() + 1);
            // Objectives count as reachable when a walkable position lies within three blocks.
            Map<String, BlockPos> goals = new LinkedHashMap<>();
            goals.put("dining chest", at.apply(8, 10).apply(13));
            goals.put("library chest", at.apply(8, 17).apply(13));
            goals.put("ritual altar", at.apply(31, 2).apply(25));
            goals.put("ossuary seal", seal.m_58899_());
            List<String> unreachable = new ArrayList<>();
            for (var g : goals.entrySet())
                if (seen.stream().noneMatch(pos -> pos.m_123331_(g.getValue()) <= 9)) unreachable.add(g.getKey() + "@" + g.getValue());
            LorvaVio.LOG.info("Estate route from gate (rotation {}): {} walkable positions, {}/25 catacomb rooms, crypt floor={}, objectives {}/{}", rot, seen.size(), reached, crypt, goals.size() - unreachable.size(), goals.size());
            h.m_246336_(missing.isEmpty(), "Unreachable catacomb rooms: " + missing);
            h.m_246336_(crypt, "Stairwell does not reach the crypt floor");
            h.m_246336_(unreachable.isEmpty(), "Objectives unreachable from the gate: " + unreachable);
            // Placed detail blocks at fixed positions relative to the mansion corner.
            h.m_246336_(realm.m_8055_(at.apply(20, 11).apply(38)).m_60713_(LorvaVio.block("candy_bowl")), "Missing porch candy bowl");
            h.m_246336_(realm.m_8055_(at.apply(10, 30).apply(10)).m_60713_(Blocks.f_50609_), "Missing gothic chimney flue");
            h.m_246336_(realm.m_8055_(at.apply(19, 11).apply(14)).m_60713_(LorvaVio.block("ember_lantern")), "Missing dining wayfinding beacon");
            h.m_246336_(realm.m_8055_(at.apply(22, 18).apply(6)).m_60713_(LorvaVio.block("wisp_lantern")), "Missing library wayfinding beacon");
            h.m_246336_(realm.m_8055_(at.apply(26, 11).apply(12)).m_60713_(LorvaVio.block("soul_lantern")), "Missing crypt stairwell beacon");
            h.m_246336_(realm.m_8055_(at.apply(18, 1).apply(10)).m_60713_(Blocks.f_152555_), "Missing crypt catacomb guide path");
            // The y=0 checks at the corner (0, 0, 0) and the gate (24, 0, 48), together with the
            // y=7 rim check, require masonry at the courtyard edges; the last check tests the
            // block at y 35 with m_60795_.
            h.m_246336_(realm.m_8055_(at.apply(0, 0).apply(0)).m_60713_(LorvaVio.block("crypt_bricks")), "Missing outer courtyard corner foundation at y=0");
            h.m_246336_(realm.m_8055_(at.apply(24, 0).apply(48)).m_60713_(LorvaVio.block("crypt_bricks")), "Missing front gate foundation at y=0");
            h.m_246336_(realm.m_8055_(at.apply(0, 7).apply(48)).m_60713_(LorvaVio.block("crypt_bricks")), "Courtyard rim is floating without masonry support at y=7");
            h.m_246336_(realm.m_8055_(at.apply(24, 35).apply(24)).m_60795_(), "Overhang above mansion roof was not cleared");
        } finally {
            // Runs after the try even when a check fails, so forced chunks never stay loaded.
            for (ChunkPos c : chunks) realm.m_8602_(c.f_45578_, c.f_45579_, false);
        }
        h.m_177412_();
    }

    /** Whether {@code s} would attempt to spawn at the given light level. */
    static boolean spawnsInLight(SpawnerBlockEntity s, int light) {
        // Reads the spawner's data by saving it into a fresh tag and decoding its SpawnData entry;
        // if decoding fails, the result is false for any light.
        var tag = s.m_59801_().m_186381_(new CompoundTag()).m_128469_("SpawnData");
        var data = net.minecraft.world.level.SpawnData.f_186559_.parse(net.minecraft.nbt.NbtOps.f_128958_, tag).result();
        // With custom spawn rules, their light range decides. Without them only light 0 passes, so
        // a plain spawner gives false at 12 and true at 0.
        return data.isPresent() && data.get().m_186574_().map(r -> r.f_186584_().m_184578_(light)).orElse(light == 0);
    }

    @GameTest(m_177046_ = "hollow_mansion_0", m_177042_ = 40)
    public static void spawners_work_in_lit_rooms(GameTestHelper h) {
        ServerLevel l = h.m_177100_();
        List<String> wrong = new ArrayList<>();
        int[] count = {0};
        h.m_177292_(p -> {
            BlockPos absolute = h.m_177449_(p);
            if (!(l.m_7702_(absolute) instanceof SpawnerBlockEntity s)) return;
            count[0]++;
            int light = l.m_45517_(LightLayer.BLOCK, absolute.m_7494_());
            if (!spawnsInLight(s, 12) || !spawnsInLight(s, 0)) wrong.add(p + " light=" + light);
        });
        // At least 3 spawners must be found, so a template without spawners cannot pass.
        h.m_246336_(count[0] >= 3, "Mansion spawners missing: " + count[0]);
        // A plain spawner must accept lit rooms once configured for the catacombs.
        BlockPos cell = h.m_177449_(new BlockPos(24, 30, 24));
        // Flag 2 is used for every placement in this file; the spawner goes at relative (24, 30,
        // 24) and is removed after the check.
        l.m_7731_(cell, Blocks.f_50085_.m_49966_(), 2);
        var s = (SpawnerBlockEntity) l.m_7702_(cell);
        h.m_246336_(!spawnsInLight(s, 12), "Precondition: a plain spawner should refuse lit rooms");
        // The same spawner is checked before and after configureSpawner with "reaper", so only the
        // change in its rules can make it pass.
        EstateStructure.configureSpawner(s, cell, "reaper");
        if (!spawnsInLight(s, 12)) wrong.add("catacomb spawner");
        l.m_7731_(cell, Blocks.f_50016_.m_49966_(), 2);
        LorvaVio.LOG.info("Spawner light rules: {} mansion spawners checked, failures {}", count[0], wrong);
        h.m_246336_(wrong.isEmpty(), "Spawners silenced by room light: " + wrong);
        h.m_177412_();
    }

    /**
     * Places the catacomb trap template at one rotation, drops an item onto the tripwire, and
     * after 12 ticks requires both dispensers to have fired.
     */
    static void trap(GameTestHelper h, Rotation rot) {
        ServerLevel l = h.m_177100_();
        BlockPos pos = h.m_177449_(new BlockPos(4, 1, 4));
        var template = l.m_215082_().m_230359_(LorvaVio.id("catacomb/trap"));
        // Fixed seed so the placement is repeatable.
        template.m_230328_(l, pos, pos, EstateStructure.Room.settings(rot, true), net.minecraft.util.RandomSource.m_216335_(7), 2);
        // The scan box is inclusive, so pos to pos+8 covers 9 by 7 by 9 blocks.
        BoundingBox box = BoundingBox.m_162375_(pos, pos.m_7918_(8, 6, 8));
        List<DispenserBlockEntity> dispensers = new ArrayList<>();
        for (BlockPos p : BlockPos.m_121976_(box.m_162395_(), box.m_162396_(), box.m_162398_(), box.m_162399_(), box.m_162400_(), box.m_162401_()))
            if (l.m_7702_(p) instanceof DispenserBlockEntity d) dispensers.add(d);
        h.m_246336_(dispensers.size() == 2, "Trap dispensers placed: " + dispensers.size());
        // The same offset, four in on x and z and one up, must hold the wire at every rotation.
        BlockPos wire = pos.m_7918_(4, 1, 4);
        h.m_246336_(l.m_8055_(wire).m_60713_(Blocks.f_50267_), "No tripwire across the corridor centre: " + l.m_8055_(wire));
        // The item starts 0.6 above the wire block with a small downward velocity so that it falls
        // onto the wire.
        net.minecraft.world.entity.item.ItemEntity victim = new net.minecraft.world.entity.item.ItemEntity(l, wire.m_123341_() + 0.5, wire.m_123342_() + 0.6, wire.m_123343_() + 0.5, new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.f_42500_));
        victim.m_20334_(0, -0.1, 0);
        victim.m_32010_(200);
        l.m_7967_(victim);
        h.m_177306_(12, () -> {
            int fired = 0;
            for (DispenserBlockEntity d : dispensers) {
                int arrows = 0;
                // Items are counted across all slots. A dispenser with fewer than 16 left counts
                // as fired, so the check assumes each one is stocked with at least 16.
                for (int s = 0; s < d.m_6643_(); s++) arrows += d.m_8020_(s).m_41613_();
                if (arrows < 16) fired++;
            }
            StringBuilder state = new StringBuilder();
            // Along the wire's row, the scan records each state of the two block kinds tested over
            // nine blocks of z and the box's full x width, for the failure message.
            for (BlockPos edge : BlockPos.m_121976_(box.m_162395_(), wire.m_123342_(), wire.m_123343_() - 4, box.m_162399_(), wire.m_123342_(), wire.m_123343_() + 4)) {
                var s = l.m_8055_(edge);
                if (s.m_60713_(Blocks.f_50267_) || s.m_60713_(Blocks.f_50266_)) state.append(h.m_177452_(edge)).append('=').append(s).append(' ');
            }
            h.m_246336_(fired == 2, "Tripwire fired " + fired + "/2 dispensers at rotation " + rot + "; item at " + victim.m_20182_() + "; " + state);
            victim.m_146870_();
            // Removes the item and every arrow within 12 blocks of pos, so later tests in the area
            // start without them.
            for (var arrow : l.m_45976_(net.minecraft.world.entity.projectile.AbstractArrow.class, new net.minecraft.world.phys.AABB(pos).m_82400_(12))) arrow.m_146870_();
            h.m_177412_();
        });
    }

    @GameTest(m_177046_ = "test_room", m_177042_ = 40)
    public static void trap_fires_rotation_0(GameTestHelper h) { trap(h, Rotation.NONE); }
    @GameTest(m_177046_ = "test_room", m_177042_ = 40)
    public static void trap_fires_rotation_90(GameTestHelper h) { trap(h, Rotation.CLOCKWISE_90); }
    @GameTest(m_177046_ = "test_room", m_177042_ = 40)
    public static void trap_fires_rotation_180(GameTestHelper h) { trap(h, Rotation.CLOCKWISE_180); }
    @GameTest(m_177046_ = "test_room", m_177042_ = 40)
    public static void trap_fires_rotation_270(GameTestHelper h) { trap(h, Rotation.COUNTERCLOCKWISE_90); }

    @GameTest(m_177046_ = "test_room", m_177042_ = 40)
    public static void worldgen_trees_and_features_never_float_or_stack(GameTestHelper h) {
        ServerLevel l = h.m_177100_();
        BlockPos base = h.m_177449_(new BlockPos(8, 2, 8));
        // The soil must stay out of the dirt tag named in the message while the sapling still
        // accepts it.
        h.m_246336_(!LorvaVio.block("hallowed_soil").m_49966_().m_204336_(BlockTags.f_144274_),
                "hallowed_soil must not be in #minecraft:dirt");
        l.m_7731_(base.m_7495_(), LorvaVio.block("hallowed_soil").m_49966_(), 2);
        h.m_246336_(LorvaVio.block("witherwood_sapling").m_49966_().m_60710_(l, base),
                "Sapling should remain hand-plantable on hallowed_soil");

        l.m_7731_(base.m_7495_(), LorvaVio.block("witherwood_leaves").m_49966_(), 2);
        for (String relic : List.of("ghost_flower", "gravestone", "scarecrow"))
            h.m_246336_(!LorvaVio.block(relic).m_49966_().m_60710_(l, base),
                    relic + " should not survive on tree leaves");
        l.m_7731_(base.m_7495_(), Blocks.f_49990_.m_49966_(), 2);
        for (String relic : List.of("ghost_flower", "gravestone", "scarecrow"))
            h.m_246336_(!LorvaVio.block(relic).m_49966_().m_60710_(l, base),
                    relic + " should not survive on water");
        l.m_7731_(base.m_7495_(), Blocks.f_50016_.m_49966_(), 2);
        h.m_246336_(!LorvaVio.block("gravestone").m_49966_().m_60710_(l, base),
                "gravestone should not float in air");

        var placedReg = l.m_9598_().m_175515_(Registries.f_256988_);
        PlacedFeature witherwood = placedReg.m_123013_(ResourceKey.m_135785_(Registries.f_256988_, LorvaVio.id("witherwood"))),
                pumpkins = placedReg.m_123013_(ResourceKey.m_135785_(Registries.f_256988_, LorvaVio.id("pumpkins")));
        net.minecraft.world.level.levelgen.blockpredicates.BlockPredicate treeFilter = null, pumpkinFilter = null;
        // The predicate is read by reflection: every declared field typed as a BlockPredicate is
        // read, and with several filters or fields the last one read wins. A reflection failure
        // leaves the filter null, which the check below reports.
        for (var mod : witherwood.f_191776_()) if (mod instanceof BlockPredicateFilter f) {
            for (var field : BlockPredicateFilter.class.getDeclaredFields())
                if (net.minecraft.world.level.levelgen.blockpredicates.BlockPredicate.class.isAssignableFrom(field.getType()))
                    try { field.setAccessible(true); treeFilter = (net.minecraft.world.level.levelgen.blockpredicates.BlockPredicate) field.get(f); }
                    catch (ReflectiveOperationException ignored) {}
        }
        for (var mod : pumpkins.f_191776_()) if (mod instanceof BlockPredicateFilter f) {
            for (var field : BlockPredicateFilter.class.getDeclaredFields())
                if (net.minecraft.world.level.levelgen.blockpredicates.BlockPredicate.class.isAssignableFrom(field.getType()))
                    try { field.setAccessible(true); pumpkinFilter = (net.minecraft.world.level.levelgen.blockpredicates.BlockPredicate) field.get(f); }
                    catch (ReflectiveOperationException ignored) {}
        }
        h.m_246336_(treeFilter != null && pumpkinFilter != null, "placed_features lack BlockPredicateFilter");

        // Invariant 1: water below must be rejected.
        l.m_7731_(base.m_7495_(), Blocks.f_49990_.m_49966_(), 2);
        // Filters are always tested at base, the position directly above the block under test.
        h.m_246336_(!treeFilter.test(l, base) && !pumpkinFilter.test(l, base),
                "Filters must reject water");
        // Invariant 2: a single floating grass block must not pass.
        l.m_7731_(base.m_7495_(), Blocks.f_50440_.m_49966_(), 2);
        h.m_246336_(!treeFilter.test(l, base) && !pumpkinFilter.test(l, base),
                "Filters must reject a 1x1 floating grass ledge");
        // Invariant 3: a grounded 3x3 grass footprint must pass.
        for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++)
            l.m_7731_(base.m_7495_().m_7918_(dx, 0, dz), Blocks.f_50440_.m_49966_(), 2);
        // The 3x3 below base is grass and nothing has been placed above yet, the only case
        // expected to pass.
        h.m_246336_(treeFilter.test(l, base) && pumpkinFilter.test(l, base),
                "Filters should accept grounded 3x3 grass with clear sky");
        // Invariant 4: clear footprint but sealed sky must also fail.
        l.m_7731_(base.m_6630_(3), LorvaVio.block("witherwood_leaves").m_49966_(), 2);
        h.m_246336_(!treeFilter.test(l, base) && !pumpkinFilter.test(l, base),
                "Filters must reject spawning under an overhead canopy");

        // Clean-up resets the overhead block and the 3x3 layer below base; the 3x3 covers every
        // block placed under base earlier.
        l.m_7731_(base.m_6630_(3), Blocks.f_50016_.m_49966_(), 2);
        for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++)
            l.m_7731_(base.m_7495_().m_7918_(dx, 0, dz), Blocks.f_50016_.m_49966_(), 2);
        h.m_177412_();
    }
}
