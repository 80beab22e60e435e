// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LightLayer;

/** Draws one kind of entity. */
public abstract class EntityRenderer<T extends Entity> {
    /** shadowRadius (no shadow is drawn by the stand-in; kept as set) */
    protected float f_114477_;

    protected EntityRenderer(EntityRendererProvider.Context context) {
    }

    /** getTextureLocation */
    public abstract ResourceLocation m_5478_(T entity);

    /** render: the base draws nothing of its own (no name tags in the stand-in). */
    public void m_7392_(T entity, float yaw, float partial, PoseStack poseStack, MultiBufferSource buffers, int light) {
    }

    /** getBlockLightLevel: 15 while burning, else the level's block light at pos. */
    protected int m_6086_(T entity, BlockPos pos) {
        return entity.m_6060_() ? 15 : entity.m_9236_().m_45517_(LightLayer.BLOCK, pos);
    }

    /** Plain helper: the packed light to render the entity with (block light << 4 | sky light << 20). */
    public final int packedLight(T entity, float partial) {
        BlockPos pos = entity.m_20183_();
        int block = m_6086_(entity, pos);
        int sky = entity.m_9236_().m_45517_(LightLayer.SKY, pos);
        return block << 4 | sky << 20;
    }
}
