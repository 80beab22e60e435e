// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.level.material;

/** The fluid in a block space: water (a full source) or nothing. */
public final class FluidState {
    /** Stand-in: no fluid. */
    public static final FluidState EMPTY = new FluidState(false);
    /** Stand-in: a water source. */
    public static final FluidState WATER = new FluidState(true);

    private final boolean water;

    private FluidState(boolean water) { this.water = water; }

    /** isEmpty */
    public boolean m_76178_() { return !water; }

    @Override public String toString() { return water ? "water" : "empty"; }
}
