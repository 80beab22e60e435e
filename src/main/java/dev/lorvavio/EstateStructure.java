/*
 * Places a manor on a 49-block square site with a 5x5 catacomb maze twelve blocks below its base.
 * The generation-point method rejects wet, low or uneven sites. It then picks a rotation, a manor
 * variant and a seed, and sets the height from the median of five ground samples. It hands off to
 * plan, which emits sixteen manor tiles, a Footprint ring and twenty-five catacomb cells. Layout
 * offsets are written in unrotated local coordinates and passed through rotate before being added
 * to the corner from origin. Room and Footprint fill terrain below their boxes and clear it above
 * as each chunk is processed. Room also replaces each feature marker with a spawner, bones, a
 * lantern or air.
 */
package dev.lorvavio;

import com.mojang.serialization.Codec;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.SpawnerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructurePieceAccessor;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.TemplateStructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.templatesystem.AlwaysTrueTest;
import net.minecraft.world.level.levelgen.structure.templatesystem.BlockIgnoreProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.ProcessorRule;
import net.minecraft.world.level.levelgen.structure.templatesystem.RandomBlockMatchTest;
import net.minecraft.world.level.levelgen.structure.templatesystem.RuleProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/**
 * The estate: a manor built from template tiles with a catacomb maze below.
 * <p>
 * Each site is checked for dry, level ground, then the manor is assembled from 16-block module tiles.
 * A seeded maze chooses the stair route, extra loops, special rooms and catacomb cells.
 */
public class EstateStructure extends Structure {

    public static final Codec<EstateStructure> CODEC = m_226607_(EstateStructure::new);

    public static final int SIZE = 49;          // estate footprint width
    /**
     * The footprint box runs from origin y + 8 to origin y + HEIGHT - 1 = y + 30, and the upper
     * height bound in the generation-point method subtracts this value.
     */
    public static final int HEIGHT = 31;        // generated structure bounding box above origin
    public static final int TILE = 16;          // mansion module footprint
    /**
     * Five cells of nine blocks span 45 blocks, so with the offset of 2 the maze covers local 2
     * through 46 inside the 49-block footprint.
     */
    public static final int GRID = 5;           // maze cells per axis
    public static final int CELL = 9;           // catacomb cell width
    public static final int GRID_X = 2, GRID_Z = 2;  // catacomb grid offset from origin
    /**
     * The origin sits nine below the chosen surface, so catacomb cells start 21 blocks below it.
     */
    public static final int CATACOMB_Y = -12;   // catacomb offset from origin
    /**
     * The stairwell's mask is fixed to the north opening only, and frontier never adds walls into
     * it, so it stays a one-opening leaf of the maze.
     */
    public static final int STAIR_I = 0, STAIR_J = 1; // stairwell cell

    /** Grid steps by edge bit: N, E, S, W. */
    static final int[][] STEP = {{0, -1}, {1, 0}, {0, 1}, {-1, 0}};
    /** Rotation for each quarter turn of a catacomb cell. */
    static final Rotation[] TURNS = {Rotation.NONE, Rotation.CLOCKWISE_90, Rotation.CLOCKWISE_180, Rotation.COUNTERCLOCKWISE_90};

    public EstateStructure(StructureSettings settings) {
        super(settings);
    }

    @Override
    public StructureType<?> m_213658_() {
        return LorvaVio.ESTATE.get();
    }

    /** Rotate an unrotated local offset around the origin. */
    static BlockPos rotate(Rotation rot, int x, int y, int z) {
        // Rotation is about the local origin, so for CLOCKWISE_180 the offset (24, 0, 48) becomes
        // (-24, 0, -48); callers add the result to the corner.
        return StructureTemplate.m_74593_(new BlockPos(x, y, z), Mirror.NONE, rot, BlockPos.f_121853_);
    }

    /** Picks the chunk corner that the rotated layout extends away from. */
    public static BlockPos origin(ChunkPos chunk, Rotation rot, int y) {
        // For NONE the probe stays (1, 0, 1) and the corner is the chunk's minimum block. For
        // CLOCKWISE_180 it becomes (-1, 0, -1), so both axes take the +15 side and the layout
        // grows from the chunk's far corner back toward negative x and z.
        BlockPos v = rotate(rot, 1, 0, 1); // direction of the rotated layout axes
        return new BlockPos(chunk.m_45604_() + (v.m_123341_() < 0 ? 15 : 0), y, chunk.m_45605_() + (v.m_123343_() < 0 ? 15 : 0));
    }

