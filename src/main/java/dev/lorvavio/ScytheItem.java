/*
 * A diamond-tier sword that, on the server only, puts an effect on whatever it hits, sends a melee
 * sweep visual from the attacker, and rewards the attacker when the target has one particular mob
 * type or is a Haunt or PumpkinKing. On the client it goes straight to the parent behaviour. Its
 * tooltip is one grey translated line.
 */
package dev.lorvavio;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class ScytheItem extends SwordItem {
    public ScytheItem() {
        // The tier, the attack bonus of 4 and the speed modifier of -3.1 go to SwordItem. The
        // properties builder is given 1100 and RARE rarity.
        super(Tiers.DIAMOND, 4, -3.1f, new Item.Properties().m_41503_(1100).m_41497_(Rarity.RARE));
    }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // The pattern match limits everything below to the server. It also binds the ServerLevel
        // that VisualEffect.send and the particle call need.
        if (attacker.m_9236_() instanceof ServerLevel level) {
            // The duration is 60 ticks. Haunt and PumpkinKing targets also get a second effect for
            // 60 ticks at amplifier 1.
            target.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 60));
            if (target instanceof Haunt || target instanceof PumpkinKing) {
                target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 1));
                target.m_21195_(MobEffects.f_19609_);
            }
            // Radius 2.2 and duration 6 lie inside VisualEffect's accepted bounds, so the
            // constructor does not throw. The attacker's id sends the packet to players tracking
            // the attacker, and the attacker's yaw goes with it.
            VisualEffect.send(level, EffectPattern.Kind.MELEE_SWEEP, attacker.m_20182_(), 2.2f, 6,
                    attacker.m_19879_(), attacker.m_146908_());
            // A reaped soul nourishes the wielder.
            if (target.m_6336_() == MobType.f_21641_ || target instanceof Haunt || target instanceof PumpkinKing) {
                attacker.m_5634_(1f);
                level.m_8767_(ParticleTypes.f_123746_, target.m_20185_(), target.m_20227_(0.5),
                        target.m_20189_(), 5, 0.25, 0.25, 0.25, 0.02);
                level.m_5594_(null, attacker.m_20183_(), SoundEvents.f_12404_, SoundSource.PLAYERS, 0.8f, 1.1f);
            }
        }
        // The parent result is returned whether or not the server branch ran.
        return super.m_7579_(stack, target, attacker);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tips, TooltipFlag flag) {
        tips.add(Component.m_237115_("tooltip.halloween.reaper_scythe").m_130940_(ChatFormatting.GRAY));
    }
}
