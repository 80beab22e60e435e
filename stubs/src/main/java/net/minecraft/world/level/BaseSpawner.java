// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;

/**
 * A spawner's settings as loaded from NBT ("SpawnData", "Delay", "MinSpawnDelay"...). The stand-in keeps
 * them; it does not run spawner cycles.
 */
public class BaseSpawner {
    private CompoundTag data = new CompoundTag();

    /** load: takes the settings from the tag. */
    public void m_151328_(Level level, BlockPos pos, CompoundTag tag) { this.data = tag; }

    public CompoundTag m_186381_(CompoundTag tag) { throw new UnsupportedOperationException("stand-in"); }

    /** Stand-in: the settings last loaded. */
    public CompoundTag data() { return data; }
}
