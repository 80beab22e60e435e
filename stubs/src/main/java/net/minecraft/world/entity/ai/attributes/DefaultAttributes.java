// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;

/**
 * The attribute supplier of each living entity type: vanilla types are filled when EntityType
 * loads, the mod's by the host's EntityAttributeCreationEvent through put.
 */
public class DefaultAttributes {
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    public static synchronized void put(EntityType<?> type, AttributeSupplier supplier) {
        SUPPLIERS.put(type, supplier);
    }

    /** The supplier registered for the type, or null. */
    public static synchronized AttributeSupplier get(EntityType<?> type) {
        EntityType.bootstrap();
        return SUPPLIERS.get(type);
    }
}
