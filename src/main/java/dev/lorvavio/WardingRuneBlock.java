/*
 * A relic block holding 0 to 3 charges, which players add one spectral essence at a time; light
 * and ambient particles rise with the charge. protect is called with a player and a set of already
 * activated positions. It looks for a nearby rune with a clear line to the player and reuses an
 * activated one at no cost, or else spends one charge from the nearest fresh rune. It reports
 * whether the player was shielded. A charged rune that is removed drops its stored essence.
 */
package dev.lorvavio;

import java.util.List;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class WardingRuneBlock extends RelicBlock {
    /**
     * Every read and write of the charge below stays within this range of 0 to 3.
     */
    public static final IntegerProperty CHARGES = IntegerProperty.m_61631_("charges", 0, 3);

    public WardingRuneBlock() {
        super("warding_rune");
        // New runes start empty.
        m_49959_(m_49966_().m_61124_(CHARGES, 0));
    }

    @Override
    public void m_5871_(ItemStack stack, BlockGetter level, List<Component> tips, TooltipFlag flag) {
        tips.add(Component.m_237115_("tooltip.halloween.warding_rune").m_130940_(ChatFormatting.GRAY));
        tips.add(Component.m_237115_("tooltip.halloween.rune_charge").m_130940_(ChatFormatting.GRAY));
        tips.add(Component.m_237115_("tooltip.halloween.rune_counter").m_130940_(ChatFormatting.AQUA));
    }

    @Override
    public PushReaction getPistonPushReaction(BlockState state) { return PushReaction.BLOCK; }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        super.m_7926_(builder);
        // CHARGES must be added alongside the parent's properties, or setting it in the
        // constructor would fail.
        builder.m_61104_(CHARGES);
    }

    @Override
    public int getLightEmission(BlockState state, BlockGetter level, BlockPos pos) {
        // An empty rune gives 5. Otherwise the value is 7 plus twice the charge, so 1, 2 and 3
        // charges give 9, 11 and 13.
        return state.m_61143_(CHARGES) == 0 ? 5 : 7 + state.m_61143_(CHARGES) * 2;
    }

    @Override
    public boolean m_7278_(BlockState state) { return true; }

    /**
     * Gives 0, 5, 10 or 15 for charges 0 to 3.
     */
    @Override
    public int m_6782_(BlockState state, Level level, BlockPos pos) { return state.m_61143_(CHARGES) * 5; }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        ItemStack held = player.m_21120_(hand);
        // A held veil key is passed on so other handling can take the click.
        if (held.m_150930_(LorvaVio.item("veil_key"))) return InteractionResult.PASS;
        if (!held.m_150930_(LorvaVio.item("spectral_essence"))) {
            // Any other item only reports the current charge, and only from the server.
            if (!level.f_46443_) player.m_5661_(Component.m_237110_("message.halloween.rune_status", state.m_61143_(CHARGES)), true);
            return InteractionResult.m_19078_(level.f_46443_);
        }
        if (!level.f_46443_) {
            int charge = state.m_61143_(CHARGES);
            // A full rune refuses the essence and leaves the stack untouched.
            if (charge == 3) { player.m_5661_(Component.m_237115_("message.halloween.rune_full"), true); return InteractionResult.CONSUME; }
            level.m_7731_(pos, state.m_61124_(CHARGES, charge + 1), 3);
            level.m_46717_(pos, this);
            if (!player.m_7500_()) held.m_41774_(1);
            // The pitch rises with the charge before the addition: 0.8, 0.95 and 1.1 for 0, 1 and
            // 2.
            level.m_5594_(null, pos, SoundEvents.f_144243_, SoundSource.BLOCKS, 0.65f, 0.8f + charge * 0.15f);
            player.m_5661_(Component.m_237110_("message.halloween.rune_charge", charge + 1), true);
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState next, boolean moving) {
        // Essence drops only when the block is replaced by a different block, on the server, while
        // charged. For example, a rune with 2 charges drops 2 essence. A change of charge alone
        // keeps the same block, so it drops nothing.
        if (!state.m_60713_(next.m_60734_()) && !level.f_46443_ && state.m_61143_(CHARGES) > 0)
            m_49840_(level, pos, new ItemStack(LorvaVio.item("spectral_essence"), state.m_61143_(CHARGES)));
        super.m_6810_(state, level, pos, next, moving);
    }

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        int charges = state.m_61143_(CHARGES);
        // Empty runes show no particles. The roll bound 5 - charges is 4, 3 or 2, so particles
        // grow more frequent as the rune fills.
        if (charges > 0 && random.m_188503_(5 - charges) == 0) {
            level.m_7106_(ParticleTypes.f_123809_, pos.m_123341_() + 0.25 + random.m_188500_() * 0.5, pos.m_123342_() + 0.15, pos.m_123343_() + 0.25 + random.m_188500_() * 0.5, 0, 0.1, 0);
            if (random.m_188503_(3) == 0) level.m_7106_(ParticleTypes.f_123745_, pos.m_123341_() + 0.3 + random.m_188500_() * 0.4, pos.m_123342_() + 0.08, pos.m_123343_() + 0.3 + random.m_188500_() * 0.4, 0, 0.02, 0);
        }
    }

    static boolean protect(ServerLevel level, Player player, Set<BlockPos> activated) {
        BlockPos center = player.m_20183_();
        BlockPos best = null;
        double bestDistance = Double.MAX_VALUE;
        // Scans a 7 by 4 by 7 box around the player's block, from 2 below to 1 above.
        for (BlockPos probe : BlockPos.m_121940_(center.m_7918_(-3, -2, -3), center.m_7918_(3, 1, 3))) {
            BlockPos pos = probe.m_7949_();
            if (!level.m_46749_(pos)) continue;
            BlockState state = level.m_8055_(pos);
            // A rune qualifies if it is already in activated, even with 0 charges, or if it still
            // holds a charge.
            if (!(state.m_60734_() instanceof WardingRuneBlock) || !activated.contains(pos) && state.m_61143_(CHARGES) == 0)
                continue;
            // This is the squared horizontal distance from the block centre to the player, so d <=
            // 9 means within 3 blocks. For example, offsets (2, 2) give 8 and pass, while (3, 1)
            // give 10 and fail.
            double d = (pos.m_123341_() + 0.5 - player.m_20185_()) * (pos.m_123341_() + 0.5 - player.m_20185_())
                    + (pos.m_123343_() + 0.5 - player.m_20189_()) * (pos.m_123343_() + 0.5 - player.m_20189_());
            // The line runs from just above the rune's centre to 0.6 above the player's feet, so a
            // rune behind a wall is skipped.
            if (d <= 9 && PumpkinKing.clearLine(level, Vec3.m_82528_(pos).m_82520_(0.5, 0.3, 0.5),
                    player.m_20182_().m_82520_(0, 0.6, 0), player)) {
                // An activated rune in range shields the player at once and ends the scan without
                // spending a charge.
                if (activated.contains(pos)) { shield(level, player); return true; }
                // Among fresh runes the nearest is kept, and on a tie the first one found wins.
                if (d < bestDistance) { best = pos; bestDistance = d; }
            }
        }
        if (best == null) return false;
        BlockState state = level.m_8055_(best);
        // best still holds a charge here, because the only qualifying empty runes are activated
        // ones and those return early. The decrement therefore stays within 0 to 3.
        level.m_7731_(best, state.m_61124_(CHARGES, state.m_61143_(CHARGES) - 1), 3);
        level.m_46717_(best, state.m_60734_());
        // Recording best lets later calls with the same set reuse this rune at no cost.
        activated.add(best);
        level.m_5594_(null, best, SoundEvents.f_11739_, SoundSource.BLOCKS, 0.65f, 1.5f);
        shield(level, player);
        return true;
    }

    private static void shield(ServerLevel level, Player player) {
        // The 24 particles centre 1 block above the player's feet.
        level.m_8767_(ParticleTypes.f_123809_, player.m_20185_(), player.m_20186_() + 1, player.m_20189_(), 24, 0.5, 0.6, 0.5, 0.05);
        player.m_5661_(Component.m_237115_("message.halloween.rune_shield"), true);
    }
}
