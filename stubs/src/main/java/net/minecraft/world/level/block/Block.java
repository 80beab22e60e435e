// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A block: its properties, its states and its rules. */
public class Block extends BlockBehaviour implements ItemLike {
    /** stateDefinition: every state of this block. */
    protected final StateDefinition<Block, BlockState> f_49792_;
    private BlockState defaultState;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        m_7926_(builder);
        this.f_49792_ = builder.create(BlockState::new);
        this.defaultState = f_49792_.m_61090_();
    }

    /** createBlockStateDefinition: adds this block's properties. */
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {}

    /** getStateDefinition */
    public StateDefinition<Block, BlockState> m_49965_() { return f_49792_; }

    /** defaultBlockState */
    public final BlockState m_49966_() { return defaultState; }

    /** registerDefaultState */
    protected final void m_49959_(BlockState state) { this.defaultState = state; }

    /** getStateForPlacement: the state a block item places; the default state unless overridden. */
    public BlockState m_5573_(BlockPlaceContext context) { return m_49966_(); }

    /** Stand-in: canBeReplaced: whether a block placed by clicking this one goes into its cell (no by default). */
    public boolean canBeReplaced(BlockState state, BlockPlaceContext context) { return false; }

    /** appendHoverText: tooltip lines of the block's item. */
    public void m_5871_(ItemStack stack, BlockGetter level, List<Component> tooltip, TooltipFlag flag) {}

    /** animateTick: client-side display ticks near the player (nothing by default). */
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {}

    /** getLightEmission (Forge): the light the state gives off, from the properties unless overridden. */
    public int getLightEmission(BlockState state, BlockGetter level, BlockPos pos) { return properties.lightEmission.applyAsInt(state); }

    /** getPistonPushReaction (Forge) */
    public PushReaction getPistonPushReaction(BlockState state) { return properties.pushReaction; }

    /** Stand-in: the block entity this block keeps at pos, or null for none. */
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return null; }

    /** asItem: the item registered under this block's name, or null. */
    @Override
    public Item m_5456_() {
        ResourceLocation name = BuiltInRegistries.f_256975_.m_7981_(this);
        return name == null ? null : BuiltInRegistries.f_257033_.m_7745_(name);
    }

    /** box: a shape from pixel coordinates (0..16). */
    public static VoxelShape m_49796_(double x1, double y1, double z1, double x2, double y2, double z2) {
        return Shapes.box(x1 / 16.0, y1 / 16.0, z1 / 16.0, x2 / 16.0, y2 / 16.0, z2 / 16.0);
    }

    /** popResource: drops the stack as an item entity in the block's space, picked up after 10 ticks (server only). */
    public static void m_49840_(Level level, BlockPos pos, ItemStack stack) {
        if (level.f_46443_ || stack.m_41619_()) return;
        double x = pos.m_123341_() + 0.5 + (level.f_46441_.m_188500_() - 0.5) * 0.5;
        double y = pos.m_123342_() + 0.5 + (level.f_46441_.m_188500_() - 0.5) * 0.5 - 0.125;
        double z = pos.m_123343_() + 0.5 + (level.f_46441_.m_188500_() - 0.5) * 0.5;
        ItemEntity item = new ItemEntity(level, x, y, z, stack);
        item.m_32010_(10);
        level.m_7967_(item);
    }

    @Override public String toString() {
        ResourceLocation name = BuiltInRegistries.f_256975_.m_7981_(this);
        return "Block{" + (name == null ? getClass().getSimpleName() : name) + "}";
    }
}
