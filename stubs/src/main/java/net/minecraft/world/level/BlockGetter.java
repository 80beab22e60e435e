// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;

/** Something blocks can be read from. */
public interface BlockGetter extends LevelHeightAccessor {
    /** getBlockState */
    BlockState m_8055_(BlockPos pos);

    /** getFluidState */
    FluidState m_6425_(BlockPos pos);

    /** getBlockEntity: null when there is none. */
    BlockEntity m_7702_(BlockPos pos);

    /**
     * clip: steps block by block along the segment and returns the first hit on the shapes the blocks
     * declare (collision or outline, as the context asks; water as a full block when fluids count), or a
     * miss at the segment's end.
     */
    default BlockHitResult m_45547_(ClipContext context) {
        Vec3 from = context.from(), to = context.to();
        double dx = to.f_82479_ - from.f_82479_, dy = to.f_82480_ - from.f_82480_, dz = to.f_82481_ - from.f_82481_;
        if (dx != 0 || dy != 0 || dz != 0) {
            int x = Mth.m_14107_(from.f_82479_), y = Mth.m_14107_(from.f_82480_), z = Mth.m_14107_(from.f_82481_);
            int endX = Mth.m_14107_(to.f_82479_), endY = Mth.m_14107_(to.f_82480_), endZ = Mth.m_14107_(to.f_82481_);
            int sx = (int) Math.signum(dx), sy = (int) Math.signum(dy), sz = (int) Math.signum(dz);
            // The segment fraction at which the walk crosses the next boundary on each axis, and the
            // fraction one whole block takes.
            double tx = crossing(from.f_82479_, dx, x), ty = crossing(from.f_82480_, dy, y), tz = crossing(from.f_82481_, dz, z);
            double stepX = dx == 0 ? Double.MAX_VALUE : Math.abs(1.0 / dx);
            double stepY = dy == 0 ? Double.MAX_VALUE : Math.abs(1.0 / dy);
            double stepZ = dz == 0 ? Double.MAX_VALUE : Math.abs(1.0 / dz);
            int limit = Math.abs(endX - x) + Math.abs(endY - y) + Math.abs(endZ - z) + 1;
            for (int i = 0; i <= limit; i++) {
                BlockPos pos = new BlockPos(x, y, z);
                BlockHitResult hit = clipBlock(context, pos, from, to);
                if (hit != null) return hit;
                if (x == endX && y == endY && z == endZ) break;
                if (tx <= ty && tx <= tz) { x += sx; tx += stepX; }
                else if (ty <= tz) { y += sy; ty += stepY; }
                else { z += sz; tz += stepZ; }
            }
        }
        Vec3 back = from.m_82546_(to);
        return BlockHitResult.m_82426_(to, nearest(back), BlockPos.m_274446_(to));
    }

    /** Stand-in: the hit on the block at pos (its shape, then its fluid), or null. */
    private BlockHitResult clipBlock(ClipContext context, BlockPos pos, Vec3 from, Vec3 to) {
        BlockState state = m_8055_(pos);
        BlockHitResult hit = context.blockShape(state, this, pos).clip(from, to, pos);
        if (context.fluidCounts(m_6425_(pos))) {
            BlockHitResult wet = Shapes.block().clip(from, to, pos);
            if (wet != null && (hit == null || wet.m_82450_().m_82557_(from) < hit.m_82450_().m_82557_(from))) hit = wet;
        }
        return hit;
    }

    private static double crossing(double start, double delta, int cell) {
        if (delta == 0) return Double.MAX_VALUE;
        double boundary = delta > 0 ? cell + 1 : cell;
        return (boundary - start) / delta;
    }

    private static Direction nearest(Vec3 v) {
        double ax = Math.abs(v.f_82479_), ay = Math.abs(v.f_82480_), az = Math.abs(v.f_82481_);
        if (ax >= ay && ax >= az) return v.f_82479_ > 0 ? Direction.EAST : Direction.WEST;
        if (ay >= az) return v.f_82480_ > 0 ? Direction.UP : Direction.DOWN;
        return v.f_82481_ > 0 ? Direction.SOUTH : Direction.NORTH;
    }
}
