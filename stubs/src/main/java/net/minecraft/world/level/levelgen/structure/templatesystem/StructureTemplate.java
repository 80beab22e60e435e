// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

/**
 * A saved block arrangement: block states and data markers at local positions from 0,0,0. A template
 * nobody filled is empty (size 0), as the game's is for a missing file.
 */
public class StructureTemplate {
    private final Map<BlockPos, BlockState> blocks = new LinkedHashMap<>();
    private final Map<BlockPos, String> markers = new LinkedHashMap<>();
    private int sizeX, sizeY, sizeZ;

    /** Stand-in: puts a block at a local position, growing the size to hold it. */
    public StructureTemplate setBlock(BlockPos local, BlockState state) { blocks.put(local.m_7949_(), state); grow(local); return this; }

    /** Stand-in: puts a data marker (a structure block in data mode) with its metadata at a local position. */
    public StructureTemplate addMarker(BlockPos local, String metadata) { markers.put(local.m_7949_(), metadata); grow(local); return this; }

    private void grow(BlockPos p) {
        sizeX = Math.max(sizeX, p.m_123341_() + 1); sizeY = Math.max(sizeY, p.m_123342_() + 1); sizeZ = Math.max(sizeZ, p.m_123343_() + 1);
    }

    /** transform: mirror (x or z negated), then turn about the pivot in quarter turns. */
    public static BlockPos m_74593_(BlockPos pos, Mirror mirror, Rotation rotation, BlockPos pivot) {
        int x = pos.m_123341_(), y = pos.m_123342_(), z = pos.m_123343_();
        if (mirror == Mirror.LEFT_RIGHT) z = -z;
        else if (mirror == Mirror.FRONT_BACK) x = -x;
        int px = pivot.m_123341_(), pz = pivot.m_123343_(), dx = x - px, dz = z - pz;
        return switch (rotation) {
            case CLOCKWISE_90 -> new BlockPos(px - dz, y, pz + dx);
            case CLOCKWISE_180 -> new BlockPos(px - dx, y, pz - dz);
            case COUNTERCLOCKWISE_90 -> new BlockPos(px + dz, y, pz - dx);
            default -> new BlockPos(x, y, z);
        };
    }

    private static BlockPos place(BlockPos local, StructurePlaceSettings settings, BlockPos pos) {
        return m_74593_(local, Mirror.NONE, settings.m_74404_(), settings.pivot()).m_121955_(pos);
    }

    /** getBoundingBox: the box between the placed first and last corners (an empty template gives a 2x2x2 box, as in the game). */
    public BoundingBox m_74633_(StructurePlaceSettings settings, BlockPos pos) {
        return BoundingBox.m_162375_(place(BlockPos.f_121853_, settings, pos), place(new BlockPos(sizeX - 1, sizeY - 1, sizeZ - 1), settings, pos));
    }

    /**
     * placeInWorld: sets each block, turned with the settings, inside the settings' clip box, after
     * the processors; false for an empty template. Data markers are not blocks here: see {@link #markers}.
     */
    public boolean m_230328_(ServerLevelAccessor level, BlockPos pos, BlockPos pivot, StructurePlaceSettings settings, RandomSource random, int flags) {
        if (blocks.isEmpty() && markers.isEmpty()) return false;
        BoundingBox clip = settings.boundingBox();
        for (Map.Entry<BlockPos, BlockState> e : blocks.entrySet()) {
            BlockPos at = place(e.getKey(), settings, pos);
            if (clip != null && !clip.m_71051_(at)) continue;
            BlockState state = e.getValue();
            for (StructureProcessor processor : settings.processors())
                if ((state = processor.process(level, at, state)) == null) break;
            if (state != null) level.m_7731_(at, state.m_60717_(settings.m_74404_()), flags);
        }
        return true;
    }

    /** Stand-in: the data markers placed with these settings at pos, as world position to metadata. */
    public Map<BlockPos, String> markers(StructurePlaceSettings settings, BlockPos pos) {
        Map<BlockPos, String> out = new LinkedHashMap<>();
        markers.forEach((local, data) -> out.put(place(local, settings, pos), data));
        return out;
    }
}
