// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraftforge.network;

public enum NetworkDirection {
    /** Sent by the client, handled on the server with the sender set. */
    PLAY_TO_SERVER,
    /** Sent by the server, handled on the client. */
    PLAY_TO_CLIENT
}
