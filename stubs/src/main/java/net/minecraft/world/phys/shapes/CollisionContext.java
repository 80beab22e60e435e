// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

/** Who is asking for a block's shape: an entity, or nobody in particular. */
public interface CollisionContext {
    /** Stand-in: the entity asking, or null for the empty context. */
    Entity entity();

    /** Stand-in: the context of no entity. */
    static CollisionContext empty() { return () -> null; }
}
