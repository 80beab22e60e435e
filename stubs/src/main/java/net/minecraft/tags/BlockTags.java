// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

/** The vanilla block tags this mod names. Their members are bound by the holder of the blocks (Blocks). */
public final class BlockTags {
    private BlockTags() {}

    private static TagKey<Block> create(String name) { return TagKey.m_203882_(Registries.BLOCK, new ResourceLocation(name)); }

    /** sand */
    public static final TagKey<Block> f_13029_ = create("sand");
    /** leaves */
    public static final TagKey<Block> f_13035_ = create("leaves");
    /** base_stone_overworld */
    public static final TagKey<Block> f_13061_ = create("base_stone_overworld");
    /** logs */
    public static final TagKey<Block> f_13106_ = create("logs");
    /** dirt */
    public static final TagKey<Block> f_144274_ = create("dirt");
}
