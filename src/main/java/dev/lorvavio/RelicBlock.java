/*
 * Defines one block class whose behaviour branches on a kind string passed to the constructor,
 * such as candy_bowl, coffin, gravestone, ghost_flower, warding_rune, scarecrow or ritual_altar;
 * unlisted kinds fall to defaults. The constructor derives properties, sound type and a per-kind
 * number from that string, and each overridden hook tests kind again. A misspelt kind therefore
 * quietly gets default behaviour. State holds a facing direction plus a CANDY count that only the
 * candy bowl reads or changes. Interaction is a chain of kind branches in m_6227_: the bowl stores
 * and hands out candy_corn, the scarecrow and gravestone give feedback, the coffin looks for a
 * free side, and the altar spends a royal_seed to spawn a PumpkinKing.
 */
package dev.lorvavio;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * One class for every special Halloween block; the behaviour is chosen by its kind.
 */
public class RelicBlock extends HorizontalDirectionalBlock {
    /**
     * Candy held by a bowl, from 0 to 4. It is registered on every kind, but only candy_bowl ever
     * reads or writes it.
     */
    public static final IntegerProperty CANDY = IntegerProperty.m_61631_("candy", 0, 4);
    /**
     * Compared with exact equals in every hook, so it must match one of the literals character for
     * character.
     */
    private final String kind;

    public RelicBlock(String kind) {
        // ghost_flower copies a different base block and gets 0 instead of 2.0. coffin and
        // candy_bowl share one sound type, scarecrow and ghost_flower another, and the rest a
        // third. The lambda ignores state: ritual_altar gives 7, warding_rune 5, ghost_flower 4
        // and any other kind 0.
        super(BlockBehaviour.Properties.m_60926_(kind.equals("ghost_flower") ? Blocks.f_50112_ : Blocks.f_50069_)
                .m_60978_(kind.equals("ghost_flower") ? 0f : 2.0f).m_60955_()
                .m_60918_(kind.equals("coffin") || kind.equals("candy_bowl") ? SoundType.f_56736_
                        : kind.equals("scarecrow") || kind.equals("ghost_flower") ? SoundType.f_56740_ : SoundType.f_56742_)
                .m_60953_(s -> kind.equals("ritual_altar") ? 7 : kind.equals("warding_rune") ? 5 : kind.equals("ghost_flower") ? 4 : 0));
        this.kind = kind;
        // The default state faces NORTH with CANDY at 0, so a newly placed bowl starts empty.
        m_49959_(this.f_49792_.m_61090_().m_61124_(f_54117_, Direction.NORTH).m_61124_(CANDY, 0));
    }

    @Override
    public void m_5871_(ItemStack stack, @Nullable BlockGetter level, List<Component> tip, TooltipFlag flag) {
        // The key is built from kind, so a gravestone shows tooltip.halloween.gravestone in gray,
        // and each kind needs its own translation.
        tip.add(Component.m_237115_("tooltip.halloween." + kind).m_130940_(ChatFormatting.GRAY));
    }

