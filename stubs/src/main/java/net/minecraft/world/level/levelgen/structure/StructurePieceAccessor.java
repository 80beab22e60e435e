// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.level.levelgen.structure;

/** Where a structure's planner puts the pieces it makes. */
public interface StructurePieceAccessor {
    /** addPiece */
    void m_142679_(StructurePiece piece);
}
