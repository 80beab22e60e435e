// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.entity;

/** What moves an entity in Entity.move. */
public enum MoverType {
    SELF,
    PLAYER
}
