// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.entity;

/** Data shared by the members of one spawn group, handed through finalizeSpawn. */
public interface SpawnGroupData {
}
