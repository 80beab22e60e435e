// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraftforge.api.distmarker;

/** The physical side. The stand-in host is a client (it runs the server in the same process). */
public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
