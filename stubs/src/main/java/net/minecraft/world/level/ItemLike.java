// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

/** Something that stands for an item: an item itself, or a block (its block item). */
public interface ItemLike {
    /** asItem */
    Item m_5456_();
}
