// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import net.minecraft.resources.ResourceLocation;

/** The server's recipes: one per data/<namespace>/recipes/<path>.json found on the classpath. */
public class RecipeManager {
    private final List<Recipe<?>> recipes = new ArrayList<>();

    public RecipeManager(Collection<ResourceLocation> ids) {
        for (ResourceLocation id : ids) recipes.add((Recipe<Object>) () -> id);
    }

    /** getRecipes */
    public Collection<Recipe<?>> m_44051_() { return Collections.unmodifiableList(recipes); }
    public java.util.Optional<Recipe<?>> m_44043_(ResourceLocation id) { return recipes.stream().filter(r -> r.m_6423_().equals(id)).findFirst(); }
}
