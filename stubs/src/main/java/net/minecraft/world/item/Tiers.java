// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.item;

/**
 * The tool tiers the mod builds swords from: durability (uses) and the bonus added to a weapon's
 * attack damage.
 */
public enum Tiers {
    IRON(250, 2.0F),
    DIAMOND(1561, 3.0F);

    private final int uses;
    private final float damage;

    Tiers(int uses, float damage) {
        this.uses = uses;
        this.damage = damage;
    }

    /** Stand-in: getUses, the default durability of a tool of this tier. */
    public int uses() { return uses; }

    /** Stand-in: getAttackDamageBonus, added to a weapon's own damage. */
    public float attackDamageBonus() { return damage; }
}
