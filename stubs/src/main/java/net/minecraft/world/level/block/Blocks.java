// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.SpawnerBlockEntity;
import net.minecraft.world.level.block.grower.AbstractTreeGrower;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraft.core.registries.Registries;
import net.minecraft.util.RandomSource;

/**
 * The vanilla blocks this mod names (and the ground the flat world is made of), registered under
 * their vanilla names in the block registry. Their block items are made by Items.
 */
public class Blocks {
    /** AIR */
    public static final Block f_50016_ = register("air", new Block(Properties.of().air().m_60978_(0)));
    /** STONE */
    public static final Block f_50069_ = register("stone", new Block(Properties.of().m_60978_(1.5F)), BlockTags.f_13061_);
    /** GRASS_BLOCK */
    public static final Block f_50440_ = register("grass_block", new Block(Properties.of().m_60978_(0.6F).m_60918_(SoundType.f_56740_)), BlockTags.f_144274_);
    /** DIRT */
    public static final Block f_50493_ = register("dirt", new Block(Properties.of().m_60978_(0.5F).m_60918_(SoundType.f_56740_)), BlockTags.f_144274_);
    /** BEDROCK */
    public static final Block BEDROCK = register("bedrock", new Block(Properties.of().m_60978_(-1.0F).pushReaction(PushReaction.BLOCK)));
    /** WATER: a still water source; no shape, no collision, its fluid state is water. */
    public static final Block f_49990_ = register("water", new Block(Properties.of().water().m_60978_(100.0F)) {
        @Override
        public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return Shapes.empty(); }
    });
    /** GRAVEL */
    public static final Block f_49994_ = register("gravel", new Block(Properties.of().m_60978_(0.6F)));
    /** OAK_LOG */
    public static final Block f_49999_ = register("oak_log", new RotatedPillarBlock(Properties.of().m_60978_(2.0F).m_60918_(SoundType.f_56736_)), BlockTags.f_13106_);
    /** OAK_LEAVES */
    public static final Block f_50050_ = register("oak_leaves", new LeavesBlock(Properties.of().m_60978_(0.2F).m_60918_(SoundType.f_56740_).m_60955_()), BlockTags.f_13035_);
    /** OAK_PLANKS */
    public static final Block f_50705_ = register("oak_planks", new Block(Properties.of().m_60978_(2.0F).m_60918_(SoundType.f_56736_)));
    /** OAK_SAPLING */
    public static final Block f_50746_ = register("oak_sapling", new SaplingBlock(new AbstractTreeGrower() {
        @Override
        protected ResourceKey<ConfiguredFeature<?, ?>> m_213888_(RandomSource random, boolean flowers) {
            // Ignores both the random source and the flowers flag and always names the plain oak
            // feature, unlike vanilla's oak grower, which sometimes picks a fancy oak or a
            // bee-nest variant.
            return ResourceKey.m_135785_(Registries.f_256911_, new ResourceLocation("oak"));
        }
    }, Properties.of().noCollision().m_60978_(0.0F).m_60918_(SoundType.f_56740_).pushReaction(PushReaction.DESTROY)));
    /** OAK_STAIRS */
    public static final Block f_50086_ = register("oak_stairs", new StairBlock(() -> f_50705_.m_49966_(), Properties.m_60926_(f_50705_)));
    /** OAK_SLAB */
    public static final Block f_50398_ = register("oak_slab", new SlabBlock(Properties.m_60926_(f_50705_)));
    /** DEEPSLATE_TILES */
    public static final Block f_152559_ = register("deepslate_tiles", new Block(Properties.of().m_60978_(3.5F)));
    /** DEEPSLATE_BRICKS */
    public static final Block f_152589_ = register("deepslate_bricks", new Block(Properties.of().m_60978_(3.5F)));
    /** CRACKED_DEEPSLATE_BRICKS */
    public static final Block f_152594_ = register("cracked_deepslate_bricks", new Block(Properties.m_60926_(f_152589_)));
    /** CRACKED_DEEPSLATE_TILES */
    public static final Block f_152595_ = register("cracked_deepslate_tiles", new Block(Properties.m_60926_(f_152559_)));
    /** POPPY: a flower, no collision. */
    public static final Block f_50112_ = register("poppy", new Block(Properties.of().noCollision().m_60978_(0.0F).m_60918_(SoundType.f_56740_).pushReaction(PushReaction.DESTROY)) {
        // Unlike vanilla's FlowerBlock, this plain Block does not shift its shape by the
        // per-position horizontal offset that flowers use.
        @Override
        public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return m_49796_(5, 0, 5, 11, 10, 11); }
    });
    /** ICE */
    public static final Block f_50126_ = register("ice", new Block(Properties.of().m_60978_(0.5F).m_60955_()));
    /** SNOW_BLOCK */
    public static final Block f_50127_ = register("snow_block", new Block(Properties.of().m_60978_(0.2F)));
    /** PACKED_ICE */
    public static final Block f_50354_ = register("packed_ice", new Block(Properties.of().m_60978_(0.5F)));
    /** BLUE_ICE */
    public static final Block f_50568_ = register("blue_ice", new Block(Properties.of().m_60978_(2.8F)));
    /** PUMPKIN */
    public static final Block f_50133_ = register("pumpkin", new Block(Properties.of().m_60978_(1.0F).m_60918_(SoundType.f_56736_)));
    /** CARVED_PUMPKIN */
    public static final Block f_50143_ = register("carved_pumpkin", new CarvedPumpkinBlock(Properties.m_60926_(f_50133_)));
    /** JACK_O_LANTERN */
    public static final Block f_50144_ = register("jack_o_lantern", new CarvedPumpkinBlock(Properties.m_60926_(f_50133_).m_60953_(state -> 15)));
    /** SPAWNER: keeps a spawner block entity. */
    public static final Block f_50085_ = register("spawner", new Block(Properties.of().m_60978_(5.0F).m_60955_().pushReaction(PushReaction.BLOCK)) {
        @Override
        public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new SpawnerBlockEntity(pos, state); }
    });
    /** IRON_DOOR */
    public static final Block f_50166_ = register("iron_door", new DoorBlock(Properties.of().m_60978_(5.0F).pushReaction(PushReaction.DESTROY)));
    /** HAY_BLOCK */
    public static final Block f_50335_ = register("hay_block", new RotatedPillarBlock(Properties.of().m_60978_(0.5F).m_60918_(SoundType.f_56740_)));
    /** BONE_BLOCK */
    public static final Block f_50453_ = register("bone_block", new RotatedPillarBlock(Properties.of().m_60978_(2.0F)));
    /** SOUL_LANTERN */
    public static final Block f_50682_ = register("soul_lantern", new LanternBlock(Properties.of().m_60978_(3.5F).m_60953_(state -> 10).pushReaction(PushReaction.DESTROY)));
    /** Tests only. */
    public static final Block f_50004_ = null, f_50681_ = null, f_50609_ = null, f_152555_ = null, f_50267_ = null, f_50266_ = null, f_50141_ = null, f_50081_ = null, f_50652_ = null;

    @SafeVarargs
    private static Block register(String name, Block block, TagKey<Block>... tags) {
        // Unlike vanilla, where block tags are filled from data packs, this stub binds each tag to
        // the block in code when the block is registered.
        for (TagKey<Block> tag : tags) tag.bind(block);
        return BuiltInRegistries.f_256975_.register(new ResourceLocation(name), block);
    }
}
