// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.level.block.state.BlockState;

/** A world that can be read and written. */
public interface LevelAccessor extends LevelReader {
    /** setBlock: stores the state at pos; false when nothing changed or pos is outside the build height. */
    boolean m_7731_(BlockPos pos, BlockState state, int flags);

    /** getDifficulty */
    Difficulty m_46791_();

    /** getCurrentDifficultyAt */
    DifficultyInstance m_6436_(BlockPos pos);
}
