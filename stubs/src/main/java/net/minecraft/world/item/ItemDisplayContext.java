// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.item;

/** How an item is being displayed when rendered. */
public enum ItemDisplayContext {
    /** FIXED: drawn as a fixed object in the world (item frames, the mod's broom). */
    FIXED,
    /** GROUND: lying on the ground or flying as a thrown item. */
    GROUND
}
