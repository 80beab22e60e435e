// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.network.protocol;

/** A packet, handed to the listener of the side it goes to. */
public interface Packet<T> {
    /** Stand-in: applies the packet on the receiving side. */
    void handle(T listener);
}
