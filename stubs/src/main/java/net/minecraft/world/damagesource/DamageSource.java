// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.damagesource;

import net.minecraft.network.chat.Component;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/** One dealing of damage: its type, the entity that caused it and the one that delivered it. */
public class DamageSource {
    private final DamageType type;
    private final Entity causingEntity;
    private final Entity directEntity;

    public DamageSource(DamageType type, Entity directEntity, Entity causingEntity) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public DamageSource(DamageType type, Entity entity) {
        this(type, entity, entity);
    }

    public DamageSource(DamageType type) {
        this(type, null, null);
    }

    /** getEntity: the entity responsible (a projectile's owner), or null. */
    public Entity m_7639_() {
        return causingEntity;
    }

    /** getDirectEntity: the entity that touched the victim (the projectile itself), or null. */
    public Entity m_7640_() {
        return directEntity;
    }

    /** is(tag) */
    public boolean m_269533_(TagKey<DamageType> tag) {
        return tag.contains(type);
    }

    /** getSourcePosition: the position it came from (its direct entity's), or null. */
    public Vec3 m_7270_() {
        return directEntity != null ? directEntity.m_20182_() : null;
    }

    /** isCreativePlayer */
    public boolean m_19378_() {
        return causingEntity instanceof Player player && player.m_150110_().f_35937_;
    }

    /** scalesWithDifficulty: mob damage to players scales with difficulty unless a player dealt it. */
    public boolean m_7986_() {
        return type.scalesWithDifficulty() && causingEntity instanceof LivingEntity && !(causingEntity instanceof Player);
    }

    /** Stand-in: whether fire resistance and fire immunity ignore it. */
    public boolean isFire() {
        return type.fire();
    }

    /** Stand-in: whether armour is skipped. */
    public boolean bypassesArmor() {
        return type.bypassesArmor();
    }

    /** Stand-in: whether invulnerability (creative, invulnerable entities) is skipped. */
    public boolean bypassesInvulnerability() {
        return type.bypassesInvulnerability();
    }

    public String m_19385_() { throw new UnsupportedOperationException("stand-in"); }

    /** Stand-in: whether the victim is not knocked back. */
    public boolean noKnockback() {
        return type.noKnockback();
    }

    @Override
    public String toString() {
        return "DamageSource (" + type.msgId() + ")";
    }
}
