// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.level.levelgen.feature;

/** A feature with its settings (a tree...); only named by key in the stand-in, which generates none. */
public class ConfiguredFeature<FC, F>
{
}
