// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.level.levelgen.structure;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;

/** A generated structure: its pieces, started in one chunk. Valid when it has pieces. */
public class StructureStart {
    private final Structure structure;
    private final ChunkPos chunk;
    private final List<StructurePiece> pieces;

    public StructureStart(Structure structure, ChunkPos chunk, List<StructurePiece> pieces) {
        this.structure = structure;
        this.chunk = chunk;
        this.pieces = List.copyOf(pieces);
    }

    /** Stand-in: the structure that made this start. */
    public Structure structure() { return structure; }

    /** Stand-in: the chunk it started in. */
    public ChunkPos chunk() { return chunk; }

    /** getPieces */
    public List<StructurePiece> m_73602_() { return pieces; }

    /** isValid */
    public boolean m_73603_() { return !pieces.isEmpty(); }

    /** getBoundingBox: the box holding every piece (throws for an invalid start, which has none). */
    public BoundingBox m_73601_() {
        BoundingBox first = pieces.get(0).m_73547_();
        BoundingBox box = new BoundingBox(first.m_162395_(), first.m_162396_(), first.m_162398_(), first.m_162399_(), first.m_162400_(), first.m_162401_());
        for (StructurePiece piece : pieces) box.encapsulate(piece.m_73547_());
        return box;
    }

    /** placeInChunk: runs every piece that meets chunkBox, in order, clipped to it. */
    public void m_226850_(WorldGenLevel level, StructureManager structures, ChunkGenerator generator, RandomSource random, BoundingBox chunkBox, ChunkPos chunkPos) {
        if (pieces.isEmpty()) return;
        BoundingBox box = m_73601_();
        BlockPos pivot = new BlockPos((box.m_162395_() + box.m_162399_()) / 2, box.m_162396_(), (box.m_162398_() + box.m_162401_()) / 2);
        for (StructurePiece piece : pieces)
            if (piece.m_73547_().intersects(chunkBox)) piece.m_213694_(level, structures, generator, random, chunkBox, chunkPos, pivot);
    }
}
