// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

/** A test on one block state, used by processor rules. */
public abstract class RuleTest {
    /** Stand-in: whether the state passes, drawing from random when the test is random. */
    public abstract boolean test(BlockState state, RandomSource random);
}
