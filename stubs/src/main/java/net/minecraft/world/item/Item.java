// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.item;

import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

/**
 * An item kind: its stack limit, durability, rarity and food come from its Properties; the use
 * members below are what the host calls and what the mod's items override.
 */
public class Item implements ItemLike {
    private final int maxStackSize;
    private final int maxDamage;
    private final Rarity rarity;
    private final FoodProperties food;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
        this.rarity = properties.rarity;
        this.food = properties.food;
    }

    /** asItem */
    @Override
    public Item m_5456_() {
        return this;
    }

    /** Stand-in: the largest count one stack of this item holds (1 for damageable items). */
    public int maxStackSize() {
        return maxStackSize;
    }

    /** Stand-in: the durability; 0 means the item does not wear. */
    public int maxDamage() {
        return maxDamage;
    }

    /** Stand-in: the registry name, or null before it is registered. */
    public ResourceLocation name() {
        return BuiltInRegistries.f_257033_.m_7981_(this);
    }

    /** Stand-in: the translation key, "item.<namespace>.<path>" from the registry name. */
    public String descriptionId() {
        ResourceLocation name = name();
        return name == null ? "item.unregistered" : "item." + name.m_135827_() + "." + name.m_135815_();
    }

    /**
     * use: food starts being eaten (finished by m_5922_ when the use time runs out) when the player
     * may eat it; any other item passes.
     */
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack held = player.m_21120_(hand);
        if (food != null) {
            if (player.m_36391_(food.canAlwaysEat())) {
                player.m_6672_(hand);
                return InteractionResultHolder.m_19096_(held);
            }
            return InteractionResultHolder.m_19100_(held);
        }
        return InteractionResultHolder.m_19098_(held);
    }

    /** useOn: a plain item does nothing on a block. */
    public InteractionResult m_6225_(UseOnContext context) {
        return InteractionResult.PASS;
    }

    /**
     * finishUsingItem: eating feeds a player, applies each food effect that passes its chance (on
     * the server), and takes one item unless the player is creative.
     */
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        if (food == null) return stack;
        if (entity instanceof Player player) player.m_36324_().m_38707_(food.nutrition(), food.saturationModifier());
        if (!level.f_46443_) {
            for (FoodProperties.Effect effect : food.effects()) {
                if (level.f_46441_.m_188501_() < effect.chance()) entity.m_7292_(effect.effect().get());
            }
        }
        if (!(entity instanceof Player player && player.m_7500_())) stack.m_41774_(1);
        return stack;
    }

    /** Stand-in: getUseDuration, ticks of holding use before m_5922_ runs (32 for food). */
    public int useDuration(ItemStack stack) {
        return food != null ? 32 : 0;
    }

    /** hurtEnemy: called after this item hit a target; true when the item counts the hit. */
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        return false;
    }

    /** appendHoverText: the extra tooltip lines. */
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
    }

    /** Forge's getEquipmentSlot: the slot the item equips into, or null for the default rules. */
    public EquipmentSlot getEquipmentSlot(ItemStack stack) {
        return null;
    }

    /** Forge's getArmorTexture: null means the default texture for the armor material. */
    public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) {
        return null;
    }

    /**
     * Stand-in: getDefaultAttributeModifiers, the modifiers the item gives while worn or held in
     * that slot (a plain item gives none).
     */
    public Map<Attribute, AttributeModifier> modifiers(EquipmentSlot slot) {
        return Map.of();
    }

    @Override
    public String toString() {
        ResourceLocation name = name();
        return name == null ? "unregistered item" : name.m_135815_();
    }

    public static class Properties {
        int maxStackSize = 64;
        int maxDamage;
        Rarity rarity = Rarity.COMMON;
        FoodProperties food;

        /** stacksTo */
        public Properties m_41487_(int maxStackSize) {
            this.maxStackSize = maxStackSize;
            return this;
        }

        /** durability: a damageable item stacks to 1. */
        public Properties m_41503_(int maxDamage) {
            this.maxDamage = maxDamage;
            this.maxStackSize = 1;
            return this;
        }

        /** Stand-in: defaultDurability, the durability unless one was set already. */
        Properties defaultDurability(int maxDamage) {
            return this.maxDamage == 0 ? m_41503_(maxDamage) : this;
        }

        /** rarity */
        public Properties m_41497_(Rarity rarity) {
            this.rarity = rarity;
            return this;
        }

        /** food */
        public Properties m_41489_(FoodProperties food) {
            this.food = food;
            return this;
        }
    }
}