    /**
     * Registers facing and CANDY together, so every kind's states carry a CANDY value even when it
     * is unused.
     */
    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> b) { b.m_61104_(f_54117_, CANDY); }

    /**
     * Only the facing is rotated; CANDY passes through unchanged.
     */
    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) { return state.m_61124_(f_54117_, rotation.m_55954_(state.m_61143_(f_54117_))); }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) { return state.m_60717_(mirror.m_54846_(state.m_61143_(f_54117_))); }

    /**
     * True only for candy_bowl, matching the next method, which is the only one that turns CANDY
     * into a number.
     */
    @Override
    public boolean m_7278_(BlockState state) { return kind.equals("candy_bowl"); }

    /**
     * Scales CANDY by 3: an empty bowl gives 0, two candies give 6 and a full bowl gives 12. Every
     * other kind gives 0.
     */
    @Override
    public int m_6782_(BlockState state, Level level, BlockPos pos) { return kind.equals("candy_bowl") ? state.m_61143_(CANDY) * 3 : 0; }

    @Override
    public PushReaction getPistonPushReaction(BlockState state) {
        // A pushed ghost_flower is destroyed; every other kind refuses to move.
        return kind.equals("ghost_flower") ? PushReaction.DESTROY : PushReaction.BLOCK;
    }

    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        // Both pos and the block below must pass the m_76178_ test before the base block is looked
        // at.
        if (!level.m_6425_(pos).m_76178_() || !level.m_6425_(pos.m_7495_()).m_76178_()) return false;
        var base = level.m_8055_(pos.m_7495_());
        // Leaves, the two tags and the three listed blocks are refused as a base for every kind.
        if (base.m_60734_() instanceof LeavesBlock || base.m_204336_(BlockTags.f_13035_) || base.m_204336_(BlockTags.f_13106_)
                || base.m_60713_(Blocks.f_50126_) || base.m_60713_(Blocks.f_50354_) || base.m_60713_(Blocks.f_50568_)) return false;
        // Only ghost_flower, gravestone and scarecrow also need the upward-face test on the base.
        // Other kinds accept any base that got past the checks above.
        return kind.equals("ghost_flower") || kind.equals("gravestone") || kind.equals("scarecrow")
                ? base.m_60783_(level, pos.m_7495_(), Direction.UP) : true;
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState next, boolean moving) {
        // Runs only when the block becomes a different block, on the side where level.f_46443_ is
        // false, and only for a bowl. A change that keeps the same block, such as CANDY going from
        // 3 to 2, skips it.
        if (!state.m_60713_(next.m_60734_()) && !level.f_46443_ && kind.equals("candy_bowl")) {
            if (state.m_61143_(CANDY) > 0) {
                // Drops one stack sized by CANDY, so a full bowl drops 4 candy_corn and an empty
                // bowl drops nothing.
                m_49840_(level, pos, new ItemStack(LorvaVio.item("candy_corn"), state.m_61143_(CANDY)));
            }
            // This is the same call m_6227_ makes after each CANDY change, so the removal is
            // reported like any other count change.
            level.m_46717_(pos, this);
        }
        // Stays outside the bowl check, so every kind still reaches the parent handling.
        super.m_6810_(state, level, pos, next, moving);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // Sets only the facing, from the context direction passed through m_122424_. CANDY keeps
        // its default of 0.
        return this.m_49966_().m_61124_(f_54117_, context.m_8125_().m_122424_());
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Units run from 0 to 16 across a block. A bowl is 10 wide and 6 tall, and a rune is 1
        // high over the whole footprint. Unlisted kinds such as scarecrow and ritual_altar get a
        // 14 by 16 by 14 column.
        return switch (kind) {
            case "candy_bowl" -> Block.m_49796_(3, 0, 3, 13, 6, 13);
            case "coffin" -> Block.m_49796_(1, 0, 0, 15, 7, 16);
            // The gravestone turns with its facing: on the Z axis it spans 12 in X and 6 in Z. On
            // the other axis the box is swapped to 6 by 12.
            case "gravestone" -> state.m_61143_(f_54117_).m_122434_() == Direction.Axis.Z
                    ? Block.m_49796_(2, 0, 5, 14, 15, 11) : Block.m_49796_(5, 0, 2, 11, 15, 14);
            case "ghost_flower" -> Block.m_49796_(4, 0, 4, 12, 12, 12);
            case "warding_rune" -> Block.m_49796_(0, 0, 0, 16, 1, 16);
            default -> Block.m_49796_(1, 0, 1, 15, 16, 15);
        };
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Each kind branch returns on its own; kinds without a branch reach PASS at the end.
        var held = player.m_21120_(hand);
        if (kind.equals("candy_bowl")) {
            int candy = state.m_61143_(CANDY);
            // Filling needs candy_corn in hand and room. At 4 the bowl counts as full, so a player
            // holding candy corn there takes one out instead.
            boolean fill = held.m_150930_(LorvaVio.item("candy_corn")) && candy < 4;
            // World changes run only where level.f_46443_ is false; the other side skips to the
            // shared return.
            if (!level.f_46443_) {
                if (fill) {
                    // The new count is stored before neighbours are notified, so the notification
                    // sees the updated CANDY.
                    level.m_7731_(pos, state.m_61124_(CANDY, candy + 1), 3);
                    level.m_46717_(pos, this);
                    // When player.m_7500_() is true, the held stack is left as it is.
                    if (!player.m_7500_()) held.m_41774_(1);
                    // Pitch rises with the old count: filling from 0 plays at 1.0, and filling
                    // from 3 plays at 1.3.
                    level.m_5594_(null, pos, SoundEvents.f_12013_, SoundSource.BLOCKS, 0.8f, 1f + candy * 0.1f);
                    player.m_5661_(Component.m_237110_("message.halloween.bowl_fill", candy + 1), true);
                } else if (candy > 0) {
                    level.m_7731_(pos, state.m_61124_(CANDY, candy - 1), 3);
                    level.m_46717_(pos, this);
                    var give = new ItemStack(LorvaVio.item("candy_corn"));
                    // If the inventory call refuses the item, it goes to m_36176_ instead of being
                    // lost.
                    if (!player.m_36356_(give)) player.m_36176_(give, false);
                    level.m_5594_(null, pos, SoundEvents.f_12019_, SoundSource.PLAYERS, 0.4f, 1.2f);
                    if (level instanceof ServerLevel s) {
                        s.m_8767_(ParticleTypes.f_123748_, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, 4, 0.2, 0.15, 0.2, 0.01);
                    }
                } else {
                    // Reached only when nothing can be added or taken, that is, CANDY is 0 and the
                    // hand holds no candy corn.
                    player.m_5661_(Component.m_237115_("message.halloween.bowl_empty"), true);
                }
            }
            // Both sides return a result derived from level.f_46443_, so they agree on the
            // outcome.
            return InteractionResult.m_19078_(level.f_46443_);
        }
        if (kind.equals("scarecrow")) {
            // Changes no state; it gives sound, particles and a message showing the current
            // WARD_RADIUS value.
            if (level instanceof ServerLevel s) {
                s.m_5594_(null, pos, SoundEvents.f_11991_, SoundSource.BLOCKS, 0.8f, 0.95f);
                s.m_8767_(ParticleTypes.f_123744_, pos.m_123341_() + 0.5, pos.m_123342_() + 0.9, pos.m_123343_() + 0.5, 5, 0.25, 0.35, 0.25, 0.01);
                s.m_8767_(ParticleTypes.f_123748_, pos.m_123341_() + 0.5, pos.m_123342_() + 0.9, pos.m_123343_() + 0.5, 4, 0.3, 0.35, 0.3, 0.02);
                player.m_5661_(Component.m_237110_("message.halloween.scarecrow_ward", LorvaVio.WARD_RADIUS.get()), true);
            }
            return InteractionResult.m_19078_(level.f_46443_);
        }
        if (kind.equals("coffin")) {
            if (player instanceof ServerPlayer sp) {
                // Only the level key equal to Level.f_46428_ is accepted. Elsewhere the player
                // gets a message and the click is consumed.
                if (level.m_46472_() != Level.f_46428_) {
                    sp.m_5661_(Component.m_237115_("message.halloween.coffin_dimension"), true);
                    return InteractionResult.CONSUME;
                }
                BlockPos spawn = null;
                // Checks the horizontal neighbours in Direction.Plane.HORIZONTAL order and takes
                // the first one where that block and the block above pass m_60795_ and the block
                // below passes the upward-face test. The coffin's own position is never chosen.
                for (var face : Direction.Plane.HORIZONTAL) {
                    var candidate = pos.m_121945_(face);
                    if (level.m_8055_(candidate).m_60795_() && level.m_8055_(candidate.m_7494_()).m_60795_()
                            && level.m_8055_(candidate.m_7495_()).m_60783_(level, candidate.m_7495_(), Direction.UP)) {
                        spawn = candidate;
                        break;
                    }
                }
                if (spawn != null) {
                    // Passes the found neighbour, not the coffin's position, together with the
                    // player's current m_146908_ value.
                    sp.m_9158_(level.m_46472_(), spawn, sp.m_146908_(), true, false);
                    level.m_5594_(null, pos, SoundEvents.f_12628_, SoundSource.BLOCKS, 0.6f, 0.75f);
                    sp.m_5661_(Component.m_237115_("message.halloween.rest"), true);
                } else {
                    // Reached when no side qualified, for example a coffin walled in on all four
                    // sides.
                    sp.m_5661_(Component.m_237115_("message.halloween.no_space"), true);
                }
            }
            return InteractionResult.m_19078_(level.f_46443_);
        }
        if (kind.equals("gravestone")) {
            if (level instanceof ServerLevel s) {
                // floorMod keeps negative values in range, so pos.m_121878_() of 6 gives epitaph 1
                // and -4 gives 3. The same stone always shows the same epitaph.
                int epitaph = 1 + Math.floorMod(pos.m_121878_(), 3);
                player.m_5661_(Component.m_237115_("message.halloween.epitaph." + epitaph), true);
                s.m_5594_(null, pos, SoundEvents.f_12404_, SoundSource.BLOCKS, 0.7f, 0.9f);
                s.m_8767_(ParticleTypes.f_123746_, pos.m_123341_() + 0.5, pos.m_123342_() + 0.8, pos.m_123343_() + 0.5, 4, 0.2, 0.25, 0.2, 0.01);
            }
            return InteractionResult.m_19078_(level.f_46443_);
        }
        if (kind.equals("ritual_altar")) {
            // Checked first, so a held veil_key returns PASS and never gets the hint or spawns
            // anything.
            if (held.m_150930_(LorvaVio.item("veil_key"))) return InteractionResult.PASS;
            // Any item other than a royal_seed only shows a hint, and only where level.f_46443_ is
            // false.
            if (!held.m_150930_(LorvaVio.item("royal_seed"))) {
                if (!level.f_46443_) player.m_5661_(Component.m_237115_("message.halloween.altar_hint"), true);
                return InteractionResult.m_19078_(level.f_46443_);
            }
            if (level instanceof ServerLevel s) {
                // Peaceful difficulty is checked before bosses and space, and the seed is kept.
                if (level.m_46791_() == Difficulty.PEACEFUL) {
                    player.m_5661_(Component.m_237115_("message.halloween.peaceful"), true);
                    return InteractionResult.CONSUME;
                }
                // A live PumpkinKing found in the box built from pos with 64.0 blocks a second
                // summon, and the seed is kept.
                if (!level.m_6443_(PumpkinKing.class, new AABB(pos).m_82400_(64.0), Entity::m_6084_).isEmpty()) {
                    player.m_5661_(Component.m_237115_("message.halloween.boss_active"), true);
                    return InteractionResult.m_19078_(level.f_46443_);
                }
                // All four blocks straight above the altar must pass m_60795_, or the summon is
                // refused.
                if (!level.m_8055_(pos.m_7494_()).m_60795_() || !level.m_8055_(pos.m_6630_(2)).m_60795_()
                        || !level.m_8055_(pos.m_6630_(3)).m_60795_() || !level.m_8055_(pos.m_6630_(4)).m_60795_()) {
                    player.m_5661_(Component.m_237115_("message.halloween.no_space"), true);
                    return InteractionResult.CONSUME;
                }
                // A null result does nothing and keeps the seed.
                PumpkinKing king = LorvaVio.KING.get().m_20615_(s);
                if (king != null) {
                    // Places the king centred on the altar one block up, so the checks below test
                    // that exact spot.
                    king.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_() + 1.0, pos.m_123343_() + 0.5, 0f, 0f);
                    // If either check fails against the placed box, the spawn is refused and the
                    // seed kept.
                    if (!s.m_45786_(king) || s.m_46855_(king.m_20191_())) {
                        player.m_5661_(Component.m_237115_("message.halloween.no_space"), true);
                        return InteractionResult.CONSUME;
                    }
                    king.m_21530_();
                    // Runs before the king is added, so the summoning player is given to it while
                    // it is not yet in the level.
                    king.m_6710_(player);
                    // The seed is spent and effects play only when m_7967_ returns true.
                    if (s.m_7967_(king)) {
                        if (!player.m_7500_()) held.m_41774_(1);
                        s.m_5594_(null, pos, SoundEvents.f_12563_, SoundSource.HOSTILE, 0.8f, 0.75f);
                        s.m_8767_(ParticleTypes.f_123745_, pos.m_123341_() + 0.5, pos.m_123342_() + 1.2, pos.m_123343_() + 0.5, 28, 0.45, 0.6, 0.45, 0.04);
                        s.m_8767_(ParticleTypes.f_123744_, pos.m_123341_() + 0.5, pos.m_123342_() + 1.2, pos.m_123343_() + 0.5, 18, 0.45, 0.6, 0.45, 0.04);
                    }
                }
            }
            return InteractionResult.m_19078_(level.f_46443_);
        }
        // ghost_flower, warding_rune and any unrecognised kind have no interaction.
        return InteractionResult.PASS;
    }
}
