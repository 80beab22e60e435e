// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.level.material;

/** How a piston treats a block. */
public enum PushReaction {
    NORMAL, DESTROY, BLOCK
}
