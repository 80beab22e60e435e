// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.AABB;

/** Stand-in: makes VoxelShapes from plain boxes (block-local, 0..1). */
public final class Shapes {
    private Shapes() {}

    private static final VoxelShape EMPTY = new VoxelShape(List.of());
    private static final VoxelShape BLOCK = new VoxelShape(List.of(new AABB(0, 0, 0, 1, 1, 1)));

    /** Stand-in: no box at all (air, plants without collision). */
    public static VoxelShape empty() { return EMPTY; }

    /** Stand-in: the full cube. */
    public static VoxelShape block() { return BLOCK; }

    /** Stand-in: one box in block units (0..1); an empty box gives the empty shape. */
    public static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) {
        AABB b = new AABB(x1, y1, z1, x2, y2, z2);
        if (b.f_82291_ - b.f_82288_ <= 0 || b.f_82292_ - b.f_82289_ <= 0 || b.f_82293_ - b.f_82290_ <= 0) return EMPTY;
        return new VoxelShape(List.of(b));
    }

    /** Stand-in: the union of shapes, as all their boxes. */
    public static VoxelShape or(VoxelShape first, VoxelShape... more) {
        List<AABB> all = new ArrayList<>(first.boxes());
        for (VoxelShape s : more) all.addAll(s.boxes());
        return new VoxelShape(all);
    }
}
