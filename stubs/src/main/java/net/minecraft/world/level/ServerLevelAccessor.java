// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;

/** A server-side world (or a view of one during placement). */
public interface ServerLevelAccessor extends LevelAccessor {
    /** getLevel: the server level behind it. */
    ServerLevel m_6018_();
}
