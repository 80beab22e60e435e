// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

/** How a template is placed: rotation about a pivot, a clip box, and the processors run on each block. */
public class StructurePlaceSettings {
    private Rotation rotation = Rotation.NONE;
    private BlockPos pivot = BlockPos.f_121853_;
    private BoundingBox boundingBox;
    private boolean keepLiquids = true;
    private boolean knownShape;
    private boolean finalizeEntities;
    private final List<StructureProcessor> processors = new ArrayList<>();

    /** setRotation */
    public StructurePlaceSettings m_74379_(Rotation rotation) { this.rotation = rotation; return this; }

    /** getRotation */
    public Rotation m_74404_() { return rotation; }

    /** setRotationPivot: the template position the rotation turns about. */
    public StructurePlaceSettings m_74385_(BlockPos pivot) { this.pivot = pivot; return this; }

    /** addProcessor: processors run in the order they were added. */
    public StructurePlaceSettings m_74383_(StructureProcessor processor) { processors.add(processor); return this; }

    /** setKeepLiquids: stored; the stand-in's placement replaces whatever is there. */
    public StructurePlaceSettings m_163782_(boolean keep) { this.keepLiquids = keep; return this; }

    /** setKnownShape: stored; the stand-in's placement sends no shape updates either way. */
    public StructurePlaceSettings m_74402_(boolean known) { this.knownShape = known; return this; }

    /** setFinalizeEntities: stored; the stand-in's templates hold no entities. */
    public StructurePlaceSettings m_74405_(boolean finalize) { this.finalizeEntities = finalize; return this; }

    /** Stand-in: the pivot set by m_74385_. */
    public BlockPos pivot() { return pivot; }

    /** Stand-in: the box placement is clipped to (null: no clip), set per chunk by template pieces. */
    public BoundingBox boundingBox() { return boundingBox; }
    public StructurePlaceSettings setBoundingBox(BoundingBox box) { this.boundingBox = box; return this; }

    /** Stand-in: the processors in order. */
    public List<StructureProcessor> processors() { return processors; }
}
