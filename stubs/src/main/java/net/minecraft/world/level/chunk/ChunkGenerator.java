// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;

/**
 * The stand-in's only generator: plain flat ground, the same in every column (bedrock at y -64, dirt at
 * -63 and -62, grass at -61, air above). It answers what the ground would be before anything was placed.
 */
public class ChunkGenerator {
    /** Stand-in: the lowest y of the ground layers. */
    public static final int GROUND_MIN_Y = -64;
    /** Stand-in: the y of the top ground layer (grass). */
    public static final int GROUND_TOP_Y = -61;

    /** Stand-in: the generated block at height y. */
    public BlockState groundAt(int y) {
        if (y == GROUND_MIN_Y) return Blocks.BEDROCK.m_49966_();
        if (y > GROUND_MIN_Y && y < GROUND_TOP_Y) return Blocks.f_50493_.m_49966_();
        if (y == GROUND_TOP_Y) return Blocks.f_50440_.m_49966_();
        return Blocks.f_50016_.m_49966_();
    }

    public net.minecraft.world.level.biome.BiomeSource m_62218_() { throw new UnsupportedOperationException("stand-in"); }

    /** getSeaLevel: the flat world's sea lies below its ground, so it has no water. */
    public int m_6337_() { return -63; }

    /** getBaseHeight: one above the highest generated block the type counts. */
    public int m_223221_(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random) {
        for (int y = Math.min(GROUND_TOP_Y, level.m_151558_() - 1); y >= level.m_141937_(); y--)
            if (type.counts(groundAt(y))) return y + 1;
        return level.m_141937_();
    }

    /** getBaseColumn: the generated blocks of the column. */
    public NoiseColumn m_214184_(int x, int z, LevelHeightAccessor level, RandomState random) {
        int min = level.m_141937_();
        BlockState[] column = new BlockState[level.m_151558_() - min];
        for (int i = 0; i < column.length; i++) column[i] = groundAt(min + i);
        return new NoiseColumn(min, column);
    }
}
