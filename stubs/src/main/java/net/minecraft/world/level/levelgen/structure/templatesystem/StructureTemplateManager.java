// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/** The templates by name. The stand-in loads no template files: a template exists once it is filled. */
public class StructureTemplateManager {
    private final Map<ResourceLocation, StructureTemplate> templates = new HashMap<>();

    /** getOrCreate: the named template, a new empty one (kept under that name) when there is none. */
    public StructureTemplate m_230359_(ResourceLocation name) {
        return templates.computeIfAbsent(name, n -> new StructureTemplate());
    }
}
