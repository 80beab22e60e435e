// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.damagesource;

/**
 * A kind of damage: its message id and the plain rules the game applies to it (fire, armour and
 * invulnerability bypass, difficulty scaling, knockback). Tag membership is bound by DamageTypes.
 */
public record DamageType(String msgId, boolean fire, boolean bypassesArmor, boolean bypassesInvulnerability,
    boolean scalesWithDifficulty, boolean noKnockback) {
}
