// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.client.renderer.entity;

import org.joml.Matrix4f;
import org.joml.Vector4f;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Draws an item as one flat one-block quad on the block atlas. */
public class ItemRenderer {
    /** Plain: how many item quads have been drawn. */
    public int rendered;

    /**
     * renderStatic: a stack that is not empty becomes a 1x1 quad centred on the pose's origin in its
     * XY plane, written as 4 vertices into the block atlas buffer.
     */
    public void m_269128_(ItemStack stack, ItemDisplayContext context, int light, int overlay, PoseStack poseStack,
                          MultiBufferSource buffers, Level level, int seed) {
        if (stack.m_41619_()) return;
        VertexConsumer buffer = buffers.getBuffer(InventoryMenu.f_39692_);
        Matrix4f pose = poseStack.pose();
        Vector4f corner = new Vector4f();
        float[][] quad = {{-0.5f, -0.5f}, {0.5f, -0.5f}, {0.5f, 0.5f}, {-0.5f, 0.5f}};
        for (float[] c : quad) {
            pose.transform(corner.set(c[0], c[1], 0f, 1f));
            buffer.vertex(corner.x, corner.y, corner.z, 1f, 1f, 1f, 1f, light, overlay);
        }
        rendered++;
    }
}
