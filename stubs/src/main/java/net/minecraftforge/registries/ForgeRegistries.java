// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraftforge.registries;

import java.util.Iterator;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public class ForgeRegistries {
    public static final IForgeRegistry<Block> BLOCKS = view(BuiltInRegistries.f_256975_);
    public static final IForgeRegistry<Item> ITEMS = view(BuiltInRegistries.f_257033_);
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = view(BuiltInRegistries.ENTITY_TYPE);
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS = view(BuiltInRegistries.MOB_EFFECT);
    public static final IForgeRegistry<PoiType> POI_TYPES = view(BuiltInRegistries.POINT_OF_INTEREST_TYPE);

    @SuppressWarnings("unchecked")
    private static <V> IForgeRegistry<V> view(Registry<V> registry) {
        // Unlike Forge, whose registries also look up and register values by name, this stub's
        // view gives only the registry key, reverse key lookup and iteration.
        return new IForgeRegistry<>() {
            @Override public ResourceKey<Registry<V>> getRegistryKey() { return (ResourceKey<Registry<V>>) registry.m_123023_(); }
            @Override public ResourceLocation getKey(V value) { return registry.m_7981_(value); }
            @Override public Iterator<V> iterator() { return registry.iterator(); }
            @Override public String toString() { return "IForgeRegistry[" + registry.m_123023_().m_135782_() + "]"; }
        };
    }
}
