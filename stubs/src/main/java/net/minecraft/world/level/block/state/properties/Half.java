// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.level.block.state.properties;

/** Top or bottom half of a block (stairs). */
public enum Half {
    TOP, BOTTOM;

    @Override public String toString() { return name().toLowerCase(java.util.Locale.ROOT); }
}