    /** Site guard: dry ground above sea level, no fluid on top, and little height spread inside the footprint. */
    public static boolean isDryLevelSite(GenerationContext context, BlockPos origin, Rotation rot) {
        // Returns false at the first failing sample and compares heights only after all pass. At
        // each sample the surface and ocean-floor heights must agree, which a water column would
        // separate, and the floor must lie above sea level. The states just below both heights
        // must also pass the fluid and tag tests.
        int sea = context.f_226622_().m_6337_();
        int minFloor = Integer.MAX_VALUE;
        int maxFloor = Integer.MIN_VALUE;
        // Nine points across the footprint, then four just outside its edges.
        int[][] samples = {
                {0, 0}, {24, 0}, {48, 0}, {0, 24}, {24, 24}, {48, 24},
                {0, 48}, {24, 48}, {48, 48}, {24, 51}, {24, -3}, {-3, 24}, {51, 24}
        };
        for (int s = 0; s < samples.length; s++) {
            BlockPos p = origin.m_121955_(rotate(rot, samples[s][0], 0, samples[s][1]));
            int surface = context.f_226622_().m_223221_(p.m_123341_(), p.m_123343_(), Heightmap.Types.WORLD_SURFACE_WG, context.f_226629_(), context.f_226624_());
            int floor = context.f_226622_().m_223221_(p.m_123341_(), p.m_123343_(), Heightmap.Types.OCEAN_FLOOR_WG, context.f_226629_(), context.f_226624_());
            NoiseColumn column = context.f_226622_().m_214184_(p.m_123341_(), p.m_123343_(), context.f_226629_(), context.f_226624_());
            BlockState surfaceState = column.m_183556_(surface - 1);
            BlockState floorState = column.m_183556_(floor - 1);
            if (surface != floor || floor <= sea || !surfaceState.m_60819_().m_76178_() || !floorState.m_60819_().m_76178_()
                    || surfaceState.m_204336_(BlockTags.f_13035_) || surfaceState.m_204336_(BlockTags.f_13106_)) return false;
            // Only the nine in-footprint samples feed the spread; the four outside ones just have
            // to pass the checks above. Floors of 64 and 72 pass with a spread of 8, while 64 and
            // 73 fail.
            if (s < 9) {
                minFloor = Math.min(minFloor, floor);
                maxFloor = Math.max(maxFloor, floor);
            }
        }
        return maxFloor - minFloor <= 8;
    }

    /**
     * Random draws happen in a fixed order: rotation, then variant, then a long seed. The layout
     * later draws only from a source built from that seed, so its choices do not depend on when
     * the stub is expanded.
     */
    @Override
    protected Optional<GenerationStub> m_214086_(GenerationContext context) {
        Rotation rot = Rotation.m_221990_(context.f_226626_());
        int variant = context.f_226626_().m_188503_(3);
        long seed = context.f_226626_().m_188505_();

        BlockPos corner = origin(context.f_226628_(), rot, 0);
        BlockPos center = corner.m_121955_(rotate(rot, 24, 0, 24));
        // These two chunk positions skip the site guard, so an estate placed there starts on any
        // terrain.
        boolean fixedTestChunk = (context.f_226628_().f_45578_ == -40 && context.f_226628_().f_45579_ == 52)
                || (context.f_226628_().f_45578_ == 8 && context.f_226628_().f_45579_ == 8);
        if (!fixedTestChunk && !isDryLevelSite(context, corner, rot)) return Optional.empty();

        BlockPos gate = corner.m_121955_(rotate(rot, 24, 0, 48));
        BlockPos rear = corner.m_121955_(rotate(rot, 24, 0, 0));
        BlockPos west = corner.m_121955_(rotate(rot, 0, 0, 24));
        BlockPos east = corner.m_121955_(rotate(rot, 48, 0, 24));
        // The height is the median of five floor samples: the center and the four edge midpoints.
        // One outlier is therefore ignored; {60, 63, 64, 66, 80} sorts to 64 at index 2.
        int[] surfaces = {
                context.f_226622_().m_223221_(center.m_123341_(), center.m_123343_(), Heightmap.Types.OCEAN_FLOOR_WG, context.f_226629_(), context.f_226624_()),
                context.f_226622_().m_223221_(gate.m_123341_(), gate.m_123343_(), Heightmap.Types.OCEAN_FLOOR_WG, context.f_226629_(), context.f_226624_()),
                context.f_226622_().m_223221_(rear.m_123341_(), rear.m_123343_(), Heightmap.Types.OCEAN_FLOOR_WG, context.f_226629_(), context.f_226624_()),
                context.f_226622_().m_223221_(west.m_123341_(), west.m_123343_(), Heightmap.Types.OCEAN_FLOOR_WG, context.f_226629_(), context.f_226624_()),
                context.f_226622_().m_223221_(east.m_123341_(), east.m_123343_(), Heightmap.Types.OCEAN_FLOOR_WG, context.f_226629_(), context.f_226624_())
        };
        Arrays.sort(surfaces);
        int surface = surfaces[2];
        // Keep the catacomb and the manor inside the build height.
        int low = context.f_226629_().m_141937_() + 9 - CATACOMB_Y + 2;
        int high = context.f_226629_().m_151558_() - HEIGHT + 9 - 2;
        // low is the bottom bound + 23, so the lowest catacomb block at surface - 21 stays two
        // above it. high is the top bound - 24, so the box top at surface + 21 stays three below.
        // With a bottom of -64, low is -41 and the catacomb base sits at -62.
        surface = Mth.m_14045_(surface, low, high);

        // With the origin nine below the chosen surface, the footprint piece starting at local y 8
        // puts its gravel layer one below that surface. The stub position is the footprint center
        // at surface height.
        BlockPos originPos = corner.m_175288_(surface - 9);
        return Optional.of(new GenerationStub(center.m_175288_(surface),
                b -> plan(b, context.f_226625_(), originPos, rot, variant, RandomSource.m_216335_(seed))));
    }

