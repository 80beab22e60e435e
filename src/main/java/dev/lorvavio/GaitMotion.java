package dev.lorvavio;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;

/**
 * Per-kind walk and run poses for haunt rigs. Arms and legs swing with
 * the walk phase and fade in with movement speed.
 */
public final class GaitMotion {

	private GaitMotion() {
	}

	/**
	 * Smooth 0..1 ramp from walking into running speed.
	 */
	public static float run(float move) {
		// (move - 0.45) / 0.40 maps move 0.45 to 0 and 0.85 to 1, so move 0.65 feeds 0.5 into the
		// ramp.
		return HauntAnimation.smooth((move - 0.45F) / 0.40F);
	}

	/**
	 * Right leg pitch for the given walk phase and movement speed.
	 */
	static float rightLeg(String kind, float walk, float move) {
		float m = Mth.m_14036_(move, 0F, 1F);
		// The 0.6662 phase factor is repeated in apply, bob, leftLeg and HauntPose.life; change
		// them together or the legs, arms and details drift out of step.
		float s = walk * 0.6662F;
		float c = (float) Math.cos(s);
		float run = run(m);
		return rightLeg(kind, m, s, c, run);
	}

	/**
	 * Takes precomputed values so apply can reuse them; m must already be clamped to 0..1.
	 */
	private static float rightLeg(String kind, float m, float s, float c, float run) {
		return switch (kind) {
			// Stride shortens as the run builds.
			case "pumpkin_king" -> c * (1.1F - 0.4F * run) * m;
			case "trickster" -> c * (1.25F - 0.3F * run) * m;
			case "reaper" -> c * 0.95F * m;
			case "scarecrow" -> {
				// Swing with a double-frequency hitch, eased down as the run builds.
				float swing = c + 0.22F * (float) Math.cos(s * 2F);
				yield swing * (1.05F - 0.25F * run) * m;
			}
			case "hollow_shadow" -> c * 0.3F * m;
			default -> c * 1.4F * m;
		};
	}

	/**
	 * Left leg pitch: the mirror of {@link #rightLeg}, except for the
	 * scarecrow, whose left leg takes a smaller plain swing.
	 */
	static float leftLeg(String kind, float walk, float move) {
		// The scarecrow formula is repeated in apply; keep the two in step.
		if ("scarecrow".equals(kind)) {
			return -(float) Math.cos(walk * 0.6662F) * 0.62F * Mth.m_14036_(move, 0F, 1F);
		}

		return -rightLeg(kind, walk, move);
	}

	public static void apply(ModelPart root, String kind, float walk, float move, float presence) {
		float m = Mth.m_14036_(move, 0F, 1F);
		float w = Mth.m_14036_(presence, 0F, 1F);

		float s = walk * 0.6662F;
		float c = (float) Math.cos(s);
		float sn = (float) Math.sin(s);
		float run = run(m);

		HauntAnimation.Rig r = HauntAnimation.rig(root);
		ModelPart body = r.body;
		ModelPart head = r.head;
		ModelPart right = r.rightArm;
		ModelPart left = r.leftArm;
		ModelPart rightLeg = r.rightLeg;
		ModelPart leftLeg = r.leftLeg;

		// The leg pitches are assigned, not added, so any earlier leg pitch is lost; the other
		// parts below add to what is already there.
		float rl = rightLeg(kind, m, s, c, run);
		rightLeg.f_104203_ = rl;
		// Must match leftLeg, which bob uses to compute the drop.
		leftLeg.f_104203_ = "scarecrow".equals(kind) ? -c * 0.62F * m : -rl;

		// Posture and class character.
		switch (kind) {
			case "reaper" -> {
				arm(right, (-0.44F - c * 0.16F - 0.08F * run) * m, w);
				arm(left, (-0.18F + c * 0.34F - 0.12F * run) * m, w);

				// Body and head offsets in these cases are added unscaled by presence; only the
				// arm terms are weighted by w.
				right.f_104204_ -= (0.12F - 0.06F * c) * m * w;

				right.f_104205_ += (0.14F + 0.04F * Math.abs(sn)) * m * w;
				left.f_104205_ -= (0.12F + 0.04F * Math.abs(sn)) * m * w;

				body.f_104204_ -= sn * 0.11F * m;
				body.f_104205_ += c * 0.05F * m;

				body.f_104203_ += 0.08F * m + run * 0.18F;
				head.f_104204_ += sn * 0.09F * m;
				head.f_104203_ -= run * 0.12F;
			}
			case "hollow_shadow" -> {
				arm(right, (0.28F + 0.38F * run - c * 0.32F) * m, w);
				arm(left, (0.28F + 0.38F * run + c * 0.32F) * m, w);
				right.f_104205_ += (0.14F + 0.06F * Math.abs(sn)) * m * w;
				left.f_104205_ -= (0.14F + 0.06F * Math.abs(sn)) * m * w;

				body.f_104203_ += 0.20F * m + run * 0.10F;
				body.f_104204_ += sn * 0.09F * m;
				body.f_104205_ += c * 0.06F * m;

				head.f_104203_ -= 0.15F * m + run * 0.08F;
				head.f_104204_ -= sn * 0.07F * m;
			}
			case "trickster" -> {
				arm(right, -c * 1.18F * m, w);
				arm(left, c * 1.18F * m, w);
				right.f_104205_ += (0.14F + 0.10F * Math.abs(sn)) * m * w;
				left.f_104205_ -= (0.14F + 0.10F * Math.abs(sn)) * m * w;

				body.f_104203_ += 0.12F * m + run * 0.08F;
				body.f_104204_ += sn * 0.14F * m;
				body.f_104205_ += c * 0.07F * m;

				head.f_104203_ += (float) Math.sin(s * 2F) * 0.07F * m;
				head.f_104205_ -= c * 0.07F * m;
			}
			case "scarecrow" -> {
				leftLeg.f_104205_ -= (0.08F + 0.05F * Math.abs(sn)) * m;
				rightLeg.f_104205_ += 0.04F * m;

				// Phase-offset arm swing, pulled back further as the run builds.
				arm(right, (float) Math.cos(walk * 0.6662F + Math.PI - 0.8F) * 0.68F * m - 0.52F * run, w);
				arm(left, (float) Math.cos(walk * 0.6662F - 0.8F) * 0.64F * m - 0.36F * run, w);

				right.f_104205_ += (0.12F + 0.10F * Math.abs(sn)) * m * w;
				left.f_104205_ -= (0.12F + 0.10F * Math.abs(sn)) * m * w;

				body.f_104205_ += sn * 0.10F * m;
				body.f_104204_ += sn * 0.08F * m;

				body.f_104203_ += 0.06F * m + run * 0.16F;
				head.f_104205_ -= (float) Math.sin(walk * 0.6662F - 0.6F) * 0.11F * m;
				head.f_104203_ += 0.06F * m;
			}
			case "pumpkin_king" -> {
				// Legs splayed slightly outward.
				rightLeg.f_104205_ += 0.07F * m;
				leftLeg.f_104205_ -= 0.07F * m;
				// Measured arm swing.
				arm(right, -c * 0.72F * m, w);
				arm(left, c * 0.72F * m, w);
				right.f_104205_ += (0.14F + 0.06F * Math.abs(sn)) * m * w;
				left.f_104205_ -= (0.14F + 0.06F * Math.abs(sn)) * m * w;

				body.f_104205_ += sn * 0.12F * m;
				body.f_104204_ -= sn * 0.09F * m;
				body.f_104203_ += 0.06F * m + run * 0.11F;
				head.f_104205_ -= sn * 0.09F * m;
				head.f_104204_ += sn * 0.06F * m;
			}
			// Legs only.
			default -> {
			}
		}
	}

