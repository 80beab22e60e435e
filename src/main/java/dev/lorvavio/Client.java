/*
 * Handles client-side setup and per-tick work for the mod. The class on the mod bus registers
 * model layers and renderers: haunt mobs pose through LifeMotion, and the broom is drawn as its
 * own item turned to its yaw, bank and pitch. Atmosphere, on the default bus, samples the two
 * broom keys each client tick and sends them through BroomNetwork when InputLatch allows, and it
 * darkens fog in levels Events.hallowed accepts.
 */
package dev.lorvavio;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.ZombieModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "halloween", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class Client {
    @SubscribeEvent
    public static void layers(EntityRenderersEvent.RegisterLayerDefinitions event) {
        // Five humanoid layers are built from their names, while will_o_wisp gets its own wisp
        // geometry.
        for (String name : List.of("scarecrow", "hollow_shadow", "trickster", "reaper", "pumpkin_king")) {
            event.registerLayerDefinition(HauntModels.layer(name), () -> HauntModels.humanoid(name));
        }
        event.registerLayerDefinition(HauntModels.layer("will_o_wisp"), HauntModels::wisp);
    }

    @SubscribeEvent
    public static void renderers(EntityRenderersEvent.RegisterRenderers event) {
        // Each MOBS entry named will_o_wisp gets WispRenderer and every other one a HauntRenderer
        // keyed by name; KING is registered apart but reuses the pumpkin_king layer and texture.
        LorvaVio.MOBS.forEach((name, type) -> {
            if (name.equals("will_o_wisp")) {
                event.registerEntityRenderer(type.get(), WispRenderer::new);
            } else {
                event.registerEntityRenderer(type.get(), context -> new HauntRenderer<>(context, name));
            }
        });
        event.registerEntityRenderer(LorvaVio.KING.get(), context -> new HauntRenderer<>(context, "pumpkin_king"));
        event.registerEntityRenderer(LorvaVio.EMBER.get(), ThrownItemRenderer::new);
        event.registerEntityRenderer(LorvaVio.BROOM.get(), BroomRenderer::new);
    }

    /**
     * kind picks the model layer, the texture path textures/entity/<kind>.png and the scale, so a
     * new kind needs a matching layer and texture.
     */
    static class HauntRenderer<T extends net.minecraft.world.entity.monster.Zombie> extends MobRenderer<T, ZombieModel<T>> {
        final String kind;

        HauntRenderer(EntityRendererProvider.Context context, String kind) {
            super(context, new AnimatedHauntModel<>(context.m_174023_(HauntModels.layer(kind)), kind), 0.5f);
            this.kind = kind;
        }

        @Override
        public ResourceLocation m_5478_(T entity) {
            return LorvaVio.id("textures/entity/" + kind + ".png");
        }

        @Override
        protected void m_7546_(T entity, PoseStack poseStack, float tick) {
            // pumpkin_king is drawn at 1.6 times model size.
            if (kind.equals("pumpkin_king")) {
                poseStack.m_85841_(1.6f, 1.6f, 1.6f);
            }
            if (kind.equals("will_o_wisp")) {
                poseStack.m_85841_(0.4f, 0.4f, 0.4f);
            }
        }

        @Override
        protected int m_6086_(T entity, BlockPos pos) {
            return kind.equals("will_o_wisp") ? 15 : super.m_6086_(entity, pos);
        }

        @Override
        protected void m_7523_(T entity, PoseStack poseStack, float bob, float yaw, float partial) {
            // Passes the model's air value when the model is an AnimatedHauntModel, else 0; the
            // base rotation setup runs only when figure decides the entity is not dying.
            figure(entity, poseStack, bob, yaw, partial, kind, () -> super.m_7523_(entity, poseStack, bob, yaw, partial),
                    f_115290_ instanceof AnimatedHauntModel<?> animated ? animated.air(entity) : 0);
        }
    }

    static class WispRenderer extends MobRenderer<Haunt, HauntModels.Wisp> {
        WispRenderer(EntityRendererProvider.Context context) {
            super(context, new HauntModels.Wisp(context.m_174023_(HauntModels.layer("will_o_wisp"))), 0.2f);
        }

        @Override
        public ResourceLocation m_5478_(Haunt entity) {
            return LorvaVio.id("textures/entity/will_o_wisp.png");
        }

        @Override
        protected int m_6086_(Haunt entity, BlockPos pos) {
            return 15;
        }

        @Override
        protected void m_7523_(Haunt entity, PoseStack poseStack, float bob, float yaw, float partial) {
            figure(entity, poseStack, bob, yaw, partial, "will_o_wisp", () -> super.m_7523_(entity, poseStack, bob, yaw, partial), 0);
        }
    }

    /**
     * A positive f_20919_ counts as dying: base rotations are skipped for a bare 180 minus yaw
     * turn, left out in Pose.SLEEPING.
     */
    static void figure(LivingEntity entity, PoseStack poseStack, float bob, float yaw, float partial, String kind, Runnable vanilla, float air) {
        boolean dying = entity.f_20919_ > 0;
        if (dying) {
            if (!entity.m_217003_(Pose.SLEEPING)) {
                poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0f - yaw));
            }
        } else {
            vanilla.run();
        }
        // Walking needs the entity alive and not m_20159_; speed caps at 1 and position triples
        // when m_6162_ is true.
        boolean walking = !dying && !entity.m_20159_();
        float speed = walking ? Math.min(1.0f, entity.f_267362_.m_267711_(partial)) : 0;
        float position = walking ? entity.f_267362_.m_267590_(partial) * (entity.m_6162_() ? 3 : 1) : 0;
        // Entities that are not Haunt pose as IDLE with zero action progress.
        Haunt haunt = entity instanceof Haunt match ? match : null;
        LifeMotion.figure(poseStack, kind, dying, LifeMotion.deathProgress(kind, entity.f_20919_, partial), position, speed,
                haunt != null ? haunt.action() : HauntAction.IDLE, haunt != null ? haunt.actionProgress(partial) : 0, air);
    }

    static class BroomRenderer extends EntityRenderer<Broom> {
        final ItemRenderer items;
        /**
         * Built on first render and reused by every later frame of this renderer.
         */
        private net.minecraft.world.item.ItemStack stack;

        BroomRenderer(EntityRendererProvider.Context context) {
            super(context);
            items = context.m_174025_();
            this.f_114477_ = 0.5f;
        }

        @Override
        public ResourceLocation m_5478_(Broom entity) {
            return InventoryMenu.f_39692_;
        }

        @Override
        public void m_7392_(Broom entity, float yaw, float tick, PoseStack poseStack, MultiBufferSource buffers, int light) {
            poseStack.m_85836_();
            poseStack.m_252781_(Axis.f_252436_.m_252977_(-yaw));
            // Bank is this tick's yaw change run through Mth.m_14177_, times -2 and clamped to
            // ±12: a change of 4 gives -8, and 10 gives -20 clamped to -12.
            float bank = Mth.m_14036_(Mth.m_14177_(entity.m_146908_() - entity.f_19859_) * -2.0f, -12.0f, 12.0f);
            poseStack.m_252781_(Axis.f_252403_.m_252977_(bank));
            // Adds 90 to a pitch interpolated from f_19860_ to m_146909_ by tick.
            poseStack.m_252781_(Axis.f_252529_.m_252977_(90.0f + Mth.m_14179_(tick, entity.f_19860_, entity.m_146909_())));
            if (stack == null) {
                stack = new net.minecraft.world.item.ItemStack(LorvaVio.item("broom"));
            }
            poseStack.m_85841_(2.2f, 2.2f, 2.2f);
            items.m_269128_(stack, net.minecraft.world.item.ItemDisplayContext.FIXED, light, OverlayTexture.f_118083_, poseStack, buffers,
                    entity.m_9236_(), entity.m_19879_());
            poseStack.m_85849_();
            // The base renderer runs after the pop, so it sees the stack without the broom's turns
            // and scale.
            super.m_7392_(entity, yaw, tick, poseStack, buffers, light);
        }
    }

    @Mod.EventBusSubscriber(modid = "halloween", value = Dist.CLIENT)
    public static class Atmosphere {
        /**
         * Decides through shouldSend which samples are sent; reset whenever the world changes or
         * the player stops riding, so each ride starts fresh.
         */
        private static final InputLatch broomInput = new InputLatch();
        private static net.minecraft.client.multiplayer.ClientLevel inputWorld;

        @SubscribeEvent
        public static void tick(TickEvent.ClientTickEvent event) {
            if (event.phase != TickEvent.Phase.END) {
                return;
            }
            Minecraft mc = Minecraft.m_91087_();
            ClientEffects.tick();
            // Forget the latched input whenever the world changes.
            if (inputWorld != mc.f_91073_) {
                broomInput.reset();
                inputWorld = mc.f_91073_;
            }
            // No player, a failed m_6084_ or no Broom ridden resets the latch before returning.
            if (mc.f_91074_ == null || !mc.f_91074_.m_6084_() || !(mc.f_91074_.m_20202_() instanceof Broom broom)) {
                broomInput.reset();
                return;
            }
            // When m_91104_ is true the tick stops before sampling but keeps the latch as it was.
            if (mc.m_91104_()) {
                return;
            }
            boolean up = mc.f_91066_.f_92089_.m_90857_();
            boolean down = mc.f_91066_.f_92091_.m_90857_();
            // Entity id, both key states and the player's f_19797_ go to the latch, and only a
            // true result sends an Input.
            if (broomInput.shouldSend(broom.m_19879_(), up, down, mc.f_91074_.f_19797_)) {
                BroomNetwork.CHANNEL.sendToServer(new BroomNetwork.Input(broom.m_19879_(), up, down));
            }
        }

        @SubscribeEvent
        public static void fog(net.minecraftforge.client.event.ViewportEvent.ComputeFogColor event) {
            var level = Minecraft.m_91087_().f_91073_;
            // Red scales by 0.8, green by 0.65, blue by 1.15 capped at 1: (0.5, 0.6, 0.9) becomes
            // (0.4, 0.39, 1.0).
            if (level != null && Events.hallowed(level)) {
                event.setRed(event.getRed() * 0.8f);
                event.setGreen(event.getGreen() * 0.65f);
                event.setBlue(Math.min(1, event.getBlue() * 1.15f));
            }
        }
    }
}
