// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.util;

public class InclusiveRange<T> {
    public boolean m_184578_(T value) { throw new UnsupportedOperationException("stand-in"); }
}
