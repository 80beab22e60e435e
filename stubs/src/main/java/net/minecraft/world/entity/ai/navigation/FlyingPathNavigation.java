// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Node;

/**
 * Flying: the straight line runs through the air in all three axes and ends at the first block
 * the mob's body does not fit in. No ground is needed under it.
 */
public class FlyingPathNavigation extends PathNavigation {
    public FlyingPathNavigation(Mob mob, Level level) {
        super(mob, level);
    }

    @Override
    protected boolean followsHeight() {
        return true;
    }

    @Override
    protected BlockPos enter(BlockPos from, int x, int y, int z) {
        BlockPos next = new BlockPos(x, y, z);
        return fits(next) ? next : null;
    }

    @Override
    protected boolean reached(Node node) {
        double dx = node.f_77271_ + 0.5 - mob.m_20185_();
        double dz = node.f_77273_ + 0.5 - mob.m_20189_();
        return dx * dx + dz * dz < 0.25 && Math.abs(node.f_77272_ - mob.m_20186_()) < 0.5;
    }
}
