// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.level;

/** The world a structure piece places its blocks into (the server level itself in the stand-in). */
public interface WorldGenLevel extends ServerLevelAccessor {
}
