// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * One immutable state of a block: the block and a value for each of its properties. Every state is
 * made once by the block's StateDefinition, so states compare by identity.
 */
public class BlockState {
    private static final double EPS = 1.0E-7;

    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = values;
    }

    /** getBlock */
    public Block m_60734_() { return block; }

    /** is(Block) */
    public boolean m_60713_(Block other) { return block == other; }

    /** is(TagKey): whether the block is in the tag. */
    public boolean m_204336_(TagKey<Block> tag) { return tag.contains(block); }

    /** isAir */
    public boolean m_60795_() { return block.properties.isAir; }

    /** getFluidState: water for a water block, empty otherwise. */
    public FluidState m_60819_() { return block.properties.liquid ? FluidState.WATER : FluidState.EMPTY; }

    /** canBeReplaced: placing a block here replaces this one (air, water). */
    public boolean m_247087_() { return block.properties.replaceable; }

    /** hasProperty */
    public boolean m_61138_(Property<?> property) { return values.containsKey(property); }

    /** getValue */
    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        Comparable<?> v = values.get(property);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + block);
        return property.getValueClass().cast(v);
    }

    /** setValue: the state with this one value changed. */
    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) {
        Comparable<?> old = values.get(property);
        if (old == null) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + block);
        if (old.equals(value)) return this;
        if (!property.getPossibleValues().contains(value))
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + block + ", it is not an allowed value");
        Map<Property<?>, Comparable<?>> next = new LinkedHashMap<>(values);
        next.put(property, value);
        return block.m_49965_().stateFor(next);
    }

    /** rotate */
    public BlockState m_60717_(Rotation rotation) { return block.m_6843_(this, rotation); }

    /** Stand-in: the outline shape. */
    public VoxelShape getShape(BlockGetter level, BlockPos pos) { return block.m_5940_(this, level, pos, CollisionContext.empty()); }

    /** getCollisionShape */
    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) { return block.collisionShape(this, level, pos, CollisionContext.empty()); }

    /**
     * isFaceSturdy: whether one box of the collision shape covers the whole face on that side of the
     * block, so something may rest on it.
     */
    public boolean m_60783_(BlockGetter level, BlockPos pos, Direction face) {
        for (AABB b : m_60812_(level, pos).boxes()) {
            boolean covers = switch (face.m_122434_()) {
                case X -> b.f_82289_ <= EPS && b.f_82292_ >= 1 - EPS && b.f_82290_ <= EPS && b.f_82293_ >= 1 - EPS;
                case Y -> b.f_82288_ <= EPS && b.f_82291_ >= 1 - EPS && b.f_82290_ <= EPS && b.f_82293_ >= 1 - EPS;
                case Z -> b.f_82288_ <= EPS && b.f_82291_ >= 1 - EPS && b.f_82289_ <= EPS && b.f_82292_ >= 1 - EPS;
            };
            boolean touches = switch (face) {
                case DOWN -> b.f_82289_ <= EPS;
                case UP -> b.f_82292_ >= 1 - EPS;
                case NORTH -> b.f_82290_ <= EPS;
                case SOUTH -> b.f_82293_ >= 1 - EPS;
                case WEST -> b.f_82288_ <= EPS;
                case EAST -> b.f_82291_ >= 1 - EPS;
            };
            if (covers && touches) return true;
        }
        return false;
    }

    /** canSurvive */
    public boolean m_60710_(LevelReader level, BlockPos pos) { return block.m_7898_(this, level, pos); }

    /** use: the block's answer to a right click, at the hit's block position. */
    public InteractionResult m_60664_(Level level, Player player, InteractionHand hand, BlockHitResult hit) {
        return block.m_6227_(this, level, hit.m_82425_(), player, hand, hit);
    }

    /** hasAnalogOutputSignal */
    public boolean m_60674_() { return block.m_7278_(this); }

    /** getAnalogOutputSignal */
    public int m_60746_(Level level, BlockPos pos) { return block.m_6782_(this, level, pos); }
    public int m_60674_(Level level, BlockPos pos) { return m_60746_(level, pos); }
    public net.minecraft.world.level.material.PushReaction m_60811_() { return block.getPistonPushReaction(this); }
    public net.minecraft.world.MenuProvider m_60750_(Level level, BlockPos pos) { throw new UnsupportedOperationException("stand-in"); }

    /** getLightEmission (Forge): the light this state gives off at pos. */
    public int getLightEmission(BlockGetter level, BlockPos pos) { return block.getLightEmission(this, level, pos); }

    /** Stand-in: whether random ticks reach this state. */
    public boolean isRandomlyTicking() { return block.isRandomlyTicking(this); }

    /** Stand-in: one random tick. */
    public void randomTick(ServerLevel level, BlockPos pos, RandomSource random) { block.randomTick(this, level, pos, random); }

    /** Stand-in: whether it blocks sky light (a non-air block that occludes). */
    public boolean blocksSkyLight() { return !m_60795_() && block.properties.canOcclude; }

    @Override public String toString() {
        ResourceLocation name = BuiltInRegistries.f_256975_.m_7981_(block);
        String base = name == null ? block.getClass().getSimpleName() : name.toString();
        if (values.isEmpty()) return base;
        return base + values.entrySet().stream().map(e -> e.getKey().getName() + "=" + name(e.getKey(), e.getValue()))
            .collect(Collectors.joining(",", "[", "]"));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> String name(Property<T> p, Comparable<?> v) { return p.valueName((T) v); }
}
