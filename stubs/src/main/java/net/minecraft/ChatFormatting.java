// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft;

import java.util.Locale;

/** Text colours (the ones this mod uses), with their legacy format codes. */
public enum ChatFormatting {
    GOLD('6'),
    GRAY('7'),
    AQUA('b');

    private final char code;

    ChatFormatting(char code) { this.code = code; }

    /** Stand-in: the lower-case name used in text JSON ("gray"). */
    public String jsonName() { return name().toLowerCase(Locale.ROOT); }

    @Override public String toString() { return "\u00a7" + code; }
}
