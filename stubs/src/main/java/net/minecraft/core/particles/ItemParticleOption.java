// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.core.particles;

import net.minecraft.world.item.ItemStack;

/** A particle showing an item (item crumbs). */
public class ItemParticleOption implements ParticleOptions {
    private final ParticleType<ItemParticleOption> type;
    private final ItemStack stack;

    public ItemParticleOption(ParticleType<ItemParticleOption> type, ItemStack stack) {
        this.type = type;
        this.stack = stack;
    }

    /** Stand-in: the item shown. */
    public ItemStack stack() { return stack; }

    @Override public ParticleType<?> type() { return type; }

    @Override public String toString() { return type + " " + stack; }
}
