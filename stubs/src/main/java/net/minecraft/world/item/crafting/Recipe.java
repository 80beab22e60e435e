// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.item.crafting;

import net.minecraft.resources.ResourceLocation;

/** A data-pack recipe; the stand-in keeps only its id (crafting is not hosted). */
public interface Recipe<C> {
    /** getId */
    ResourceLocation m_6423_();
}
