// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.level.block;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A straight stair: a half slab plus a raised back half on the side it faces. */
public class StairBlock extends Block {
    /** Stand-in: FACING */
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
    /** HALF */
    public static final EnumProperty<Half> f_56842_ = EnumProperty.of("half", Half.class);

    /** Forge's constructor, with the base state (the planks it is cut from) supplied lazily. */
    public StairBlock(Supplier<BlockState> base, BlockBehaviour.Properties properties) {
        // The base supplier is dropped here, whereas vanilla's StairBlock keeps its base block and
        // takes values such as explosion resistance from it.
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH).m_61124_(f_56842_, Half.BOTTOM));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(FACING, f_56842_); }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // Vanilla also makes a top stair when a side face is clicked in its upper half; this stub
        // only checks for a clicked bottom face.
        return m_49966_().m_61124_(FACING, context.m_8125_())
            .m_61124_(f_56842_, context.m_43719_() == Direction.DOWN ? Half.TOP : Half.BOTTOM);
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) { return state.m_61124_(FACING, rotation.m_55954_(state.m_61143_(FACING))); }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        boolean top = state.m_61143_(f_56842_) == Half.TOP;
        VoxelShape slab = top ? Shapes.box(0, 0.5, 0, 1, 1, 1) : Shapes.box(0, 0, 0, 1, 0.5, 1);
        double y1 = top ? 0 : 0.5, y2 = top ? 0.5 : 1;
        VoxelShape step = switch (state.m_61143_(FACING)) {
            case SOUTH -> Shapes.box(0, y1, 0.5, 1, y2, 1);
            case WEST -> Shapes.box(0, y1, 0, 0.5, y2, 1);
            case EAST -> Shapes.box(0.5, y1, 0, 1, y2, 1);
            default -> Shapes.box(0, y1, 0, 1, y2, 0.5);
        };
        return Shapes.or(slab, step);
    }
}
