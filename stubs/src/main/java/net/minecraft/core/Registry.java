// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.core;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * A registry: a plain map from names to values, in registration order. Vanilla entries are added by
 * the class that holds them (Blocks, Items, ...), the mod's by its DeferredRegisters.
 */
public class Registry<T> implements Iterable<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byName = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new LinkedHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    /** Stand-in: adds an entry; a name or value registered twice throws, as in the game. */
    public synchronized <V extends T> V register(ResourceLocation name, V value) {
        if (byName.containsKey(name)) throw new IllegalStateException("Duplicate registration " + name + " in " + key.m_135782_());
        if (byValue.containsKey(value)) throw new IllegalStateException("Value registered twice: " + name + " in " + key.m_135782_());
        byName.put(name, value);
        byValue.put(value, name);
        return value;
    }

    /** key: this registry's own key. */
    public ResourceKey<? extends Registry<T>> m_123023_() { return key; }

    /** get: null when absent. */
    public T m_7745_(ResourceLocation name) { return byName.get(name); }
    public T m_123013_(ResourceKey<T> key) { return byName.get(key.m_135782_()); }

    /** containsKey */
    public boolean m_7804_(ResourceLocation name) { return byName.containsKey(name); }

    /** getKey: null when the value is not registered. */
    public ResourceLocation m_7981_(T value) { return byValue.get(value); }

    /** keySet */
    public Set<ResourceLocation> m_6566_() { return byName.keySet(); }

    /** Stand-in: every (name, value) pair in registration order. */
    public Set<Map.Entry<ResourceLocation, T>> entries() { return byName.entrySet(); }

    public Collection<T> values() { return byName.values(); }

    @Override public Iterator<T> iterator() { return byName.values().iterator(); }
}
