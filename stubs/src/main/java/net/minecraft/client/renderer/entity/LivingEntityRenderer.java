// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;

/** Draws a living entity through its model. */
public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T> {
    /** model */
    protected M f_115290_;

    protected LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.f_115290_ = model;
        this.f_114477_ = shadowRadius;
    }

    /**
     * render, in the game's order: push; setupRotations with the bob (ticks + partial) and the
     * interpolated body yaw; flip (scale -1, -1, 1); scale; lower by 1.501; setupAnim with the walk
     * position and speed (none while riding or dead, speed capped at 1, position tripled for a
     * baby), the head yaw relative to the body and the pitch; draw the model unless invisible, with
     * the red overlay while hurt or dying; pop; then the base render.
     */
    @Override
    public void m_7392_(T entity, float yaw, float partial, PoseStack poseStack, MultiBufferSource buffers, int light) {
        poseStack.m_85836_();
        float bodyYaw = Mth.m_14189_(partial, entity.f_20884_, entity.f_20883_);
        float headYaw = Mth.m_14189_(partial, entity.f_19859_, entity.m_146908_());
        float pitch = Mth.m_14179_(partial, entity.f_19860_, entity.m_146909_());
        float bob = entity.f_19797_ + partial;
        m_7523_(entity, poseStack, bob, bodyYaw, partial);
        poseStack.m_85841_(-1f, -1f, 1f);
        m_7546_(entity, poseStack, partial);
        poseStack.m_252880_(0f, -1.501f, 0f);
        float speed = 0f;
        float position = 0f;
        if (!entity.m_20159_() && entity.m_6084_()) {
            speed = Math.min(1f, entity.f_267362_.m_267711_(partial));
            position = entity.f_267362_.m_267590_(partial);
            if (entity.m_6162_()) position *= 3f;
        }
        f_115290_.m_6973_(entity, position, speed, bob, Mth.m_14177_(headYaw - bodyYaw), pitch);
        if (!entity.m_20145_()) {
            VertexConsumer buffer = buffers.getBuffer(m_5478_(entity));
            int overlay = OverlayTexture.pack(0, entity.f_20916_ > 0 || entity.f_20919_ > 0 ? 3 : 10);
            f_115290_.m_7695_(poseStack, buffer, light, overlay, 1f, 1f, 1f, 1f);
        }
        poseStack.m_85849_();
        super.m_7392_(entity, yaw, partial, poseStack, buffers, light);
    }

    /**
     * setupRotations: turns the figure to face 180 - yaw (not while sleeping); while dying it tips
     * over sideways, to 90 degrees by the 20th death tick (the square root of the progress).
     */
    protected void m_7523_(T entity, PoseStack poseStack, float bob, float yaw, float partial) {
        if (!entity.m_217003_(Pose.SLEEPING)) {
            poseStack.m_252781_(Axis.f_252436_.m_252977_(180f - yaw));
        }
        if (entity.f_20919_ > 0) {
            float fall = (entity.f_20919_ + partial - 1f) / 20f * 1.6f;
            fall = Math.min(1f, (float) Math.sqrt(fall));
            poseStack.m_252781_(Axis.f_252403_.m_252977_(fall * 90f));
        }
    }

    /** scale: none by default. */
    protected void m_7546_(T entity, PoseStack poseStack, float partial) {
    }
}
