// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

/** Passes every state. */
public class AlwaysTrueTest extends RuleTest {
    /** INSTANCE */
    public static final AlwaysTrueTest f_73954_ = new AlwaysTrueTest();

    private AlwaysTrueTest() {}

    @Override public boolean test(BlockState state, RandomSource random) { return true; }
}
