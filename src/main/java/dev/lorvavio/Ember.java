/*
 * Thrown projectile that hurts the entity it hits, then bursts into sound and particles and
 * removes itself. On the client it leaves a trail every second tick, and an ember past 100 ticks
 * is removed. Its damage and age are kept when it is saved and loaded. shoot spawns one from the
 * owner and aims it with aimVector, which leads the target's horizontal motion using the same 0.8
 * that shoot launches with.
 */
package dev.lorvavio;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

/** A thrown projectile that damages what it hits and burns out after a few seconds. */
public class Ember extends ThrowableItemProjectile {
    /**
     * Default for embers made outside shoot; shoot overrides it, and loading clamps it to 0..20.
     */
    private float damage = 5f;

    public Ember(EntityType<? extends Ember> type, Level level) {
        super(type, level);
    }

    @Override
    protected Item m_7881_() {
        return Items.f_42055_;
    }

    @Override
    protected float m_7139_() {
        return 0.01f; // straight shot, not a mortar
    }

    @Override
    protected void m_6532_(HitResult result) {
        super.m_6532_(result);
        // Past this check the level is cast to ServerLevel, so the damage, sound and particles run
        // only on the server side.
        if (m_9236_().f_46443_) return;
        // The owner is never hit. A Mob whose m_21525_ is true is also skipped when the owner is a
        // Mob whose m_5448_ is not that mob.
        if (result instanceof EntityHitResult er && er.m_82443_() != m_19749_()
                && !(er.m_82443_() instanceof Mob hitMob && hitMob.m_21525_() && m_19749_() instanceof Mob ownerMob && ownerMob.m_5448_() != hitMob)) {
            er.m_82443_().m_6469_(m_269291_().m_269390_(this, m_19749_()), damage);
        }
        m_5496_(SoundEvents.f_11874_, 0.5f, 1.3f);
        var level = (ServerLevel) m_9236_();
        level.m_8767_(ParticleTypes.f_123744_,
                m_20185_(), m_20186_(), m_20189_(), 12, 0.2, 0.2, 0.2, 0.02);
        level.m_8767_(ParticleTypes.f_123745_,
                m_20185_(), m_20186_(), m_20189_(), 4, 0.15, 0.15, 0.15, 0.015);
        // The ember is removed on every impact, on an entity or a block, whether or not damage was
        // dealt.
        m_146870_();
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_ && f_19797_ % 2 == 0) {
            m_9236_().m_7106_(ParticleTypes.f_175834_, m_20185_(), m_20186_(), m_20189_(), 0, 0, 0);
        }
        if (f_19797_ > 100) m_146870_();
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128350_("EmberDamage", damage);
        // These keys must match the ones read in m_7378_.
        tag.m_128405_("EmberAge", f_19797_);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("EmberDamage")) {
            damage = Mth.m_14036_(tag.m_128457_("EmberDamage"), 0f, 20f);
        }
        // An old or edited file must not push a projectile beyond its natural lifetime.
        f_19797_ = Mth.m_14045_(tag.m_128451_("EmberAge"), 0, 101);
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    /** Direction from the source to the target's eyes, leading the target's horizontal motion. */
    static Vec3 aimVector(LivingEntity owner, LivingEntity target, Vec3 source) {
        Vec3 velocity = target.m_20184_().m_82542_(1.0, 0.0, 1.0);
        if (owner instanceof Haunt haunt
                && haunt.rememberedTargetId() == target.m_19879_()
                && haunt.rememberedTargetVelocity().m_82556_() > velocity.m_82556_()) {
            // Prefer the remembered velocity of this target when it is faster.
            velocity = haunt.rememberedTargetVelocity();
        }
        // Squared-length limits: 0.2025 caps speed at 0.45 per tick, 0.0009 ignores motion under
        // 0.03, and 4.84 caps the lead at 2.2 blocks.
        if (velocity.m_82556_() > 0.2025) {
            velocity = velocity.m_82541_().m_82490_(0.45);
        }
        Vec3 lead = Vec3.f_82478_;
        if (velocity.m_82556_() > 0.0009) {
            // Flight time assumes the 0.8 launch speed from shoot and is capped at 12 ticks. For a
            // target 8 blocks away moving 0.3 per tick, this gives 10 ticks and a lead of 0.3 × 10
            // × 0.65 = 1.95, under the cap.
            double flightTicks = Mth.m_14008_(
                    source.m_82554_(target.m_146892_()) / 0.8, 0.0, 12.0);
            lead = velocity.m_82490_(flightTicks * 0.65);
            if (lead.m_82556_() > 4.84) {
                lead = lead.m_82541_().m_82490_(2.2);
            }
        }
        return target.m_146892_().m_82549_(lead).m_82546_(source);
    }

    public static void shoot(LivingEntity owner, LivingEntity target, float damage) {
        var ember = new Ember(LorvaVio.EMBER.get(), owner.m_9236_());
        ember.m_5602_(owner);
        ember.damage = damage;
        ember.m_6034_(owner.m_20185_(), owner.m_20188_() - 0.2, owner.m_20189_());
        Vec3 d = aimVector(owner, target, ember.m_20182_());
        // The upward nudge grows with distance, adding 0.03 per unit of aim length; the 0.8 here
        // must stay equal to the divisor in aimVector.
        ember.m_6686_(d.f_82479_, d.f_82480_ + 0.03 * d.m_82553_(), d.f_82481_, 0.8f, 0.25f);
        owner.m_9236_().m_7967_(ember);
    }
}
