// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.sounds;

/** The volume category a sound plays in. */
public enum SoundSource {
    HOSTILE,
    BLOCKS,
    PLAYERS,
    AMBIENT,
    // added by C for entities that are neither monsters nor players
    NEUTRAL
}
