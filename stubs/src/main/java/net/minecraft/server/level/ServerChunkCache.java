// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;

/** Tests only. */
public class ServerChunkCache {
    public ChunkGenerator m_8481_() { throw new UnsupportedOperationException("stand-in"); }
    public RandomState m_214994_() { throw new UnsupportedOperationException("stand-in"); }
}