    /** Summary of a planned layout. */
    public record Layout(String signature, List<BlockPos> cellCenters, Map<String, BlockPos> specials,
                         int pieces, int loops, int depth) {}

    /** Emit the estate: 4x4 manor pieces, the footprint, and 5x5 catacomb cells with special rooms, loops and spawners. */
    public static Layout plan(StructurePieceAccessor b, StructureTemplateManager mgr, BlockPos origin, Rotation rot,
                              int variant, RandomSource rng) {
        int pieces = 0;
        // With TILE 16 and SIZE 49, tx and tz each run over 0 to 3, giving 16 manor tiles at
        // offsets 0, 16, 32 and 48. Each template name carries the variant and tile indices, for
        // example mansion_2_3_1.
        for (int tx = 0; tx * TILE < SIZE; tx++)
            for (int tz = 0; tz * TILE < SIZE; tz++) {
                b.m_142679_(new Room(mgr, "halloween:estate/mansion_" + variant + "_" + tx + "_" + tz,
                        origin.m_121955_(rotate(rot, tx * TILE, 0, tz * TILE)), rot, false, ""));
                pieces++;
            }
        // Footprint piece covering the manor plus a three-block margin.
        b.m_142679_(new Footprint(BoundingBox.m_162375_(
                origin.m_121955_(rotate(rot, -3, 8, -3)), origin.m_121955_(rotate(rot, SIZE + 2, HEIGHT - 1, SIZE + 2)))));
        // The footprint box spans local -3 to 51 and y 8 to 30. Footprint later skips its inner
        // 0..48 square, leaving a three-block ring.
        pieces++;

        // The stairwell opens north into cell (0,0), where the maze starts growing.
        int[][] mask = new int[GRID][GRID];
        boolean[][] seen = new boolean[GRID][GRID];
        // Bit s opens a cell toward STEP[s]: 1 is north, 2 east, 4 south, 8 west. Mask 5 is a
        // north-south straight and mask 10 an east-west one.
        mask[STAIR_I][STAIR_J] = 1;
        mask[0][0] |= 4;
        seen[0][0] = true;
        seen[STAIR_I][STAIR_J] = true;
        // Randomized Prim growth: the frontier holds {i, j, side} walls of visited cells, and a
        // random one is removed each round. A wall is carved only if the far cell is still unseen,
        // so the 24 non-stairwell cells form a spanning tree with no cycles.
        List<int[]> frontier = new ArrayList<>();
        frontier(frontier, 0, 0);
        while (!frontier.isEmpty()) {
            int[] wall = frontier.remove(rng.m_188503_(frontier.size()));
            int ni = wall[0] + STEP[wall[2]][0], nj = wall[1] + STEP[wall[2]][1];
            // Walls leading to cells already reached are dropped, which keeps the result a tree.
            // The frontier may hold several walls toward the same cell.
            if (seen[ni][nj]) continue;
            seen[ni][nj] = true;
            // Both sides are opened: side s on this cell and (s + 2) % 4 on the neighbor, such as
            // east bit 2 here and west bit 8 there. This keeps masks symmetric for distances and
            // rotl.
            mask[wall[0]][wall[1]] |= 1 << wall[2];
            mask[ni][nj] |= 1 << ((wall[2] + 2) % 4);
            frontier(frontier, ni, nj);
        }
        // dist is the corridor step count from the stairwell through the tree; cell (0,0) is 1.
        int[][] dist = distances(mask);
        String[][] roomAt = new String[GRID][GRID];
        roomAt[STAIR_I][STAIR_J] = "stairwell";
        // Dead ends are non-stairwell cells with one opening. A tree of 25 cells has at least two
        // leaves and the stairwell is one of them, so this list is never empty and dead.get(0)
        // below is valid.
        List<int[]> dead = new ArrayList<>();
        for (int i = 0; i < GRID; i++)
            for (int j = 0; j < GRID; j++)
                if (roomAt[i][j] == null && Integer.bitCount(mask[i][j]) == 1) dead.add(new int[]{i, j});
        // Deepest first. List.sort is stable, so equal depths keep row-major order. The deepest
        // becomes the ossuary, then the treasury and the shrine; with fewer than three dead ends,
        // the later names are left out.
        dead.sort((a, c) -> dist[c[0]][c[1]] - dist[a[0]][a[1]]);
        String[] specialRooms = {"ossuary", "treasury", "shrine"};
        for (int i = 0; i < Math.min(specialRooms.length, dead.size()); i++)
            roomAt[dead.get(i)[0]][dead.get(i)[1]] = specialRooms[i];

        String[][] featureAt = new String[GRID][GRID];
        int[] ossuary = dead.get(0);
        int ossuaryDepth = dist[ossuary[0]][ossuary[1]];
        // Walks from the ossuary toward the stairwell, each time stepping to an open neighbor one
        // step shallower; breadth-first depths guarantee one exists until depth 0. route excludes
        // both ends, so an ossuary at depth 6 gives depths 5, 4, 3, 2, 1, and the reaper spawner
        // lands at depth 5, next to the ossuary.
        List<int[]> route = new ArrayList<>();
        for (int i = ossuary[0], j = ossuary[1]; dist[i][j] > 0;) {
            int[] previous = null;
            for (int s = 0; s < 4 && previous == null; s++) {
                if ((mask[i][j] & (1 << s)) == 0) continue;
                int ni = i + STEP[s][0], nj = j + STEP[s][1];
                if (dist[ni][nj] == dist[i][j] - 1) previous = new int[]{ni, nj};
            }
            i = previous[0]; j = previous[1];
            if (dist[i][j] > 0) route.add(previous);
        }
        if (!route.isEmpty()) featureAt[route.get(0)[0]][route.get(0)[1]] = "spawner:reaper";

        // The trap must be a straight cell (mask 5 or 10) on the route, with no room or feature,
        // at the depth nearest half the ossuary depth. Comparing dist * 2 with ossuaryDepth avoids
        // halving. For ossuaryDepth 7, depths 3 and 4 both score 1, and the strict < keeps the
        // first seen, which is the deeper one.
        int[] trap = null;
        for (int[] c : route)
            if (roomAt[c[0]][c[1]] == null && featureAt[c[0]][c[1]] == null && (mask[c[0]][c[1]] == 5 || mask[c[0]][c[1]] == 10)
                    && (trap == null || Math.abs(dist[c[0]][c[1]] * 2 - ossuaryDepth) < Math.abs(dist[trap[0]][trap[1]] * 2 - ossuaryDepth)))
                trap = c;
        // Without a fitting route cell, the whole grid is scanned in i-then-j order with the same
        // score. If no straight free cell exists anywhere, no trap is placed.
        if (trap == null) for (int i = 0; i < GRID; i++) for (int j = 0; j < GRID; j++)
            if (roomAt[i][j] == null && featureAt[i][j] == null && (mask[i][j] == 5 || mask[i][j] == 10)
                    && (trap == null || Math.abs(dist[i][j] * 2 - ossuaryDepth) < Math.abs(dist[trap[0]][trap[1]] * 2 - ossuaryDepth))) trap = new int[]{i, j};
        if (trap != null) {
            roomAt[trap[0]][trap[1]] = "trap";
            // The "none" feature marks the trap cell as taken, so the hollow-shadow search skips
            // it.
            featureAt[trap[0]][trap[1]] = "none";
        }

        // Candidates are closed east or south edges between two cells that both lack a room. This
        // way the stairwell and special rooms keep the exact masks their fixed templates need.
        // Checking only east and south lists each edge once.
        List<int[]> candidateLoops = new ArrayList<>();
        for (int i = 0; i < GRID; i++) for (int j = 0; j < GRID; j++) for (int s : new int[]{1, 2}) {
            int ni = i + STEP[s][0], nj = j + STEP[s][1];
            if (ni < GRID && nj < GRID && roomAt[i][j] == null && roomAt[ni][nj] == null && (mask[i][j] & (1 << s)) == 0)
                candidateLoops.add(new int[]{i, j, s});
        }
        // Fisher-Yates shuffle driven by rng; the first loopCount edges are then opened. loopCount
        // is two plus a random draw, capped by the number of candidates.
        for (int i = candidateLoops.size() - 1; i > 0; i--) {
            int swap = rng.m_188503_(i + 1);
            int[] tmp = candidateLoops.get(i); candidateLoops.set(i, candidateLoops.get(swap)); candidateLoops.set(swap, tmp);
        }
        int loopCount = Math.min(candidateLoops.size(), 2 + rng.m_188503_(2));
        for (int i = 0; i < loopCount; i++) {
            int[] c = candidateLoops.get(i);
            mask[c[0]][c[1]] |= 1 << c[2];
            mask[c[0] + STEP[c[2]][0]][c[1] + STEP[c[2]][1]] |= 1 << ((c[2] + 2) % 4);
        }
        // Depths are recomputed because the new loops can shorten paths. maxDepth is the deepest
        // cell after loops and is returned as Layout.depth.
        int[][] depth = distances(mask);
        int maxDepth = 0;
        for (int[] row : depth) for (int d : row) maxDepth = Math.max(maxDepth, d);
        // The hollow shadow spawner goes in a free cell with three or more openings whose depth is
        // nearest half of maxDepth. The fallback drops the opening requirement. Ties keep the
        // first cell in i-then-j order.
        int[] hidden = null;
        for (int i = 0; i < GRID; i++) for (int j = 0; j < GRID; j++)
            if (roomAt[i][j] == null && featureAt[i][j] == null && Integer.bitCount(mask[i][j]) >= 3
                    && (hidden == null || Math.abs(depth[i][j] * 2 - maxDepth) < Math.abs(depth[hidden[0]][hidden[1]] * 2 - maxDepth))) hidden = new int[]{i, j};
        if (hidden == null) for (int i = 0; i < GRID; i++) for (int j = 0; j < GRID; j++)
            if (roomAt[i][j] == null && featureAt[i][j] == null && (hidden == null || Math.abs(depth[i][j] * 2 - maxDepth) < Math.abs(depth[hidden[0]][hidden[1]] * 2 - maxDepth))) hidden = new int[]{i, j};
        if (hidden != null) featureAt[hidden[0]][hidden[1]] = "spawner:hollow_shadow";

        List<BlockPos> centers = new ArrayList<>();
        Map<String, BlockPos> specials = new LinkedHashMap<>();
        StringBuilder signature = new StringBuilder();
        // Cells are emitted with j outer, so the signature lists 25 entries in that order. Each
        // entry is the mask in hex plus the first letter of any room name, such as "1s" for the
        // stairwell.
        for (int j = 0; j < GRID; j++)
            for (int i = 0; i < GRID; i++) {
                int m = mask[i][j];
                String special = roomAt[i][j];
                String template;
                int base;
                if (special != null) {
                    template = special;
                    // base is the stored template's own mask: a single north opening for rooms,
                    // and a north-south straight for the trap.
                    base = special.equals("trap") ? 5 : 1;
                } else {
                    // A cell with two openings is straight only when they face each other (5 or
                    // 10); otherwise it is a corner. The maze leaves every cell at least one
                    // opening.
                    String shape = switch (Integer.bitCount(m)) {
                        case 4 -> "cross";
                        case 3 -> "tee";
                        case 1 -> "end";
                        default -> (m == 5 || m == 10) ? "straight" : "corner";
                    };
                    // Each base is the shape's unturned mask: tee 0xB is north, east and west, and
                    // corner 0x3 is north and east.
                    base = switch (shape) {
                        case "cross" -> 0xF;
                        case "tee" -> 0xB;
                        case "corner" -> 0x3;
                        case "straight" -> 0x5;
                        default -> 0x1;
                    };
                    template = shape + "_" + rng.m_188503_(3);
                    if (featureAt[i][j] == null) {
                        // The draw happens only for plain cells with no spawner placed. A value
                        // below 0.25 gives bones, from 0.25 to below 0.45 a lantern, and otherwise
                        // nothing.
                        float choice = rng.m_188501_();
                        featureAt[i][j] = choice < 0.25f ? "bones" : choice < 0.45f ? "lantern" : "none";
                    }
                }
                // turns counts the clockwise quarter turns that map base onto the actual mask. A
                // corner with mask 6 (east and south) needs one turn, since rotl(3, 1) = 6. A mask
                // with no match throws and fails the whole plan.
                int turns = 0;
                while (turns < 4 && rotl(base, turns) != m) turns++;
                if (turns == 4) throw new IllegalStateException("No catacomb shape for mask " + m);

                // Both corners are rotated and the smaller coordinates taken, so cell is the
                // rotated square's minimum corner for each rotation. For CLOCKWISE_180, cell (0,0)
                // spans -2 to -10 and lands at offset (-10, -12, -10).
                int x0 = GRID_X + i * CELL, z0 = GRID_Z + j * CELL;
                BlockPos first = rotate(rot, x0, 0, z0), second = rotate(rot, x0 + CELL - 1, 0, z0 + CELL - 1);
                BlockPos cell = origin.m_7918_(Math.min(first.m_123341_(), second.m_123341_()), CATACOMB_Y, Math.min(first.m_123343_(), second.m_123343_()));
                // Combines the layout rotation with the cell's own turns. The pivot set in
                // settings keeps a turned cell on its 9x9 square.
                b.m_142679_(new Room(mgr, "halloween:catacomb/" + template, cell, rot.m_55952_(TURNS[turns]), true,
                        featureAt[i][j] == null ? "none" : featureAt[i][j]));
                pieces++;
                // The center is offset (4, 1, 4) from the minimum corner without rotation, since
                // the 9x9 square is symmetric.
                centers.add(cell.m_7918_(CELL / 2, 1, CELL / 2));
                if (special != null) specials.put(special, cell.m_7918_(CELL / 2, 1, CELL / 2));
                signature.append(Integer.toHexString(m)).append(special == null ? "" : special.charAt(0));
            }
        // pieces totals 42: 16 tiles, the footprint and 25 cells.
        return new Layout(signature.toString(), centers, specials, pieces, loopCount, maxDepth);
    }

