// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.world.entity.Entity;

/** A model that poses itself for an entity and writes its parts into a buffer. */
public abstract class EntityModel<T extends Entity> {
    /** setupAnim: walk position, walk speed, age in ticks (with the partial tick), head yaw and pitch in degrees. */
    public abstract void m_6973_(T entity, float walk, float move, float age, float yaw, float pitch);

    /** renderToBuffer */
    public abstract void m_7695_(PoseStack poseStack, VertexConsumer buffer, int light, int overlay, float r, float g, float b, float a);
}
