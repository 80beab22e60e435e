// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** Extra data a block keeps at its position (a spawner's settings...). Made by the level when the block is set. */
public class BlockEntity {
    protected final BlockPos worldPosition;
    private BlockState blockState;
    protected Level level;

    public BlockEntity(BlockPos pos, BlockState state) {
        this.worldPosition = pos.m_7949_();
        this.blockState = state;
    }

    /** setChanged: marks the data as changed (the stand-in saves nothing, so nothing follows). */
    public void m_6596_() {}

    public BlockPos m_58899_() { return worldPosition; }
    public BlockState m_58900_() { return blockState; }
    public void m_142339_(Level level) { this.level = level; }
    public net.minecraft.nbt.CompoundTag m_187480_() { throw new UnsupportedOperationException("stand-in"); }
    public static BlockEntity m_155241_(BlockPos pos, BlockState state, net.minecraft.nbt.CompoundTag tag) { throw new UnsupportedOperationException("stand-in"); }

    /** Stand-in: called by the level when it stores this block entity or its block's state changes. */
    public void attach(Level level, BlockState state) {
        this.level = level;
        this.blockState = state;
    }
}
