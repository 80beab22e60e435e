// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.level.block.state.properties;

/** Which part of a block a slab fills. */
public enum SlabType {
    TOP, BOTTOM, DOUBLE;

    @Override public String toString() { return name().toLowerCase(java.util.Locale.ROOT); }
}
