// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.inventory;

/** Base of the container menus; the stand-in has no menus to open, only InventoryMenu's constant. */
public abstract class AbstractContainerMenu {
    public void m_6877_(net.minecraft.world.entity.player.Player p) { throw new UnsupportedOperationException("stand-in"); }
}
