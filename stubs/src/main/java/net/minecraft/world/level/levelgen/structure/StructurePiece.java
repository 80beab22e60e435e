// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

/** One part of a structure: a typed box that places its blocks chunk by chunk. */
public abstract class StructurePiece {
    private static final String[] BOX_KEYS = {"BB0", "BB1", "BB2", "BB3", "BB4", "BB5"};
    protected final StructurePieceType type;
    protected int genDepth;
    protected BoundingBox boundingBox;

    protected StructurePiece(StructurePieceType type, int genDepth, BoundingBox box) {
        this.type = type;
        this.genDepth = genDepth;
        this.boundingBox = box;
    }

    /** Reads the box and depth that {@link #save} wrote. */
    protected StructurePiece(StructurePieceType type, CompoundTag tag) {
        this(type, tag.m_128451_("GD"), new BoundingBox(tag.m_128451_("BB0"), tag.m_128451_("BB1"), tag.m_128451_("BB2"),
            tag.m_128451_("BB3"), tag.m_128451_("BB4"), tag.m_128451_("BB5")));
    }

    /** addAdditionalSaveData: the subclass's own keys. */
    protected abstract void m_183620_(StructurePieceSerializationContext ctx, CompoundTag tag);

    /** postProcess: places the part of this piece inside chunkBox. */
    public abstract void m_213694_(WorldGenLevel level, StructureManager structures, ChunkGenerator generator,
                                   RandomSource random, BoundingBox chunkBox, ChunkPos chunk, BlockPos pivot);

    /** getBoundingBox */
    public BoundingBox m_73547_() { return boundingBox; }

    /** isCloseToChunk: the box comes within the given number of blocks of the chunk's columns. */
    public boolean m_73411_(ChunkPos chunk, int distance) {
        int x = chunk.m_45604_(), z = chunk.m_45605_();
        return boundingBox.intersects(x - distance, z - distance, x + 15 + distance, z + 15 + distance);
    }

    /** Stand-in: the piece as a tag, keyed by its registered piece type ("id"). */
    public CompoundTag save(StructurePieceSerializationContext ctx) {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("id", String.valueOf(BuiltInRegistries.STRUCTURE_PIECE.m_7981_(type)));
        int[] box = {boundingBox.m_162395_(), boundingBox.m_162396_(), boundingBox.m_162398_(), boundingBox.m_162399_(), boundingBox.m_162400_(), boundingBox.m_162401_()};
        for (int i = 0; i < 6; i++) tag.m_128405_(BOX_KEYS[i], box[i]);
        tag.m_128405_("GD", genDepth);
        m_183620_(ctx, tag);
        return tag;
    }

    /** Stand-in: rebuilds a saved piece through the piece type registered under its "id". */
    public static StructurePiece load(StructurePieceSerializationContext ctx, CompoundTag tag) {
        StructurePieceType type = BuiltInRegistries.STRUCTURE_PIECE.m_7745_(new ResourceLocation(tag.m_128461_("id")));
        if (type == null) throw new IllegalArgumentException("Unknown structure piece type " + tag.m_128461_("id"));
        return type.load(ctx, tag);
    }
}
