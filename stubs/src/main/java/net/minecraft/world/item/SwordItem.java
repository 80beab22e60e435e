// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.item;

import java.util.Map;
import java.util.UUID;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * A sword: held in the main hand it adds its damage (own damage plus the tier's bonus) to the
 * holder's attack damage; each hit costs one durability.
 */
public class SwordItem extends Item {
    /** Stand-in: the id of the main-hand attack damage modifier, the same for every weapon. */
    public static final UUID ATTACK_DAMAGE_UUID = UUID.nameUUIDFromBytes("stand-in weapon attack damage".getBytes());

    private final float attackDamage;
    private final float attackSpeed;

    public SwordItem(Tiers tier, int damage, float attackSpeed, Properties properties) {
        super(properties.defaultDurability(tier.uses()));
        this.attackDamage = damage + tier.attackDamageBonus();
        this.attackSpeed = attackSpeed;
    }

    /** hurtEnemy: the hit costs one durability; a broken sword tells the main hand it broke. */
    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        stack.m_41622_(1, attacker, entity -> entity.m_21190_(InteractionHand.MAIN_HAND));
        return true;
    }

    @Override
    public Map<Attribute, AttributeModifier> modifiers(EquipmentSlot slot) {
        if (slot != EquipmentSlot.MAINHAND) return Map.of();
        return Map.of(Attributes.f_22281_, new AttributeModifier(ATTACK_DAMAGE_UUID, "stand-in weapon attack damage", attackDamage,
            AttributeModifier.Operation.ADDITION));
    }
}
