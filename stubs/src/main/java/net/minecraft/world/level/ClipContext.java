// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

/** What a clip (ray) asks: the segment, which block shapes stop it, whether fluids stop it, and who asks. */
public class ClipContext {
    private final Vec3 from;
    private final Vec3 to;
    private final Block block;
    private final Fluid fluid;
    private final Entity entity;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        this.from = from;
        this.to = to;
        this.block = block;
        this.fluid = fluid;
        this.entity = entity;
    }

    /** Stand-in: the start of the segment. */
    public Vec3 from() { return from; }

    /** Stand-in: the end of the segment. */
    public Vec3 to() { return to; }

    /** Stand-in: the shape of the state that stops the ray. */
    public VoxelShape blockShape(BlockState state, BlockGetter level, BlockPos pos) {
        return block == Block.COLLIDER ? state.m_60812_(level, pos) : state.getShape(level, pos);
    }

    /** Stand-in: whether this fluid stops the ray (every fluid is a water source here). */
    public boolean fluidCounts(FluidState state) { return fluid != Fluid.NONE && !state.m_76178_(); }

    /** Which block shape stops the ray: collision, or the outline (VISUAL is the outline here). */
    public enum Block {
        COLLIDER, OUTLINE
    }

    /** Which fluids stop the ray. */
    public enum Fluid {
        NONE, ANY, WATER
    }
}
