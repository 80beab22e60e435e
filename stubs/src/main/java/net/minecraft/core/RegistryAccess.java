// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

/** Tests only. */
public class RegistryAccess {
    public <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) { throw new UnsupportedOperationException("stand-in"); }
}
