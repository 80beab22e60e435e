// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/** Tests only. */
public abstract class RandomizableContainerBlockEntity extends BlockEntity {
    protected RandomizableContainerBlockEntity(BlockPos pos, BlockState state) { super(pos, state); }
    /**
     * These container methods always throw in this stub, unlike Minecraft, where they work on the
     * container's real slots.
     */
    public void m_59640_(Player p) { throw new UnsupportedOperationException("stand-in"); }
    public int m_6643_() { throw new UnsupportedOperationException("stand-in"); }
    public ItemStack m_8020_(int slot) { throw new UnsupportedOperationException("stand-in"); }
    public ItemStack m_8016_(int slot) { throw new UnsupportedOperationException("stand-in"); }
    public boolean m_7983_() { throw new UnsupportedOperationException("stand-in"); }
}
