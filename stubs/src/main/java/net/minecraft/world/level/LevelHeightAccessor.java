// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.level;

/** The vertical extent of a world: the stand-in's is y -64 to 319. */
public interface LevelHeightAccessor {
    /** getMinBuildHeight */
    default int m_141937_() { return -64; }

    /** getMaxBuildHeight: one above the highest buildable y. */
    default int m_151558_() { return 320; }

    /** Stand-in: whether y lies outside the build height. */
    default boolean outsideBuildHeight(int y) { return y < m_141937_() || y >= m_151558_(); }
}
