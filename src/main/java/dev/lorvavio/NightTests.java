/*
 * Game tests for the night spawning logic. The first test checks the pure functions of
 * NightDirector: the intensity curve, the attempt interval, the group budget, the population
 * target, clustering and kind picking. The second places and removes ward blocks and checks that
 * the nearby ward count follows them. The third schedules three haunts on prepared pads, blocks
 * two of them during the warning, and expects one spawn and two cancellations once the warning
 * ends. The second and third tests run code in callbacks at fixed tick offsets. The third reads
 * NightDirector's static spawned and cancelled counters as changes from a baseline taken just
 * before scheduling.
 */
package dev.lorvavio;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("halloween")
@PrefixGameTestTemplate(false)
public class NightTests {
    /**
     * Takes no world input, so the room template only gives the test a place to run; all checks
     * are on return values.
     */
    @GameTest(m_177046_ = "test_room", m_177042_ = 20)
    public static void night_curve_and_budget(GameTestHelper helper) {
        // The test treats ticks 13000 to 22999 as the night: 12999, 23000 and 6000 must all give
        // exactly zero.
        helper.m_246336_(NightDirector.intensity(12999) == 0f
                && NightDirector.intensity(23000) == 0f && NightDirector.intensity(6000) == 0f,
                "Intensity outside the night");
        float min = 1f, max = 0f;
        // Samples every tenth tick across the night, 1000 samples in all, to check that the curve
        // stays inside 0..1.
        for (long t = 13000; t < 23000; t += 10) {
            float v = NightDirector.intensity(t);
            min = Math.min(min, v);
            max = Math.max(max, v);
        }
        helper.m_246336_(min >= 0 && max <= 1f, "Intensity out of range");
        // Five named points on the curve: dusk must stay under 0.3 and the crest above 0.7. The
        // surge must beat the lull by more than 0.15, so the curve must dip between 16000 and
        // 17200 before rising to 18000.
        float dusk = NightDirector.intensity(13300), surge = NightDirector.intensity(16000);
        float lull = NightDirector.intensity(17200), crest = NightDirector.intensity(18000);
        helper.m_246336_(dusk < 0.3f, "Dusk is not calm: " + dusk);
        helper.m_246336_(crest > 0.7f, "No midnight crest: " + crest);
        helper.m_246336_(surge > lull + 0.15f, "Surge not distinct from the lull: " + surge + " vs " + lull);
        // These are fixed expected values: intensity 1 gives 60 ticks and 0 gives 200. A budget of
        // 6 gives 6 for one player and 12 for three, and 24 stays 24 with ten players. The target
        // for 6 is 2 at intensity 0 and 6 at intensity 1.
        helper.m_246336_(NightDirector.interval(1f) == 60 && NightDirector.interval(0f) == 200, "Attempt interval");
        helper.m_246336_(NightDirector.budget(6, 1) == 6 && NightDirector.budget(6, 3) == 12
                && NightDirector.budget(24, 10) == 24, "Group budget");
        helper.m_246336_(NightDirector.target(6, 0f) == 2 && NightDirector.target(6, 1f) == 6, "Population target");

        // The points at x 0, 40 and 80 must form one group even though 0 and 80 are 80 apart,
        // beyond the limit of 48. Grouping must therefore reach 80 through 40, while 300 stands
        // alone.
        List<List<Vec3>> groups = NightDirector.clusters(List.of(
                new Vec3(0, 64, 0), new Vec3(40, 64, 0), new Vec3(80, 64, 0), new Vec3(300, 64, 0)),
                p -> p, 48);
        helper.m_246336_(groups.size() == 2 && groups.get(0).size() == 3 && groups.get(1).size() == 1, "Clustering: " + groups);

        // One random source serves both sets, and each pass draws one kind at intensity 0.2 and
        // one at intensity 1.
        RandomSource random = RandomSource.m_216335_(5);
        Set<String> early = new HashSet<>(), late = new HashSet<>();
        for (int i = 0; i < 2000; i++) {
            early.add(NightDirector.pickKind(random, 0.2f));
            late.add(NightDirector.pickKind(random, 1f));
        }
        helper.m_246336_(!early.contains("reaper") && !early.contains("hollow_shadow"),
                "Elite haunts at dusk: " + early);
        // Exactly five distinct kinds must appear over the 2000 full-intensity draws.
        helper.m_246336_(late.size() == 5, "Crest lacks kinds: " + late);
        // Log only; the budget for ten players with base 6 is printed but not checked.
        LorvaVio.LOG.info("Night curve: dusk {}, surge {}, lull {}, crest {}; intervals {}..{} ticks; "
                        + "budget 1/3/10 players {}/{}/{}", dusk, surge, lull, crest,
                NightDirector.interval(1f), NightDirector.interval(0f),
                NightDirector.budget(6, 1), NightDirector.budget(6, 3), NightDirector.budget(6, 10));
        helper.m_177412_();
    }

