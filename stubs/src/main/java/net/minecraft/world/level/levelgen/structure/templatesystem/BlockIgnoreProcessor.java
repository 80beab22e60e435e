// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

/** Leaves out the template's blocks of the listed kinds. */
public class BlockIgnoreProcessor extends StructureProcessor {
    /**
     * STRUCTURE_BLOCK: leaves out structure blocks. The stand-in's templates keep their data markers
     * apart from their blocks, so only a structure block stored as a plain block is left out here.
     */
    public static final BlockIgnoreProcessor f_74046_ = new BlockIgnoreProcessor(List.of(new ResourceLocation("structure_block")));

    private final List<ResourceLocation> ignored;

    private BlockIgnoreProcessor(List<ResourceLocation> ignored) {
        this.ignored = ignored;
    }

    @Override
    public BlockState process(ServerLevelAccessor level, BlockPos pos, BlockState state) {
        return ignored.contains(BuiltInRegistries.f_256975_.m_7981_(state.m_60734_())) ? null : state;
    }
}
