// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

/**
 * A stack: an item, a count and an optional NBT tag (which also holds the damage, under "Damage",
 * and a custom name, under display.Name). An empty stack has no item or a count of 0.
 */
public final class ItemStack {
    /** EMPTY */
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null, 0);

    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    /** isEmpty */
    public boolean m_41619_() {
        return this == f_41583_ || item == null || item == Items.f_41852_ || count <= 0;
    }

    /** getItem: air for an empty stack. */
    public Item m_41720_() {
        return m_41619_() ? Items.f_41852_ : item;
    }

    /** is: holds that item. */
    public boolean m_150930_(Item other) {
        return m_41720_() == other;
    }

    /** getCount */
    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    /** Stand-in: setCount. */
    public void setCount(int count) {
        if (this != f_41583_) this.count = count;
    }

    /** Stand-in: grow. */
    public void grow(int amount) {
        setCount(count + amount);
    }

    /** shrink */
    public void m_41774_(int amount) {
        setCount(count - amount);
    }

    /** Stand-in: getMaxStackSize. */
    public int maxStackSize() {
        return m_41720_().maxStackSize();
    }

    /** split: takes up to amount items off this stack into a new one. */
    public ItemStack m_41620_(int amount) {
        int taken = Math.min(amount, m_41613_());
        ItemStack part = m_255036_(taken);
        m_41774_(taken);
        return part;
    }

    /** copy */
    public ItemStack m_41777_() {
        return m_255036_(m_41613_());
    }

    /** copyWithCount */
    public ItemStack m_255036_(int count) {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        if (tag != null) copy.tag = tag.m_6426_();
        return copy;
    }

    /** getTag: null when the stack has none. */
    public CompoundTag m_41783_() {
        return tag;
    }

    /** getOrCreateTag */
    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    /** setHoverName: kept as the component's JSON under display.Name, as the game keeps it. */
    public ItemStack m_41714_(Component name) {
        CompoundTag display = m_41784_().m_128469_("display");
        display.m_128359_("Name", Component.Serializer.m_130703_(name));
        m_41784_().m_128365_("display", display);
        return this;
    }

    /** Stand-in: getHoverName, the custom name when set, else the item's own translated name. */
    public Component hoverName() {
        if (tag != null && tag.m_128469_("display").m_128441_("Name")) {
            Component custom = fromJson(JsonParser.parseString(tag.m_128469_("display").m_128461_("Name")));
            if (custom != null) return custom;
        }
        return Component.m_237115_(m_41720_().descriptionId());
    }

    /** Reads back the translate/text JSON m_41714_ wrote (arguments as text or nested components). */
    private static Component fromJson(JsonElement json) {
        if (!json.isJsonObject()) return json.isJsonPrimitive() ? Component.m_237113_(json.getAsString()) : null;
        JsonObject o = json.getAsJsonObject();
        if (o.has("translate")) {
            List<Object> args = new ArrayList<>();
            if (o.has("with")) {
                for (JsonElement a : o.getAsJsonArray("with")) args.add(a.isJsonObject() ? fromJson(a) : a.getAsString());
            }
            return Component.m_237110_(o.get("translate").getAsString(), args.toArray());
        }
        return o.has("text") ? Component.m_237113_(o.get("text").getAsString()) : null;
    }

    /** Stand-in: getDamageValue. */
    public int damage() {
        return tag == null ? 0 : tag.m_128451_("Damage");
    }

    /** Stand-in: setDamageValue. */
    public void setDamage(int damage) {
        m_41784_().m_128405_("Damage", Math.max(0, damage));
    }

    /** Stand-in: getMaxDamage. */
    public int maxDamage() {
        return m_41720_().maxDamage();
    }

    /**
     * hurtAndBreak: on the server, a damageable item in a non-creative hand takes the damage; when
     * it reaches the durability, onBroken runs and the stack loses one item, with fresh damage.
     */
    public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBroken) {
        if (entity.m_9236_().f_46443_ || m_41619_() || maxDamage() <= 0) return;
        if (entity instanceof Player player && player.m_7500_()) return;
        int damage = damage() + amount;
        if (damage >= maxDamage()) {
            onBroken.accept(entity);
            m_41774_(1);
            setDamage(0);
        } else {
            setDamage(damage);
        }
    }

    /** Stand-in: isSameItem. */
    public static boolean sameItem(ItemStack a, ItemStack b) {
        return a.m_41720_() == b.m_41720_();
    }

    /** Stand-in: isSameItemSameTags, the test for two stacks merging. */
    public static boolean sameItemSameTags(ItemStack a, ItemStack b) {
        if (!sameItem(a, b)) return false;
        if (a.m_41619_() && b.m_41619_()) return true;
        CompoundTag ta = a.tag != null && a.tag.m_128431_().isEmpty() ? null : a.tag;
        CompoundTag tb = b.tag != null && b.tag.m_128431_().isEmpty() ? null : b.tag;
        return Objects.equals(ta, tb);
    }

    /** use: through the item; the host puts the result's stack in the hand. */
    public InteractionResultHolder<ItemStack> m_41682_(Level level, Player player, InteractionHand hand) {
        return m_41720_().m_7203_(level, player, hand);
    }

    /** useOn: through the item. */
    public InteractionResult m_41661_(UseOnContext context) {
        return m_41720_().m_6225_(context);
    }

    /** Stand-in: getUseDuration, through the item. */
    public int useDuration() {
        return m_41720_().useDuration(this);
    }

    /** Stand-in: hurtEnemy, through the item. */
    public boolean hurtEnemy(LivingEntity target, LivingEntity attacker) {
        return m_41720_().m_7579_(this, target, attacker);
    }

    /** save: {id, Count, tag} into the given tag, which is returned. */
    public CompoundTag m_41739_(CompoundTag out) {
        ResourceLocation name = BuiltInRegistries.f_257033_.m_7981_(m_41720_());
        out.m_128359_("id", name == null ? "minecraft:air" : name.toString());
        out.m_128405_("Count", m_41613_());
        if (tag != null) out.m_128365_("tag", tag.m_6426_());
        return out;
    }

    /** of: loads a stack saved by m_41739_; an unknown item gives the empty stack. */
    public static ItemStack m_41712_(CompoundTag in) {
        Item item = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(in.m_128461_("id")));
        if (item == null || item == Items.f_41852_) return f_41583_;
        ItemStack stack = new ItemStack(item, in.m_128451_("Count"));
        if (in.m_128441_("tag")) stack.tag = in.m_128469_("tag").m_6426_();
        return stack.m_41619_() ? f_41583_ : stack;
    }

    @Override
    public String toString() {
        return m_41613_() + " " + m_41720_();
    }
}
