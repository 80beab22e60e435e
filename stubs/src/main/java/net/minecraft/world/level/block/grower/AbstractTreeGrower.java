// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.level.block.grower;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

/** Names the tree feature a sapling grows into. */
public abstract class AbstractTreeGrower {
    /** getConfiguredFeature: the key of the tree to grow. */
    protected abstract ResourceKey<ConfiguredFeature<?, ?>> m_213888_(RandomSource random, boolean flowers);

    /**
     * Stand-in: growTree: the sapling at pos gives way to the configured feature its key names, loaded by
     * the server from data; false, the sapling left standing, when there is no such feature or no room.
     */
    public boolean grow(ServerLevel level, BlockPos pos, BlockState sapling, RandomSource random) {
        ConfiguredFeature<?, ?> feature = level.m_7654_().feature(m_213888_(random, false).m_135782_());
        if (feature == null) return false;
        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 4);
        if (feature.place(level, pos, random)) return true;
        level.m_7731_(pos, sapling, 4);
        return false;
    }
}
