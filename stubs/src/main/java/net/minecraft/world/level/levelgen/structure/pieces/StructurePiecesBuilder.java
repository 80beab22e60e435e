// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.level.levelgen.structure.pieces;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructurePieceAccessor;

/** Collects the pieces a structure's planner adds, in order. */
public class StructurePiecesBuilder implements StructurePieceAccessor {
    private final List<StructurePiece> pieces = new ArrayList<>();

    @Override public void m_142679_(StructurePiece piece) { pieces.add(piece); }
    public PiecesContainer m_192780_() { return new PiecesContainer(pieces); }

    /** Stand-in: the pieces added so far. */
    public List<StructurePiece> pieces() { return pieces; }
}
