// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world;

/** The hand that holds or uses an item. */
public enum InteractionHand {
    MAIN_HAND
}