    /**
     * Counts ward points of interest of any occupancy within 16 blocks of at. The tests compare
     * this count with a baseline rather than with zero.
     */
    static long wards(ServerLevel level, BlockPos at) {
        return level.m_8904_().m_27121_(t -> t.m_203565_(NightDirector.WARD), at, 16,
                PoiManager.Occupancy.ANY);
    }

    /**
     * Builds a one-line report of every condition that can make feet a usable spawn spot. It
     * covers load state, ground validity and sturdiness, the blocks at feet and head and whether
     * their collision shapes are empty, the fluid, the block light, and each ward within the
     * configured radius. Each listed ward carries its position, its distance and the block there.
     */
    private static String spawnDiagnostic(ServerLevel level, BlockPos feet) {
        BlockPos below = feet.m_7495_();
        BlockState ground = level.m_8055_(below);
        int radius = LorvaVio.WARD_RADIUS.get();
        List<String> nearby = level.m_8904_().m_27181_(t -> t.m_203565_(NightDirector.WARD), feet, radius,
                        PoiManager.Occupancy.ANY)
                .map(poi -> poi.m_27257_() + " distance=" + Math.sqrt(poi.m_27257_().m_123331_(feet))
                        + " block=" + level.m_8055_(poi.m_27257_())).toList();
        return "feet=" + feet + " loaded=" + level.m_46749_(feet)
                + " validGround=" + NightDirector.validGround(level, feet)
                + " ground=" + ground + " sturdy=" + ground.m_60783_(level, below, Direction.UP)
                + " feetState=" + level.m_8055_(feet) + " headState=" + level.m_8055_(feet.m_7494_())
                + " feetClear=" + level.m_8055_(feet).m_60812_(level, feet).m_83281_()
                + " headClear=" + level.m_8055_(feet.m_7494_()).m_60812_(level, feet.m_7494_()).m_83281_()
                + " fluid=" + level.m_6425_(feet)
                + " blockLight=" + level.m_45517_(LightLayer.BLOCK, feet)
                + " maxBlockLight=7"
                + " wardRadius=" + radius + " nearbyWards=" + nearby;
    }

    /**
     * Runs three steps at ticks 3, 6 and 9 so that each block change is given time to reach the
     * index before it is counted.
     */
    @GameTest(m_177046_ = "test_room", m_177042_ = 30, m_177043_ = "night_director")
    public static void ward_index_tracks_blocks(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();
        BlockPos rune = helper.m_177449_(new BlockPos(4, 2, 4));
        BlockPos crow = helper.m_177449_(new BlockPos(12, 2, 12));
        // The baseline is taken before any placement so that wards already in or near the room do
        // not upset the expected counts.
        long base = wards(level, rune);

        level.m_7731_(rune, LorvaVio.block("warding_rune").m_49966_(), 3);
        // At tick 3 the rune must add exactly one to the count and ward a spot 10 blocks along x.
        // Then in the same tick a scarecrow goes in and the rune comes out, so the count must stay
        // at base + 1. The scarecrow is 8 blocks away on both x and z, about 11.3 blocks, which is
        // inside the count radius of 16.
        helper.m_177306_(3, () -> {
            helper.m_246336_(wards(level, rune) == base + 1, "Rune not indexed: " + wards(level, rune) + " base " + base);
            helper.m_246336_(NightDirector.warded(level, rune.m_7918_(10, 0, 0)), "Rune does not ward 10 blocks away");
            level.m_7731_(crow, LorvaVio.block("scarecrow").m_49966_(), 3);
            level.m_7731_(rune, Blocks.f_50016_.m_49966_(), 3);
        });
        helper.m_177306_(6, () -> {
            helper.m_246336_(wards(level, rune) == base + 1, "Scarecrow added / rune removed incorrectly: " + wards(level, rune));
            level.m_7731_(crow, Blocks.f_50016_.m_49966_(), 3);
        });
        // With both blocks gone the count must fall back to the baseline.
        helper.m_177306_(9, () -> {
            helper.m_246336_(wards(level, rune) == base, "Removed wards still indexed: " + wards(level, rune));
            helper.m_177412_();
        });
    }

