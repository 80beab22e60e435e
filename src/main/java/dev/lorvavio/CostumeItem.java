/*
 * Costume armor pieces use the leather material at twice its durability for their slot, and each
 * carries an outfit name that picks its texture and its gold tooltip line. outfit(Player) reads
 * the four armor slots and reports the shared outfit name only for a complete matching set, and
 * fullSet turns that result into a yes or no.
 */
package dev.lorvavio;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/// Leather-based armor piece belonging to a named costume outfit.
public class CostumeItem extends ArmorItem {
  public final String outfit;

  public CostumeItem(String outfit, Type type) {
    // Durability is twice the leather value for the slot, so a slot with 55 leather durability
    // gets 110.
    super(
        ArmorMaterials.LEATHER,
        type,
        new Properties().m_41503_(ArmorMaterials.LEATHER.m_266425_(type) * 2));
    this.outfit = outfit;
  }

  @Override
  public String getArmorTexture(ItemStack stack, Entity e, EquipmentSlot s, String layer) {
    // Legs use layer 2 and every other slot uses layer 1. For example, outfit witch on the chest
    // gives halloween:textures/models/armor/witch_layer_1.png.
    return "halloween"
        + ":textures/models/armor/"
        + outfit
        + "_layer_"
        + (s == EquipmentSlot.LEGS ? 2 : 1)
        + ".png";
  }

  @Override
  public void m_7373_(
      ItemStack st, @Nullable Level lvl, List<Component> tip, TooltipFlag flag) {
    // A general gray line comes first, followed by a gold line keyed by the outfit name.
    tip.add(Component.m_237115_("tooltip.halloween.costume.general").m_130940_(ChatFormatting.GRAY));
    tip.add(
        Component.m_237115_("tooltip.halloween.costume." + outfit)
            .m_130940_(ChatFormatting.GOLD));
  }

  /// Returns the outfit of a matching full set, where the pumpkin crown counts as any head piece, or "" otherwise.
  public static String outfit(Player p) {
    String kind = null;
    // Feet, legs and chest must all be CostumeItems of the same outfit. Any non-costume piece or
    // any mismatch returns "" right away.
    for (var s : new EquipmentSlot[] {EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST}) {
      var st = p.m_6844_(s);
      if (!(st.m_41720_() instanceof CostumeItem c)) return "";
      if (kind != null && !kind.equals(c.outfit)) return "";
      kind = c.outfit;
    }
    if (kind == null) return "";
    var head = p.m_6844_(EquipmentSlot.HEAD);
    // The pumpkin crown completes any outfit. Otherwise the head piece must be a costume piece of
    // the same outfit.
    if (head.m_150930_(LorvaVio.item("pumpkin_crown"))) return kind;
    return head.m_41720_() instanceof CostumeItem hc && kind.equals(hc.outfit) ? kind : "";
  }

  /**
   * True exactly when outfit finds a complete set.
   */
  public static boolean fullSet(Player p) {
    return !outfit(p).isEmpty();
  }
}
