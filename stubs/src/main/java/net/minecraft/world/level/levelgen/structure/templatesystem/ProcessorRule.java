// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

/** When the template's state passes input and the world's state there passes location, place output. */
public class ProcessorRule {
    private final RuleTest input;
    private final RuleTest location;
    private final BlockState output;

    public ProcessorRule(RuleTest input, RuleTest location, BlockState output) {
        this.input = input;
        this.location = location;
        this.output = output;
    }

    /** Stand-in: tests the template's state, then the state already in the world. */
    public boolean test(BlockState templateState, BlockState worldState, RandomSource random) {
        return input.test(templateState, random) && location.test(worldState, random);
    }

    /** Stand-in: the state placed when the rule matches. */
    public BlockState output() { return output; }
}
