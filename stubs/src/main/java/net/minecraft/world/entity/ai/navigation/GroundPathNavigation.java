// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Node;

/**
 * Walking: the straight walk keeps to the ground. A block the mob's body does not fit in (a solid
 * block at its feet or head) ends the walk; past an edge it steps down onto the first block with
 * a collision shape (or into water) at most three blocks below, and a deeper drop ends the walk.
 */
public class GroundPathNavigation extends PathNavigation {
    private static final int MAX_DROP = 3;

    public GroundPathNavigation(Mob mob, Level level) {
        super(mob, level);
    }

    @Override
    protected boolean followsHeight() {
        return false;
    }

    @Override
    protected BlockPos enter(BlockPos from, int x, int y, int z) {
        BlockPos feet = new BlockPos(x, from.m_123342_(), z);
        if (!fits(feet)) return null;
        for (int drop = 0; drop <= MAX_DROP; drop++) {
            BlockPos below = feet.m_7495_();
            if (!level.m_6425_(feet).m_76178_() || !level.m_8055_(below).m_60812_(level, below).m_83281_()) return feet;
            feet = below;
        }
        return null;
    }

    @Override
    protected boolean reached(Node node) {
        double dx = node.f_77271_ + 0.5 - mob.m_20185_();
        double dz = node.f_77273_ + 0.5 - mob.m_20189_();
        return dx * dx + dz * dz < 0.25 && Math.abs(node.f_77272_ - mob.m_20186_()) < 1.0;
    }
}
