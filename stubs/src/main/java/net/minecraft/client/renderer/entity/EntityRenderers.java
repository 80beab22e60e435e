// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.client.renderer.entity;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;

/**
 * The plain client renderer registry: the model layers and renderer providers the
 * EntityRenderersEvents registered, the renderers built from them (once), and rendering an entity
 * through its type's renderer.
 */
public final class EntityRenderers {
    private static final Map<ModelLayerLocation, Supplier<LayerDefinition>> LAYERS = new LinkedHashMap<>();
    private static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new LinkedHashMap<>();
    private static final Map<EntityType<?>, EntityRenderer<?>> RENDERERS = new LinkedHashMap<>();
    private static final ItemRenderer ITEMS = new ItemRenderer();

    private EntityRenderers() {
    }

    /** Keeps a model layer's builder (a later registration of the same layer replaces it). */
    public static void registerLayer(ModelLayerLocation layer, Supplier<LayerDefinition> definition) {
        LAYERS.put(layer, definition);
    }

    /** Keeps the renderer provider of an entity type (a later registration replaces it). */
    public static <T extends Entity> void register(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
        PROVIDERS.put(type, provider);
        RENDERERS.remove(type);
    }

    public static Map<ModelLayerLocation, Supplier<LayerDefinition>> layers() {
        return Collections.unmodifiableMap(LAYERS);
    }

    public static Map<EntityType<?>, EntityRendererProvider<?>> providers() {
        return Collections.unmodifiableMap(PROVIDERS);
    }

    /** The item renderer every renderer's context hands out. */
    public static ItemRenderer itemRenderer() {
        return ITEMS;
    }

    /** Builds the renderer of every registered type that has none yet; each is built once. */
    public static Map<EntityType<?>, EntityRenderer<?>> build() {
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(LAYERS, ITEMS);
        PROVIDERS.forEach((type, provider) -> RENDERERS.computeIfAbsent(type, t -> provider.m_174009_(context)));
        return Collections.unmodifiableMap(RENDERERS);
    }

    /** The built renderer of this type (building the registered ones first), or null. */
    @SuppressWarnings("unchecked")
    public static <T extends Entity> EntityRenderer<T> renderer(EntityType<?> type) {
        if (!RENDERERS.containsKey(type)) build();
        return (EntityRenderer<T>) RENDERERS.get(type);
    }

    /**
     * Renders the entity through its type's renderer, as the game's dispatcher does: the pose
     * moved to the entity's position interpolated from its last tick (the camera at the world
     * origin), the yaw interpolated, the light
     * from the renderer's light rules. False when its type has no renderer.
     */
    public static <T extends Entity> boolean render(T entity, float partial, PoseStack poseStack, MultiBufferSource buffers) {
        EntityRenderer<T> renderer = renderer(typeOf(entity));
        if (renderer == null) return false;
        Vec3 pos = entity.m_20182_();
        double x = entity.f_19790_ + (pos.f_82479_ - entity.f_19790_) * partial;
        double y = entity.f_19791_ + (pos.f_82480_ - entity.f_19791_) * partial;
        double z = entity.f_19792_ + (pos.f_82481_ - entity.f_19792_) * partial;
        float yaw = Mth.m_14179_(partial, entity.f_19859_, entity.m_146908_());
        poseStack.m_85836_();
        poseStack.m_252880_((float) x, (float) y, (float) z);
        renderer.m_7392_(entity, yaw, partial, poseStack, buffers, renderer.packedLight(entity, partial));
        poseStack.m_85849_();
        return true;
    }

    private static EntityType<?> typeOf(Entity entity) {
        return entity.m_6095_();
    }
}
