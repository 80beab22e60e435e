// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A two-block door: a thin panel that closes across the side opposite its facing and swings to lie
 * along a side face when open. Both halves carry the same facing and open flag.
 */
public class DoorBlock extends Block {
    /** Stand-in: FACING */
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
    /** OPEN */
    public static final BooleanProperty f_52727_ = BooleanProperty.of("open");
    /** Stand-in: HALF */
    public static final EnumProperty<DoubleBlockHalf> HALF = EnumProperty.of("half", DoubleBlockHalf.class);

    private static final double T = 3.0 / 16.0;

    public DoorBlock(BlockBehaviour.Properties properties) {
        super(properties.m_60955_());
        m_49959_(f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH).m_61124_(f_52727_, false).m_61124_(HALF, DoubleBlockHalf.LOWER));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(FACING, f_52727_, HALF); }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) { return m_49966_().m_61124_(FACING, context.m_8125_()); }

    /** setOpen: opens or closes both halves of the door at pos. */
    public void m_153165_(Entity entity, Level level, BlockState state, BlockPos pos, boolean open) {
        if (!state.m_60713_(this) || state.m_61143_(f_52727_) == open) return;
        level.m_7731_(pos, state.m_61124_(f_52727_, open), 10);
        BlockPos other = state.m_61143_(HALF) == DoubleBlockHalf.LOWER ? pos.m_7494_() : pos.m_7495_();
        BlockState otherState = level.m_8055_(other);
        if (otherState.m_60713_(this) && otherState.m_61143_(HALF) != state.m_61143_(HALF))
            level.m_7731_(other, otherState.m_61124_(f_52727_, open), 10);
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) { return state.m_61124_(FACING, rotation.m_55954_(state.m_61143_(FACING))); }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        Direction facing = state.m_61143_(FACING);
        // Closed, the panel lies on the side opposite the facing; open, it lies along the side a
        // quarter turn counterclockwise of the closed panel.
        Direction side = state.m_61143_(f_52727_) ? Rotation.COUNTERCLOCKWISE_90.m_55954_(facing.m_122424_()) : facing.m_122424_();
        return switch (side) {
            case NORTH -> Shapes.box(0, 0, 0, 1, 1, T);
            case SOUTH -> Shapes.box(0, 0, 1 - T, 1, 1, 1);
            case WEST -> Shapes.box(0, 0, 0, T, 1, 1);
            default -> Shapes.box(1 - T, 0, 0, 1, 1, 1);
        };
    }
}
