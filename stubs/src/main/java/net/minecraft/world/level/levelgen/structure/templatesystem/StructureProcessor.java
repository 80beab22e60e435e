// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

/** Changes or drops a template's block as it is placed. */
public abstract class StructureProcessor {
    /** Stand-in: the state to place at pos instead of the template's state, or null to place nothing. */
    public abstract BlockState process(ServerLevelAccessor level, BlockPos pos, BlockState state);
}
