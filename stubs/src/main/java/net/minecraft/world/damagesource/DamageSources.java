// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/** Makes the damage sources entities deal and take (Entity.damageSources()). */
public class DamageSources {
    /** Stand-in: the one instance every level shares, as the damage types are the same everywhere. */
    public static final DamageSources INSTANCE = new DamageSources();
    private final DamageSource onFire = new DamageSource(DamageTypes.ON_FIRE);
    private final DamageSource lava = new DamageSource(DamageTypes.LAVA);
    private final DamageSource fall = new DamageSource(DamageTypes.FALL);
    private final DamageSource starve = new DamageSource(DamageTypes.STARVE);
    private final DamageSource outOfWorld = new DamageSource(DamageTypes.FELL_OUT_OF_WORLD);
    private final DamageSource magic = new DamageSource(DamageTypes.MAGIC);
    private final DamageSource wither = new DamageSource(DamageTypes.WITHER);

    public DamageSources() {
    }

    /** mobAttack */
    public DamageSource m_269333_(LivingEntity mob) {
        return new DamageSource(DamageTypes.MOB_ATTACK, mob);
    }

    /** thrown: a thrown projectile hit, credited to its owner. */
    public DamageSource m_269390_(Entity projectile, Entity owner) {
        return new DamageSource(DamageTypes.THROWN, projectile, owner);
    }

    /** playerAttack */
    public DamageSource m_269075_(Player player) {
        return new DamageSource(DamageTypes.PLAYER_ATTACK, player);
    }

    public DamageSource onFire() { return onFire; }

    public DamageSource lava() { return lava; }

    public DamageSource fall() { return fall; }

    public DamageSource starve() { return starve; }

    public DamageSource fellOutOfWorld() { return outOfWorld; }

    public DamageSource magic() { return magic; }

    public DamageSource wither() { return wither; }
}