    @GameTest(m_177046_ = "test_room", m_177042_ = 60, m_177043_ = "night_warning")
    public static void warning_revalidates_spawns(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();
        BlockPos floor = helper.m_177449_(new BlockPos(3, 2, 3));
        // Logged for reference only; no check uses this floor.
        LorvaVio.LOG.info("Night warning original floor diagnostic: {}", spawnDiagnostic(level, floor));
        BlockPos open = helper.m_177449_(new BlockPos(3, 128, 3));
        BlockPos lit = helper.m_177449_(new BlockPos(13, 128, 3));
        BlockPos built = helper.m_177449_(new BlockPos(8, 128, 13));
        // An insertion-ordered map of every overwritten position, so the final step can put back
        // the exact prior states. The pads are 10 blocks apart and 3 wide, so no position is
        // recorded twice.
        Map<BlockPos, BlockState> original = new LinkedHashMap<>();
        // Build an isolated stone-floored, stone-capped pad around each spawn spot
        for (BlockPos p : List.of(open, lit, built))
            for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++)
                for (int dy = -1; dy <= 4; dy++) {
                    // Each column becomes a stone floor at dy -1, four air blocks, and a stone cap
                    // at dy 4. The prior state is saved before the overwrite.
                    BlockPos pos = p.m_7918_(dx, dy, dz);
                    original.put(pos, level.m_8055_(pos));
                    level.m_7731_(pos, dy == -1 || dy == 4 ? Blocks.f_50069_.m_49966_()
                            : Blocks.f_50016_.m_49966_(), 3);
                }
        // An array because the callbacks cannot reassign a local variable. It holds the spawned
        // and cancelled baselines.
        long[] counts = {0, 0};
        int start = 3;
        // At tick 3 each pad must be valid ground and unwarded. The baselines are read just before
        // scheduling, so the later deltas count only what follows that point.
        helper.m_177306_(start, () -> {
            for (BlockPos spot : List.of(open, lit, built)) {
                String diagnostic = spawnDiagnostic(level, spot);
                LorvaVio.LOG.info("Night warning isolated pad: {}", diagnostic);
                helper.m_246336_(NightDirector.validGround(level, spot) && !NightDirector.warded(level, spot),
                        "Precondition: " + diagnostic);
            }
            counts[0] = NightDirector.spawned;
            counts[1] = NightDirector.cancelled;
            for (BlockPos spot : List.of(open, lit, built)) NightDirector.schedule(level, "scarecrow", spot, null);
        });
        // Two ticks after scheduling, one block is placed beside lit and one in built's feet
        // space. These are the two spots the test expects the director to cancel when it checks
        // again.
        helper.m_177306_(start + 2, () -> {
            level.m_7731_(lit.m_122029_(), Blocks.f_50081_.m_49966_(), 3);
            level.m_7731_(built, Blocks.f_50652_.m_49966_(), 3);
        });
        // Twenty-five ticks after scheduling nothing may have resolved, so the warning must last
        // longer than that. Ten ticks later all three must have resolved.
        helper.m_177306_(start + 25, () -> helper.m_246336_(NightDirector.spawned == counts[0]
                && NightDirector.cancelled == counts[1], "Haunt resolved before its warning ended"));
        helper.m_177306_(start + 35, () -> {
            helper.m_246336_(NightDirector.spawned - counts[0] == 1 && NightDirector.cancelled - counts[1] == 2,
                    "Expected 1 spawn and 2 cancellations, got " + (NightDirector.spawned - counts[0])
                            + "/" + (NightDirector.cancelled - counts[1]) + "; " + spawnDiagnostic(level, lit));
            // The spawned haunt must stand on open's block position, carry the HollowNightSpawn
            // flag, and have no item in any equipment slot.
            Haunt haunt = NightDirector.lastSpawned;
            helper.m_246336_(haunt != null && haunt.m_20183_().equals(open), "Haunt rose at the wrong place: "
                    + (haunt == null ? null : haunt.m_20183_()));
            helper.m_246336_(haunt.getPersistentData().m_128471_("HollowNightSpawn"), "Event haunt not tagged");
            for (EquipmentSlot s : EquipmentSlot.values())
                helper.m_246336_(haunt.m_6844_(s).m_41619_(), "Event haunt finalized with equipment in " + s);
            // Removes the haunt and restores every saved state before the test passes.
            haunt.m_146870_();
            original.forEach((pos, state) -> level.m_7731_(pos, state, 3));
            helper.m_177412_();
        });
    }
}
