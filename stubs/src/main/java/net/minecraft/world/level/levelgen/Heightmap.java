// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;

import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;

/** Column heights: the highest block of each column that a type counts. */
public class Heightmap {
    /** The kinds of height, each counting some blocks. */
    public enum Types {
        WORLD_SURFACE_WG(Heightmap::notAir),
        OCEAN_FLOOR_WG(Heightmap::blocksMotion),
        MOTION_BLOCKING(s -> blocksMotion(s) || !s.m_60819_().m_76178_()),
        MOTION_BLOCKING_NO_LEAVES(s -> (blocksMotion(s) || !s.m_60819_().m_76178_()) && !(s.m_60734_() instanceof LeavesBlock));

        private final Predicate<BlockState> counts;

        Types(Predicate<BlockState> counts) { this.counts = counts; }

        /** Stand-in: whether the state counts for this height. */
        public boolean counts(BlockState state) { return counts.test(state); }
    }

    private static boolean notAir(BlockState state) { return !state.m_60795_(); }

    /** A block blocks motion when it has a collision shape. */
    private static boolean blocksMotion(BlockState state) { return !state.m_60812_(null, null).m_83281_(); }
}
