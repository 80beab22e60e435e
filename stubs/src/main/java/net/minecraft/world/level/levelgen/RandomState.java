// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.level.levelgen;

/** The noise state world generation samples; the flat stand-in world samples none. */
public final class RandomState {
    private final long seed;

    public RandomState(long seed) { this.seed = seed; }
}
