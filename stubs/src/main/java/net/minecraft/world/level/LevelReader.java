// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

/** A world that can be read: blocks, light, heights and collisions. */
public interface LevelReader extends BlockGetter {
    /** isLoaded: every position within the build height is loaded in the stand-in. */
    boolean m_46749_(BlockPos pos);

    /** getBrightness: the light of one layer at pos, 0..15. */
    int m_45517_(LightLayer layer, BlockPos pos);

    /** getMaxLocalRawBrightness: block light or sky light darkened by the time of day, whichever is brighter. */
    int m_46803_(BlockPos pos);

    /** getHeightmapPos: the first position above the highest block of the column that the type counts. */
    BlockPos m_5452_(Heightmap.Types type, BlockPos pos);

    /** noCollision(Entity): the entity's box meets no block collision shape. */
    boolean m_45786_(Entity entity);

    /** noCollision(Entity, AABB) */
    boolean m_45756_(Entity entity, AABB box);

    /** containsAnyLiquid */
    boolean m_46855_(AABB box);
}
