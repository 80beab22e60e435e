// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.nbt;

import net.minecraft.core.HolderGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class NbtUtils {
    public static CompoundTag m_129202_(BlockState state) { throw new UnsupportedOperationException("stand-in"); }
    public static BlockState m_247651_(HolderGetter<Block> blocks, CompoundTag tag) { throw new UnsupportedOperationException("stand-in"); }
}
