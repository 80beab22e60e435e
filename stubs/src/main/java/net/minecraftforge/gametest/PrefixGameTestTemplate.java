// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraftforge.gametest;

public @interface PrefixGameTestTemplate {
    boolean value();
}
