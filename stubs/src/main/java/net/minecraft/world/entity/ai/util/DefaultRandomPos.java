// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.entity.ai.util;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

/** Random positions near a mob that its navigation can reach. */
public class DefaultRandomPos {
    private static final int TRIES = 10;

    /**
     * getPos: up to ten random blocks within horizontal blocks sideways and vertical blocks up or
     * down of the mob; each is settled onto a standing place in its column (feet and head free,
     * ground or water under the feet) nearest its height within the vertical range, and the
     * first whose straight path the mob's navigation reaches is returned as the bottom center
     * of that block. Null when none is.
     */
    public static Vec3 m_148403_(PathfinderMob mob, int horizontal, int vertical) {
        RandomSource random = mob.m_217043_();
        BlockPos origin = mob.m_20183_();
        for (int i = 0; i < TRIES; i++) {
            BlockPos candidate = origin.m_7918_(random.m_188503_(2 * horizontal + 1) - horizontal,
                random.m_188503_(2 * vertical + 1) - vertical, random.m_188503_(2 * horizontal + 1) - horizontal);
            BlockPos stand = settle(mob.m_9236_(), candidate, origin.m_123342_() - vertical, origin.m_123342_() + vertical);
            if (stand == null || stand.equals(origin)) continue;
            Path path = mob.m_21573_().m_7864_(stand, 0);
            if (path != null && path.m_77403_()) return Vec3.m_82539_(stand);
        }
        return null;
    }

    private static BlockPos settle(Level level, BlockPos candidate, int minY, int maxY) {
        for (int d = 0; d <= maxY - minY; d++) {
            for (int sign : new int[] {-1, 1}) {
                int y = candidate.m_123342_() + d * sign;
                if (y < minY || y > maxY) continue;
                BlockPos feet = new BlockPos(candidate.m_123341_(), y, candidate.m_123343_());
                if (canStand(level, feet)) return feet;
            }
        }
        return null;
    }

    private static boolean canStand(Level level, BlockPos feet) {
        BlockPos head = feet.m_7494_();
        BlockPos below = feet.m_7495_();
        return level.m_8055_(feet).m_60812_(level, feet).m_83281_()
            && level.m_8055_(head).m_60812_(level, head).m_83281_()
            && (!level.m_8055_(below).m_60812_(level, below).m_83281_() || !level.m_6425_(feet).m_76178_());
    }
}