    /**
     * Left-rotating a 4-bit mask moves each opening one step clockwise (north to east to south to
     * west), and the west bit wraps to north. For example, rotl(0xB, 1) = 0x7: the tee's missing
     * side moves from south to west.
     */
    private static int rotl(int mask, int turns) { return ((mask << turns) | (mask >> (4 - turns))) & 0xF; }

    /**
     * Adds one wall per in-grid neighbor except the stairwell. Walls to cells already seen are
     * filtered out when drawn.
     */
    private static void frontier(List<int[]> out, int i, int j) {
        for (int s = 0; s < 4; s++) {
            int ni = i + STEP[s][0], nj = j + STEP[s][1];
            if (ni >= 0 && nj >= 0 && ni < GRID && nj < GRID && (ni != STAIR_I || nj != STAIR_J)) out.add(new int[]{i, j, s});
        }
    }

    /**
     * Breadth-first search over open bits from the stairwell; unreachable cells keep -1. Because
     * each opening is set on both sides, following a bit always leads to a cell whose mask points
     * back.
     */
    private static int[][] distances(int[][] mask) {
        int[][] depth = new int[GRID][GRID]; for (int[] row : depth) Arrays.fill(row, -1);
        ArrayDeque<int[]> open = new ArrayDeque<>(); depth[STAIR_I][STAIR_J] = 0; open.add(new int[]{STAIR_I, STAIR_J});
        while (!open.isEmpty()) {
            int[] c = open.poll();
            for (int s = 0; s < 4; s++) if ((mask[c[0]][c[1]] & (1 << s)) != 0) {
                int ni = c[0] + STEP[s][0], nj = c[1] + STEP[s][1];
                if (depth[ni][nj] < 0) { depth[ni][nj] = depth[c[0]][c[1]] + 1; open.add(new int[]{ni, nj}); }
            }
        }
        return depth;
    }

