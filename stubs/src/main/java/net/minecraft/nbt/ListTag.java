// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/** A list of tags of one type (the type of the first element added). */
public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> items = new ArrayList<>();
    private byte elementType = 0;

    public ListTag() {}

    /** Stand-in: the type id of the elements (0 while empty). */
    public byte elementType() { return elementType; }

    @Override public Tag get(int i) { return items.get(i); }

    /** getCompound(int): a new empty tag when out of range or not a compound. */
    public CompoundTag m_128728_(int i) {
        return i >= 0 && i < items.size() && items.get(i) instanceof CompoundTag c ? c : new CompoundTag();
    }

    /** getString(int): "" when out of range or not a string. */
    public String m_128778_(int i) {
        return i >= 0 && i < items.size() && items.get(i) instanceof StringTag s ? s.value() : "";
    }

    @Override public int size() { return items.size(); }

    @Override public Tag set(int i, Tag tag) {
        check(tag);
        return items.set(i, tag);
    }

    @Override public void add(int i, Tag tag) {
        check(tag);
        items.add(i, tag);
    }

    @Override public Tag remove(int i) {
        Tag old = items.remove(i);
        if (items.isEmpty()) elementType = 0;
        return old;
    }

    private void check(Tag tag) {
        if (tag == null) throw new NullPointerException("null tag in a ListTag");
        if (elementType == 0 || items.isEmpty()) elementType = tag.id();
        else if (tag.id() != elementType)
            throw new UnsupportedOperationException("Trying to add tag of type " + tag.id() + " to list of " + elementType);
    }

    @Override public byte id() { return TAG_LIST; }

    @Override public ListTag copyTag() {
        ListTag copy = new ListTag();
        for (Tag t : items) copy.add(t.copyTag());
        return copy;
    }

    @Override public String toString() { return items.toString(); }
}