	/** Blends the arm pitch toward the swing by the presence weight. */
	private static void arm(ModelPart arm, float swing, float presence) {
		// Presence 0 keeps the current pitch, 1 takes the swing, and 0.5 lands halfway.
		arm.f_104203_ = Mth.m_14179_(presence, arm.f_104203_, swing);
	}

	/**
	 * Vertical offset for the step: a per-kind bob, minus the drop caused
	 * by the legs' spread.
	 */
	public static float bob(String kind, float walk, float move) {
		float m = Mth.m_14036_(move, 0F, 1F);
		float s = walk * 0.6662F;
		float c = (float) Math.cos(s);

		float run = run(m);

		float style = switch (kind) {
			case "pumpkin_king" -> {
				float d = c * c;
				// d * d * d is cos^6: at m = 1 the bob is 0.20 when the legs cross (c = 0) and
				// -0.60 at full stride (c = ±1).
				yield (0.20F - 0.80F * d * d * d) * m;
			}

			case "reaper" -> (float) Math.sin(s * 2F) * 0.4F * m;

			case "hollow_shadow" -> (float) Math.sin(s) * 0.5F * m;

			// Lifts while passing at a walk, on the plant while running.
			case "trickster" -> {
				float passing = 1F - c * c;
				// At a walk, sin^2 peaks as the legs pass; at a full run, c^2 peaks at full
				// stride. With m = 1, run = 0 and c = 0 this gives 2.6.
				yield 2.6F * m * ((1F - run) * passing + run * 0.80F * c * c);
			}

			case "scarecrow" -> (float) Math.sin(s * 2F) * 0.5F * m;
			default -> 0F;
		};

		float right = rightLeg(kind, walk, move);
		float left = leftLeg(kind, walk, move);

		// The less-swung leg carries the body; its angle sets the drop.
		float stance = Math.min(Math.abs(right), Math.abs(left));
		// With the default kind at m = 1 and c = 1, both legs sit at ±1.4 rad, so the drop is 12 *
		// (1 - cos 1.4) ≈ 9.96. With the legs together it is 0.
		return style - 12F * (1F - (float) Math.cos(stance));
	}

	/**
	 * Leans the wisp's light, tail and flame with movement.
	 */
	public static void wisp(ModelPart light, float move) {
		float m = Mth.m_14036_(move, 0F, 1F);
		HauntAnimation.Rig r = HauntAnimation.rig(light);

		// These are added, so they lean whatever pose MobDetails.wisp set.
		r.light.f_104203_ += 0.32F * m;
		r.tail.f_104203_ += 0.55F * m;
		r.flame.f_104203_ -= 0.45F * m;
		r.flameTip.f_104203_ -= 0.30F * m;
	}
}
