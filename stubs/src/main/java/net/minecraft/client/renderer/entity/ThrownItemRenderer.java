// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * Draws a thrown item projectile as its item (a flat quad), from its second tick on, so it does
 * not show inside the thrower's face.
 */
public class ThrownItemRenderer<T extends Entity> extends EntityRenderer<T> {
    private final ItemRenderer items;

    public ThrownItemRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.items = context.m_174025_();
    }

    @Override
    public void m_7392_(T entity, float yaw, float partial, PoseStack poseStack, MultiBufferSource buffers, int light) {
        if (entity.f_19797_ >= 2 && entity instanceof ThrowableItemProjectile projectile) {
            poseStack.m_85836_();
            ItemStack stack = projectile.m_7846_();
            items.m_269128_(stack, ItemDisplayContext.GROUND, light, OverlayTexture.f_118083_, poseStack, buffers,
                    entity.m_9236_(), entity.m_19879_());
            poseStack.m_85849_();
        }
        super.m_7392_(entity, yaw, partial, poseStack, buffers, light);
    }

    /** getTextureLocation: the block atlas the item quad is drawn on. */
    @Override
    public ResourceLocation m_5478_(T entity) {
        return InventoryMenu.f_39692_;
    }
}
