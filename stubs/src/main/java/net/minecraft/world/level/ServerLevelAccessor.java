// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.level;

/** A server-side world (or a view of one during placement). */
public interface ServerLevelAccessor extends LevelAccessor {
}
