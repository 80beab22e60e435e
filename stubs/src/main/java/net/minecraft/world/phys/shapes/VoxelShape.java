// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** A block's shape: plain boxes in block-local coordinates (0..1 for a full cube). Made by Shapes. */
public class VoxelShape {
    private final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) { this.boxes = List.copyOf(boxes); }

    /** isEmpty */
    public boolean m_83281_() { return boxes.isEmpty(); }

    /** Stand-in: the boxes, block-local. */
    public List<AABB> boxes() { return boxes; }

    /** Stand-in: the boxes moved to the block at pos (world coordinates). */
    public List<AABB> boxesAt(BlockPos pos) {
        List<AABB> out = new ArrayList<>(boxes.size());
        for (AABB b : boxes) out.add(b.m_82386_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()));
        return out;
    }

    /**
     * Stand-in: the first point where the segment from {@code from} to {@code to} enters one of the boxes
     * of this shape placed at pos, as a hit on pos with the face crossed; null when it misses them all.
     */
    public BlockHitResult clip(Vec3 from, Vec3 to, BlockPos pos) {
        BlockHitResult best = null;
        double bestDist = Double.MAX_VALUE;
        for (AABB box : boxesAt(pos)) {
            BlockHitResult hit = box.clip(from, to, pos);
            if (hit == null) continue;
            double d = hit.m_82450_().m_82557_(from);
            if (d < bestDist) {
                bestDist = d;
                best = hit;
            }
        }
        return best;
    }

    @Override public String toString() { return "VoxelShape" + boxes; }
}
