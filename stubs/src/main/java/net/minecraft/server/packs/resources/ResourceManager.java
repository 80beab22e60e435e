// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.server.packs.resources;

import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;

/** Tests only. */
public class ResourceManager {
    public Resource m_215593_(ResourceLocation id) { throw new UnsupportedOperationException("stand-in"); }
    public Map<ResourceLocation, Resource> m_214159_(String path, Predicate<ResourceLocation> filter) { throw new UnsupportedOperationException("stand-in"); }
}
