// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.inventory;

import net.minecraft.resources.ResourceLocation;

/** The player's own inventory menu; the mod reads only the block atlas location it names. */
public class InventoryMenu extends AbstractContainerMenu {
    /** BLOCK_ATLAS: the texture atlas that holds block and item sprites. */
    public static final ResourceLocation f_39692_ = new ResourceLocation("textures/atlas/blocks.png");
}
