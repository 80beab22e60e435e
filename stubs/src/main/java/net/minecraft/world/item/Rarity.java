// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.item;

/** How rare an item is; kept on the item as set through its properties. */
public enum Rarity {
    COMMON,
    RARE,
    EPIC
}