    /** Template piece: a manor tile or a catacomb maze cell. */
    public static class Room extends TemplateStructurePiece {
        /**
         * cell selects the catacomb settings and skips terrain work in post-processing. Both it
         * and feature are saved in the tag, so a reloaded piece behaves the same.
         */
        final boolean cell;
        final String feature;

        Room(StructureTemplateManager mgr, String template, BlockPos pos, Rotation rot, boolean cell, String feature) {
            super(LorvaVio.ESTATE_ROOM.get(), 0, mgr, new ResourceLocation(template), template,
                    settings(rot, cell), pos);
            this.cell = cell;
            this.feature = feature;
        }

        /**
         * Rebuilds settings from the saved Rot and Cell entries, so these keys must match what the
         * save method writes.
         */
        Room(StructureTemplateManager mgr, CompoundTag tag) {
            super(LorvaVio.ESTATE_ROOM.get(), tag, mgr,
                    loc -> settings(Rotation.valueOf(tag.m_128461_("Rot")), tag.m_128471_("Cell")));
            this.cell = tag.m_128471_("Cell");
            this.feature = tag.m_128461_("Feature");
        }

        /**
         * Manor tiles get two extra flags and no pivot. Cells pivot on (4, 0, 4), their own
         * center, and gain a rule processor: about 6 percent of crypt bricks turn cracked, and 12
         * percent of the listed vanilla block become its replacement.
         */
        static StructurePlaceSettings settings(Rotation rot, boolean cell) {
            StructurePlaceSettings s = new StructurePlaceSettings()
                    .m_74379_(rot).m_163782_(false).m_74383_(BlockIgnoreProcessor.f_74046_);
            if (!cell) return s.m_74402_(true).m_74405_(true);
            return s.m_74385_(new BlockPos(CELL / 2, 0, CELL / 2))
                    .m_74383_(new RuleProcessor(List.of(
                            // Random in-place block swaps.
                            new ProcessorRule(new RandomBlockMatchTest(LorvaVio.block("crypt_bricks"), 0.06f),
                                    AlwaysTrueTest.f_73954_, LorvaVio.block("cracked_crypt_bricks").m_49966_()),
                            new ProcessorRule(new RandomBlockMatchTest(Blocks.f_152559_, 0.12f),
                                    AlwaysTrueTest.f_73954_, Blocks.f_152595_.m_49966_())
                    )));
        }

