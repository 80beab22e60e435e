/*
 * Builds the model layers for haunt mobs and the wisp model that poses them each frame. The
 * humanoid and wisp methods build mesh definitions, and layer names each one with the "main"
 * layer. Wisp.m_6973_ derives progress and presence from the entity's current action. It then
 * layers detail motion, pitch lean, stun, gait lean, emergence, intent, hurt flinch, transitions
 * and the death pose onto the rig in that order. m_7695_ draws only the light part and its
 * children.
 */
package dev.lorvavio;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;

/**
 * Model layer builders for the haunt rigs.
 */
public class HauntModels {

	public static ModelLayerLocation layer(String name) {
		return new ModelLayerLocation(LorvaVio.id(name), "main");
	}

	/**
	 * Humanoid rig built on {@link HumanoidModel#m_170681_}, with the
	 * per-kind details from {@link MobDetails} added by name.
	 */
	public static LayerDefinition humanoid(String name) {
		MeshDefinition mesh = HumanoidModel.m_170681_(CubeDeformation.f_171458_, 0);

		PartDefinition root = mesh.m_171576_();

		// Replace the hat with an empty part.
		root.m_171599_("hat", CubeListBuilder.m_171558_(), PartPose.f_171404_);

		MobDetails.add(root, name);
		// The texture sheet for humanoid rigs is 128 by 64.
		return LayerDefinition.m_171565_(mesh, 128, 64);
	}

	public static LayerDefinition wisp() {
		MeshDefinition mesh = new MeshDefinition();
		// The light is an 8-unit cube centered on a pivot 16 units down from the root, and every
		// other wisp part hangs from it.
		PartDefinition light = mesh.m_171576_().m_171599_("light",
			CubeListBuilder.m_171558_()
				.m_171514_(0, 0).m_171481_(-4, -4, -4, 8, 8, 8),
			PartPose.m_171419_(0, 16, 0));

		MobDetails.addWisp(light);
		return LayerDefinition.m_171565_(mesh, 64, 64);
	}

	public static class Wisp extends EntityModel<Haunt> {
		final ModelPart light;
		final ModelPart root;
		final PoseTransitions transitions;
		final IntentMotion intentMotion = new IntentMotion();
		final DeathPose deathPose;

		public Wisp(ModelPart root) {
			this.root = root;
			this.light = root.m_171324_("light");
			// PoseTransitions and DeathPose get the root rather than the light, so they start from
			// the top of the part tree.
			this.transitions = new PoseTransitions(root);
			this.deathPose = new DeathPose(root);
		}

		@Override
		public void m_6973_(Haunt e, float walk, float amount, float age, float yaw, float pitch) {
			// Partial tick of the current frame.
			float partial = age - e.f_19797_;
			float progress = e.actionProgress(partial);
			// Per-entity phase offset so wisps don't move in lockstep.
			float ambientAge = age + LivingMotion.phase(e.m_20148_().hashCode());
			float presence = LivingMotion.presence(e.action(), progress);
			MobDetails.wisp(light, ambientAge, yaw, HauntAnimation.wispCharge(e.action(), progress));
			// Pitch is clamped to ±45 degrees and turned into radians. At 45 degrees and presence
			// 1, this adds about 0.275 rad.
			light.f_104203_ += Mth.m_14036_(pitch, -45F, 45F) * 0.017453292F * 0.35F * presence;
			if (e.action() == HauntAction.STUNNED) {
				HauntAnimation.wispStunned(light, progress, age);
			}
			// GaitMotion.wisp clamps the scaled amount to 0..1, so a lower presence shrinks the
			// lean.
			GaitMotion.wisp(light, amount * presence);
			if (e.action() == HauntAction.EMERGE) {
				LifeMotion.emerge(root, "will_o_wisp", progress);
			}
			intentMotion.apply(e, root, "will_o_wisp", e.intent(), age, ambientAge, presence);
			LifeMotion.hurt(root, "will_o_wisp", LifeMotion.flinch(LifeMotion.hurtElapsed(e.f_20916_, partial)));

			// These two run last, so they act on the pose built by every step above.
			transitions.apply(e, e.action().ordinal(), progress, e.action().duration, age);
			deathPose.apply(e, "will_o_wisp", e.f_20919_ > 0, LifeMotion.deathProgress("will_o_wisp", e.f_20919_, partial), age);
		}

		public void m_7695_(PoseStack poseStack, VertexConsumer buffer, int light, int overlay, float r, float g, float b, float a) {
			this.light.m_104306_(poseStack, buffer, light, overlay, r, g, b, a);
		}
	}
}
