// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.network.protocol.game;

import net.minecraft.client.multiplayer.ClientLevel;

/** The client's side of the game connection. */
public interface ClientGamePacketListener {
    /** Stand-in: the level packets apply to (null while not in a world). */
    ClientLevel level();
}
