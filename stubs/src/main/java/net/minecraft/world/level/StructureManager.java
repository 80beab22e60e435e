// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructureStart;

/** A level's structures: placing a generated start into the level. */
public class StructureManager {
    /**
     * Stand-in: places a valid start in level chunk by chunk, as generation does (each chunk's pieces
     * clipped to that chunk's column, with a random drawn from the chunk), and lists it in a server level's
     * structures (at its chunk's corner block, y 0, where the game reports a start) for locating.
     */
    public void place(StructureStart start, WorldGenLevel level, ChunkGenerator generator) {
        if (!start.m_73603_()) return;
        BoundingBox box = start.m_73601_();
        for (int cx = box.m_162395_() >> 4; cx <= box.m_162399_() >> 4; cx++)
            for (int cz = box.m_162398_() >> 4; cz <= box.m_162401_() >> 4; cz++) {
                BoundingBox column = new BoundingBox(cx << 4, level.m_141937_(), cz << 4, (cx << 4) + 15, level.m_151558_(), (cz << 4) + 15);
                RandomSource random = RandomSource.m_216335_(((long) cx << 32) ^ (cz & 0xFFFFFFFFL));
                start.m_226850_(level, this, generator, random, column, new ChunkPos(cx, cz));
            }
        if (level instanceof ServerLevel server)
            server.structures.add(new ServerLevel.PlacedStructure(start.structure(), new BlockPos(start.chunk().m_45604_(), 0, start.chunk().m_45605_())));
    }
}
