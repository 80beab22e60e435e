// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

/** Replaces a placed block by the output of the first rule it matches. */
public class RuleProcessor extends StructureProcessor {
    private final List<ProcessorRule> rules;

    public RuleProcessor(List<? extends ProcessorRule> rules) {
        this.rules = List.copyOf(rules);
    }

    /** The random draws come from the position, so a block swaps the same way on every placement. */
    @Override
    public BlockState process(ServerLevelAccessor level, BlockPos pos, BlockState state) {
        RandomSource random = RandomSource.m_216335_(pos.m_121878_());
        BlockState existing = level.m_8055_(pos);
        for (ProcessorRule rule : rules)
            if (rule.test(state, existing, random)) return rule.output();
        return state;
    }
}