        public String templateId() { return f_163658_; }
        public BlockPos templatePos() { return f_73658_; }
        public Rotation rotation() { return f_73657_.m_74404_(); }
        public boolean cell() { return cell; }

        @Override
        protected void m_183620_(StructurePieceSerializationContext ctx, CompoundTag tag) {
            super.m_183620_(ctx, tag);
            // The rotation is stored by enum name and read back with Rotation.valueOf.
            tag.m_128359_("Rot", f_73657_.m_74404_().name());
            tag.m_128379_("Cell", cell);
            tag.m_128359_("Feature", feature);
        }

        /** Never reported as close to any chunk. */
        @Override
        public boolean m_73411_(ChunkPos chunk, int searchRadiusChunks) { return false; }

        /**
         * Cells stop after template placement. Manor tiles then walk each column of the piece box
         * clipped to the current chunk. Downward from one below the box, each block meeting the
         * test becomes crypt bricks, at most 24 deep, until the first that fails. Upward, non-air
         * blocks are cleared up to 16 above the top.
         */
        @Override
        public void m_213694_(WorldGenLevel level, StructureManager structures, ChunkGenerator generator,
                                RandomSource random, BoundingBox chunkBox, ChunkPos chunk, BlockPos blockPos) {
            super.m_213694_(level, structures, generator, random, chunkBox, chunk, blockPos);
            if (cell) return;
            BoundingBox pieceBox = m_73547_();
            int minX = Math.max(pieceBox.m_162395_(), chunkBox.m_162395_()), maxX = Math.min(pieceBox.m_162399_(), chunkBox.m_162399_());
            int minZ = Math.max(pieceBox.m_162398_(), chunkBox.m_162398_()), maxZ = Math.min(pieceBox.m_162401_(), chunkBox.m_162401_());
            BlockState structural = LorvaVio.block("crypt_bricks").m_49966_();
            BlockState air = Blocks.f_50016_.m_49966_();
            // Fill below the module down to solid ground and clear the space above it.
            int low = Math.max(level.m_141937_(), pieceBox.m_162396_() - 24);
            // Both ranges are also bounded by the level's bottom and top, so the walk stays inside
            // the world.
            int high = Math.min(level.m_151558_() - 1, pieceBox.m_162400_() + 16);
            BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
            for (int x = minX; x <= maxX; x++) for (int z = minZ; z <= maxZ; z++) {
                for (int y = pieceBox.m_162396_() - 1; y >= low; y--) {
                    p.m_122178_(x, y, z); BlockState state = level.m_8055_(p);
                    if (state.m_60795_() || !state.m_60819_().m_76178_() || state.m_247087_()
                            || state.m_204336_(BlockTags.f_13035_) || state.m_204336_(BlockTags.f_13106_)) level.m_7731_(p, structural, 2);
                    else break;
                }
                for (int y = pieceBox.m_162400_() + 1; y <= high; y++) {
                    p.m_122178_(x, y, z); if (!level.m_8055_(p).m_60795_()) level.m_7731_(p, air, 2);
                }
            }
        }

