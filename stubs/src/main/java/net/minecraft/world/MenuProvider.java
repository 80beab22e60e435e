// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world;

/** Something that can open a menu for a player; the mod names it only through the host. */
public interface MenuProvider
{
}
