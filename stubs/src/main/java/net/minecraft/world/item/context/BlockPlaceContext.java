// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A block being placed: into the clicked block when that one can be replaced, else into the block
 * next to the clicked face.
 */
public class BlockPlaceContext extends UseOnContext {
    private final BlockPos relativePos;
    private final boolean replaceClicked;

    public BlockPlaceContext(UseOnContext context) {
        this(context.m_43725_(), context.m_43723_(), context.hand(), context.m_43722_(), context.hitResult());
    }

    public BlockPlaceContext(Level level, Player player, InteractionHand hand, ItemStack stack, BlockHitResult hit) {
        super(level, player, hand, stack, hit);
        this.relativePos = hit.m_82425_().m_121945_(hit.m_82434_());
        BlockState clicked = level.m_8055_(hit.m_82425_());
        this.replaceClicked = replaceable(clicked) || clicked.m_60734_().canBeReplaced(clicked, this);
    }

    /** Stand-in: canBeReplaced, air and the blocks declared replaceable give way to a placed block. */
    static boolean replaceable(BlockState state) {
        return state.m_60795_() || state.m_247087_();
    }

    /** getClickedPos: where the block goes. */
    @Override
    public BlockPos m_8083_() {
        return replaceClicked ? super.m_8083_() : relativePos;
    }

    /** Stand-in: canPlace, the target block gives way and lies inside the build limits. */
    public boolean canPlace() {
        BlockPos pos = m_8083_();
        return pos.m_123342_() >= -64 && pos.m_123342_() <= 319 && (replaceClicked || replaceable(m_43725_().m_8055_(pos)));
    }
}