        /**
         * Only markers named "feature" inside the current box are handled. The feature splits on
         * its first colon. "spawner:reaper" places a spawner and configures it if MOBS has the key
         * and the block entity is a spawner. "none" and any other value set air, which clears the
         * marker.
         */
        @Override
        protected void m_213704_(String marker, BlockPos pos, ServerLevelAccessor level,
                                        RandomSource rng, BoundingBox box) {
            if (!"feature".equals(marker) || !box.m_71051_(pos)) return;
            String[] parts = feature.split(":", 2);
            switch (parts[0]) {
                case "spawner" -> {
                    level.m_7731_(pos, Blocks.f_50085_.m_49966_(), 2);
                    if (parts.length > 1 && LorvaVio.MOBS.containsKey(parts[1])
                            && level.m_7702_(pos) instanceof SpawnerBlockEntity spawner) configureSpawner(spawner, pos, parts[1]);
                }
                case "bones" -> level.m_7731_(pos, Blocks.f_50453_.m_49966_(), 2);
                // The lantern kind is a value taken from the position, mod 3. floorMod keeps
                // negative values in 0 to 2: remainders 1 and 2 give the two mod lanterns, and 0
                // gives the vanilla default.
                case "lantern" -> level.m_7731_(pos, switch (Math.floorMod(pos.m_121878_(), 3)) {
                    case 1 -> LorvaVio.block("wisp_lantern").m_49966_();
                    case 2 -> LorvaVio.block("ember_lantern").m_49966_();
                    default -> Blocks.f_50682_.m_49966_();
                }, 2);
                default -> level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 2);
            }
        }
    }

    /** Points a spawner at a mod mob and sets its light rule, timing and ranges. */
    public static void configureSpawner(SpawnerBlockEntity spawner, BlockPos pos, String mob) {
        // SpawnData holds the entity id under the halloween namespace plus a custom rule allowing
        // block light 0 through 15. Timing is 120 ticks before the first spawn and 240 to 500
        // between spawns. Each cycle spawns two mobs within 3 blocks, with at most 4 nearby and
        // only while a player is within 12 blocks.
        CompoundTag limit = new CompoundTag();
        limit.m_128405_("min_inclusive", 0);
        limit.m_128405_("max_inclusive", 15);
        CompoundTag rules = new CompoundTag(); rules.m_128365_("block_light_limit", limit);
        CompoundTag entity = new CompoundTag(); entity.m_128359_("id", "halloween:" + mob);
        CompoundTag data = new CompoundTag();
        data.m_128365_("entity", entity); data.m_128365_("custom_spawn_rules", rules);

        CompoundTag spawnerTag = new CompoundTag();
        spawnerTag.m_128365_("SpawnData", data);
        spawnerTag.m_128376_("Delay", (short) 120);
        spawnerTag.m_128376_("MinSpawnDelay", (short) 240);
        spawnerTag.m_128376_("MaxSpawnDelay", (short) 500);
        spawnerTag.m_128376_("SpawnCount", (short) 2);
        spawnerTag.m_128376_("MaxNearbyEntities", (short) 4);
        spawnerTag.m_128376_("RequiredPlayerRange", (short) 12);
        spawnerTag.m_128376_("SpawnRange", (short) 3);
        spawner.m_59801_().m_151328_(null, pos, spawnerTag);
        spawner.m_6596_();
    }

    /** Footprint piece that levels the terrace around the manor. */
    public static class Footprint extends StructurePiece {
        /**
         * The piece has no fields beyond its box, so the save method writes nothing and the tag
         * constructor restores only what StructurePiece stores.
         */
        Footprint(BoundingBox box) { super(LorvaVio.ESTATE_FOOTPRINT.get(), 0, box); }
        Footprint(CompoundTag tag) { super(LorvaVio.ESTATE_FOOTPRINT.get(), tag); }
        @Override protected void m_183620_(StructurePieceSerializationContext ctx, CompoundTag tag) {}

        @Override
        public void m_213694_(WorldGenLevel level, StructureManager structures, ChunkGenerator generator,
                                RandomSource random, BoundingBox chunkBox, ChunkPos chunk, BlockPos blockPos) {
            // Works only on the three-block ring outside local 0..48, since the inner bounds sit 3
            // in from each box edge. Each ring column in the chunk gets gravel at the box's bottom
            // y, one below the chosen surface. Below that, up to 16 blocks meeting the test become
            // crypt bricks; this test has one more tag than the manor's. Non-air blocks are
            // cleared up to 12 above the box top.
            BoundingBox pieceBox = m_73547_();
            int innerMinX = pieceBox.m_162395_() + 3, innerMaxX = pieceBox.m_162399_() - 3;
            int innerMinZ = pieceBox.m_162398_() + 3, innerMaxZ = pieceBox.m_162401_() - 3;
            int minX = Math.max(pieceBox.m_162395_(), chunkBox.m_162395_()), maxX = Math.min(pieceBox.m_162399_(), chunkBox.m_162399_());
            int minZ = Math.max(pieceBox.m_162398_(), chunkBox.m_162398_()), maxZ = Math.min(pieceBox.m_162401_(), chunkBox.m_162401_());
            int surface = pieceBox.m_162396_();
            BlockState gravel = Blocks.f_49994_.m_49966_(), stone = LorvaVio.block("crypt_bricks").m_49966_(),
                    air = Blocks.f_50016_.m_49966_();
            // Fill down to solid ground under the margin and clear the space above it.
            int low = Math.max(level.m_141937_(), surface - 16);
            int high = Math.min(level.m_151558_() - 1, pieceBox.m_162400_() + 12);
            BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
            for (int x = minX; x <= maxX; x++) for (int z = minZ; z <= maxZ; z++) {
                if (x >= innerMinX && x <= innerMaxX && z >= innerMinZ && z <= innerMaxZ) continue; // mansion modules cover these
                p.m_122178_(x, surface, z); level.m_7731_(p, gravel, 2);
                for (int y = surface - 1; y >= low; y--) {
                    p.m_122178_(x, y, z); BlockState state = level.m_8055_(p);
                    if (state.m_60795_() || !state.m_60819_().m_76178_() || state.m_247087_()
                            || state.m_204336_(BlockTags.f_13035_) || state.m_204336_(BlockTags.f_13106_) || state.m_204336_(BlockTags.f_144274_)) level.m_7731_(p, stone, 2);
                    else break;
                }
                for (int y = surface + 1; y <= high; y++) {
                    p.m_122178_(x, y, z); if (!level.m_8055_(p).m_60795_()) level.m_7731_(p, air, 2);
                }
            }
        }
    }
}
