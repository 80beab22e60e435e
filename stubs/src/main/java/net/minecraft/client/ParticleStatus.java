// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.client;

/** The particles video setting. */
public enum ParticleStatus {
    ALL,
    DECREASED,
    MINIMAL
}
