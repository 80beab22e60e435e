// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.entity.player;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * A player's inventory: 36 main slots (0-8 the hotbar), 4 armor slots (feet, legs, chest, head)
 * and the offhand, numbered in that order as one container of 41 slots.
 */
public class Inventory {
    public static final int MAIN_SIZE = 36;
    public static final int HOTBAR_SIZE = 9;

    /** items: the 36 main slots. */
    public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(MAIN_SIZE, ItemStack.f_41583_);
    /** armor: feet, legs, chest, head. */
    public final NonNullList<ItemStack> f_35975_ = NonNullList.m_122780_(4, ItemStack.f_41583_);
    /** offhand */
    public final NonNullList<ItemStack> f_35976_ = NonNullList.m_122780_(1, ItemStack.f_41583_);
    private final List<NonNullList<ItemStack>> compartments = List.of(f_35974_, f_35975_, f_35976_);

    /** Stand-in: the selected hotbar slot, 0-8. */
    public int selected;
    /** Stand-in: the owner. */
    public final Player player;

    public Inventory(Player player) {
        this.player = player;
    }

    /** getContainerSize: 41. */
    public int m_6643_() {
        return f_35974_.size() + f_35975_.size() + f_35976_.size();
    }

    /** getItem: the stack in that slot of the whole container (empty when out of range). */
    public ItemStack m_8020_(int slot) {
        for (NonNullList<ItemStack> list : compartments) {
            if (slot < list.size()) return slot >= 0 ? list.get(slot) : ItemStack.f_41583_;
            slot -= list.size();
        }
        return ItemStack.f_41583_;
    }

    /** setItem */
    public void m_6836_(int slot, ItemStack stack) {
        for (NonNullList<ItemStack> list : compartments) {
            if (slot < list.size()) {
                if (slot >= 0) list.set(slot, stack);
                return;
            }
            slot -= list.size();
        }
    }

    /** Stand-in: getSelected, the stack in the selected hotbar slot. */
    public ItemStack selected() {
        return f_35974_.get(selected);
    }

    /**
     * add: moves the stack into the main slots, first onto stacks of the same item and tags (the
     * selected slot, then the offhand, then in order), then into empty slots. The given stack keeps
     * what did not fit; true when all of it went in.
     */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        if (canMerge(selected(), stack)) merge(selected(), stack);
        if (!stack.m_41619_() && canMerge(f_35976_.get(0), stack)) merge(f_35976_.get(0), stack);
        for (int i = 0; i < f_35974_.size() && !stack.m_41619_(); i++) {
            if (canMerge(f_35974_.get(i), stack)) merge(f_35974_.get(i), stack);
        }
        for (int i = 0; i < f_35974_.size() && !stack.m_41619_(); i++) {
            if (f_35974_.get(i).m_41619_()) {
                int moved = Math.min(stack.m_41613_(), stack.maxStackSize());
                f_35974_.set(i, stack.m_255036_(moved));
                stack.m_41774_(moved);
            }
        }
        return stack.m_41619_();
    }

    private static boolean canMerge(ItemStack into, ItemStack stack) {
        return !into.m_41619_() && ItemStack.sameItemSameTags(into, stack) && into.m_41613_() < into.maxStackSize();
    }

    private static void merge(ItemStack into, ItemStack stack) {
        int moved = Math.min(stack.m_41613_(), into.maxStackSize() - into.m_41613_());
        into.grow(moved);
        stack.m_41774_(moved);
    }

    /** contains: some slot holds a stack of the same item and tags. */
    public boolean m_36063_(ItemStack stack) {
        for (NonNullList<ItemStack> list : compartments) {
            for (ItemStack held : list) {
                if (!held.m_41619_() && ItemStack.sameItemSameTags(held, stack)) return true;
            }
        }
        return false;
    }

    /** countItem: how many of that item the whole container holds. */
    public int m_18947_(Item item) {
        int count = 0;
        for (int i = 0; i < m_6643_(); i++) {
            if (m_8020_(i).m_150930_(item)) count += m_8020_(i).m_41613_();
        }
        return count;
    }

    /** Stand-in: findSlotMatchingItem, the first main slot holding that item, or -1. */
    public int find(Item item) {
        for (int i = 0; i < f_35974_.size(); i++) {
            if (f_35974_.get(i).m_150930_(item)) return i;
        }
        return -1;
    }

    /** clearContent: empties every slot. */
    public void m_6211_() {
        for (NonNullList<ItemStack> list : compartments) {
            for (int i = 0; i < list.size(); i++) list.set(i, ItemStack.f_41583_);
        }
    }
}
