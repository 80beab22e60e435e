// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.entity;

/** Why a mob was spawned. */
public enum MobSpawnType {
    SPAWNER,
    EVENT,
    CONVERSION,
    SPAWN_EGG,
    COMMAND
}
