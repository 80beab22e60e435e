package dev.lorvavio;

import net.minecraft.client.model.geom.ModelPart;

/**
 * Shared pose pipeline for haunt rigs: {@link #base} applies gait, idle,
 * living motion and the current act; {@link #life} layers turning, air,
 * hurt and death on top and animates the class details.
 */
public final class HauntPose {

	/** What the renderer hands over about one frame. */
	public static final class In {
		public String kind;
		public float walk, move, age, ambient;
		public HauntAction action = HauntAction.IDLE;
		public float progress;

		/** Pose blend weight; damps the living motion as it rises. */
		public float posing;

		/** Body yaw; see {@link LifeMotion#turn}. */
		public float bodyYaw;

		public KingAction king;

		/** Turn rate; see {@link LifeMotion#turn}. */
		public float turnRate;

		/** Air state; see {@link LifeMotion#airborne}. */
		public float air;

		/** Hit flinch; see {@link LifeMotion#hurt}. */
		public float hurt;

		/** Death progress; see {@link LifeMotion#death}. */
		public float death;

		public float presence() {
			// A king action takes precedence over the haunt action here and in effort and eating.
			return king != null ? LivingMotion.presence(king, progress)
				: LivingMotion.presence(action, progress);
		}

		public float effort() {
			return king != null ? HauntAnimation.effort(king, progress)
				: HauntAnimation.effort(action, progress);
		}

		/**
		 * Non-zero only during a DISTRACTED act: ramps in over the first 12%
		 * of it and out over the last 18%.
		 */
		public float eating() {
			if (king != null || action != HauntAction.DISTRACTED) {
				return 0F;
			}
			float in = HauntAnimation.smooth(progress / 0.12F);
			float out = 1F - HauntAnimation.smooth((progress - 0.82F) / 0.18F);
			return in * out;
		}
	}

	private HauntPose() {
	}

	/**
	 * Gait, idle, living motion and the current act. Returns the presence
	 * weight used for them.
	 */
	public static float base(ModelPart root, In in) {
		HauntAnimation.Rig r = HauntAnimation.rig(root);
		ModelPart body = r.body;
		ModelPart head = r.head;
		ModelPart right = r.rightArm;
		ModelPart left = r.leftArm;

		float presence = in.presence();

		// Gait runs first; the idle and living layers build on its pose.
		GaitMotion.apply(root, in.kind, in.walk, in.move, presence);
		HauntAnimation.idle(in.kind, body, head, right, left, in.ambient, in.move, in.posing);
		// Living motion fades as the pose weight rises: presence 1 with posing 0.75 leaves 0.25.
		LivingMotion.apply(root, in.kind, in.walk, in.move, in.ambient, presence * (1F - in.posing));

		if (in.king != null) {
			HauntAnimation.king(body, head, right, left, in.king, in.progress, in.age);
		} else {
			HauntAnimation.haunt(in.kind, body, head, right, left, in.action, in.progress, in.age);

			// The emerge pose is applied only without a king action.
			if (in.action == HauntAction.EMERGE) {
				LifeMotion.emerge(root, in.kind, in.progress);
			}
		}

		return presence;
	}

	/**
	 * Turning, air, hurt and death layers, then the torso anchor and the
	 * class detail animation.
	 */
	public static void life(ModelPart root, In in) {
		LifeMotion.turn(root, in.bodyYaw, in.turnRate, in.move);
		LifeMotion.airborne(root, in.kind, in.air);
		LifeMotion.hurt(root, in.kind, in.hurt);
		LifeMotion.death(root, in.kind, in.death);

		// The torso anchor comes after turn, air, hurt and death so it sees their offsets, and
		// before the details that ride on it.
		HauntAnimation.anchorTorso(root);

		// This is the same walk phase as GaitMotion, so the details stay in step with the legs.
		MobDetails.animate(root, in.kind, in.ambient, in.move, in.effort(), in.eating(), in.walk * 0.6662F, in.hurt, in.posing);
	}
}
