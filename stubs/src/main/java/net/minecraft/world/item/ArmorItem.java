// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.item;

import java.util.Map;
import java.util.UUID;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * A piece of armor: it equips into its type's slot (use swaps it with what is worn there) and,
 * worn, adds its material's defense to the wearer's armor.
 */
public class ArmorItem extends Item {
    public enum Type {
        HELMET(EquipmentSlot.HEAD, "helmet"),
        CHESTPLATE(EquipmentSlot.CHEST, "chestplate"),
        LEGGINGS(EquipmentSlot.LEGS, "leggings"),
        BOOTS(EquipmentSlot.FEET, "boots");

        private final EquipmentSlot slot;
        private final String name;

        Type(EquipmentSlot slot, String name) {
            this.slot = slot;
            this.name = name;
        }

        /** Stand-in: getSlot, where this piece is worn. */
        public EquipmentSlot slot() { return slot; }

        /** getName: helmet, chestplate, leggings or boots. */
        public String m_266355_() { return name; }

        /** Stand-in: the id of the armor modifier a piece of this type gives. */
        UUID modifierId() { return UUID.nameUUIDFromBytes(("stand-in armor " + name).getBytes()); }
    }

    protected final Type type;
    private final ArmorMaterials material;

    public ArmorItem(ArmorMaterials material, Type type, Properties properties) {
        super(properties.defaultDurability(material.m_266425_(type)));
        this.material = material;
        this.type = type;
    }

    /** Stand-in: getDefense, the armor points this piece gives. */
    public int defense() { return material.defense(type); }

    @Override
    public EquipmentSlot getEquipmentSlot(ItemStack stack) {
        return type.slot();
    }

    /** use: puts the held piece on and hands back what was worn in that slot. */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack held = player.m_21120_(hand);
        ItemStack worn = player.m_6844_(type.slot());
        if (ItemStack.sameItemSameTags(held, worn) && held.m_41613_() == worn.m_41613_()) return InteractionResultHolder.m_19100_(held);
        player.m_8061_(type.slot(), held.m_41777_());
        ItemStack back = worn.m_41619_() ? ItemStack.f_41583_ : worn.m_41777_();
        return InteractionResultHolder.m_19092_(back, level.f_46443_);
    }

    @Override
    public Map<Attribute, AttributeModifier> modifiers(EquipmentSlot slot) {
        if (slot != type.slot()) return Map.of();
        return Map.of(Attributes.f_22284_, new AttributeModifier(type.modifierId(), "stand-in armor", defense(),
            AttributeModifier.Operation.ADDITION));
    }
}
