/*
 * Poses humanoid and wisp models procedurally by adding angle offsets onto their parts each frame.
 * Callers pass a kind and an action with a 0 → 1 progress. haunt() and king() either blend
 * authored strikes and recoveries from MotionPoses or build timed envelopes from smooth(). idle()
 * layers a per-kind resting sway that fades with movement, while effort, actionLift and wispCharge
 * expose scalar curves on matching clocks. Named child parts are resolved into a Rig per root
 * part, held in a shared static weak map behind a two-slot fast path, and anchorTorso and
 * anchorPositions move upper-body pivots so they follow the torso's rotation.
 */
package dev.lorvavio;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.util.Mth;

/**
 * Procedural, composable animation for the haunt models. Strikes come from
 * {@link MotionPoses}; the per-kind resting poses live in {@link #idle}.
 */
public final class HauntAnimation {
    private HauntAnimation() {}

    /**
     * Keyed weakly by part. A rig holds its own key, so it is held weakly too, or no entry would
     * ever be cleared. Every lookup and update goes through the lock in rig().
     */
    private static final WeakHashMap<ModelPart, WeakReference<Rig>> RIGS = new WeakHashMap<>();

    /**
     * Returns the named child only when p is non-null and has a child of that name, otherwise
     * null, so lookups chain safely through optional pieces: child(child(x, "a"), "b") yields null
     * rather than throwing when "a" is missing.
     */
    static ModelPart child(ModelPart p, String name) {
        return p != null && p.m_233562_(name) ? p.m_171324_(name) : null;
    }

    /**
     * The named children of one arm. A piece the model does not have is
     * {@code null}.
     */
    public static final class ArmRig {
        public final ModelPart arm;
        public final ModelPart shoulderStraw, strawCuff, strawTip;
        public final ModelPart clawInner, clawOuter;
        public final ModelPart sleeveDrape;
        public final ModelPart shadowClaw;
        public final ModelPart shoulderCuff, clawHand, mantle, sleeveTatter;
        public final ModelPart scythe, binding;
        public final ModelPart pauldron, gauntlet;
        /**
         * True for the rig built from the right arm, false for the left.
         */
        public final boolean rightSide;

        /**
         * Every piece is looked up directly under the arm, except binding, which is looked up
         * under scythe and so is null whenever the scythe is absent.
         */
        ArmRig(ModelPart arm, boolean rightSide) {
            this.arm = arm;
            this.rightSide = rightSide;
            this.shoulderStraw = child(arm, "shoulder_straw");
            this.strawCuff = child(arm, "straw_cuff");
            this.strawTip = child(arm, "straw_tip");
            this.clawInner = child(arm, "claw_inner");
            this.clawOuter = child(arm, "claw_outer");
            this.sleeveDrape = child(arm, "sleeve_drape");
            this.shadowClaw = child(arm, "shadow_claw");
            this.shoulderCuff = child(arm, "shoulder_cuff");
            this.clawHand = child(arm, "claw_hand");
            this.mantle = child(arm, "mantle");
            this.sleeveTatter = child(arm, "sleeve_tatter");
            this.scythe = child(arm, "scythe");
            this.binding = child(scythe, "binding");
            this.pauldron = child(arm, "pauldron");
            this.gauntlet = child(arm, "gauntlet");
        }
    }

    /**
     * Resolved child references for one model part, cached per part. A piece
     * the model does not have is {@code null}.
     */
    public static final class Rig {
        /** The part this rig was resolved from, and its main limbs. */
        public final ModelPart key, body, head, rightArm, leftArm, rightLeg, leftLeg;
        /** (body, head, rightArm, leftArm), or empty when there is no body. */
        public final ModelPart[] upperBody;
        /**
         * Each is null when its arm is missing.
         */
        public final ArmRig rightArmRig, leftArmRig;
        /** Both arm rigs, or empty unless both arms exist. */
        public final ArmRig[] arms;
        /**
         * light is the rig's own key when the key itself carries a "flame" child; every field
         * below that is resolved from light is null on non-wisps.
         */
        public final ModelPart light, flame, flameTip, tail, tailTip;
        public final ModelPart flameLeft, flameRight;
        public final ModelPart browLeft, browRight;
        /** Wisp only. */
        public final ModelPart spiritJaw;
        /** Wisp only. */
        public final ModelPart sparkLeft, sparkRight;
        public final ModelPart jaw, hat, hood, hoodCrest, hoodTail, hoodTip;
        public final ModelPart brow, crown, crownGem, snout, hornLeft, hornRight, earLeft, earRight;
        public final ModelPart strawCollar, ponchoFront, ponchoBack, ropeKnot, rag;
        public final ModelPart ribCage, ribArmor, chestFurnace, clasp;
        public final ModelPart soulLantern, collar, satchel, flap, buckle;
        public final ModelPart tailBase, impTailTip;
        public final ModelPart shroudFrontLeft, shroudFrontRight, shroudSideLeft, shroudSideRight, shroudTail;
        public final ModelPart robeFrontLeft, robeFrontRight, robeSideLeft, robeSideRight, robeBack;
        public final ModelPart tassetFrontLeft, tassetFrontRight, tassetSideLeft, tassetSideRight;
        public final ModelPart capeCenter, capeLeft, capeRight;
        /** Every part in the model tree. */
        public final ModelPart[] parts;
        /** True when this rig is a wisp, i.e. it has a light part. */
        public final boolean isWisp;
        /**
         * Resolution is by name against direct children only; nested pieces (flame tip, tail tip,
         * hood tip, satchel flap, imp tail tip) are looked up beneath their parent, so they are
         * null whenever that parent is. tailTip and impTailTip share the name "tail_tip" but come
         * from different parents.
         */
        Rig(ModelPart node) {
            this.key = node;
            // toArray gives a fixed array of the tree as it is when the rig is built.
            this.parts = node.m_171331_().toArray(ModelPart[]::new);
            // A wisp either has a "light" child, or is the light itself when it has a "flame" child.
            this.light = node.m_233562_("light") ? node.m_171324_("light") : node.m_233562_("flame") ? node : null;
            // Derived from light, so a root whose only marker is a "flame" child still counts as a
            // wisp, with itself as the light.
            this.isWisp = this.light != null;
            this.body = child(node, "body");
            this.head = child(node, "head");
            this.rightArm = child(node, "right_arm");
            this.leftArm = child(node, "left_arm");
            this.rightLeg = child(node, "right_leg");
            this.leftLeg = child(node, "left_leg");
            this.upperBody = body != null ? new ModelPart[]{body, head, rightArm, leftArm} : new ModelPart[0];
            this.rightArmRig = rightArm != null ? new ArmRig(rightArm, true) : null;
            this.leftArmRig = leftArm != null ? new ArmRig(leftArm, false) : null;
            // Empty if either arm is missing, so a loop over arms treats a one-armed model as
            // having none.
            this.arms = (rightArmRig != null && leftArmRig != null) ? new ArmRig[]{rightArmRig, leftArmRig} : new ArmRig[0];
            this.flame = child(light, "flame");
            this.flameTip = child(flame, "tip");
            this.tail = child(light, "tail");
            this.tailTip = child(tail, "tail_tip");
            this.flameLeft = child(light, "flame_left");
            this.flameRight = child(light, "flame_right");
            this.spiritJaw = child(light, "spirit_jaw");
            this.sparkLeft = child(light, "spark_left");
            this.sparkRight = child(light, "spark_right");
            // Brows ride wherever the face does: the head on everything with one, else the light.
            ModelPart browParent = head != null ? head : light;
            this.browLeft = child(browParent, "brow_left");
            this.browRight = child(browParent, "brow_right");
            // With no head, child() returns null for this and every head piece below.
            this.jaw = child(head, "jaw");
            this.hat = child(head, "hat");
            this.hood = child(head, "hood");
            this.hoodCrest = child(head, "hood_crest");
            this.hoodTail = child(head, "hood_tail");
            this.hoodTip = child(hoodTail, "hood_tip");
            this.brow = child(head, "brow");
            this.crown = child(head, "crown");
            this.crownGem = child(head, "crown_gem");
            this.snout = child(head, "snout");
            this.hornLeft = child(head, "horn_left");
            this.hornRight = child(head, "horn_right");
            this.earLeft = child(head, "ear_left");
            this.earRight = child(head, "ear_right");
            // Body pieces are all null on a model without a body, such as a bare wisp light.
            this.strawCollar = child(body, "straw_collar");
            this.ponchoFront = child(body, "poncho_front");
            this.ponchoBack = child(body, "poncho_back");
            this.ropeKnot = child(body, "rope_knot");
            this.rag = child(body, "rag");
            this.ribCage = child(body, "rib_cage");
            this.ribArmor = child(body, "rib_armor");
            this.chestFurnace = child(body, "chest_furnace");
            this.clasp = child(body, "clasp");
            this.soulLantern = child(body, "soul_lantern");
            this.collar = child(body, "collar");
            this.satchel = child(body, "satchel");
            this.flap = child(satchel, "flap");
            this.buckle = child(body, "buckle");
            this.tailBase = child(body, "tail_base");
            this.impTailTip = child(tailBase, "tail_tip");
            this.shroudFrontLeft = child(body, "shroud_front_left");
            this.shroudFrontRight = child(body, "shroud_front_right");
            this.shroudSideLeft = child(body, "shroud_side_left");
            this.shroudSideRight = child(body, "shroud_side_right");
            this.shroudTail = child(body, "shroud_tail");
            this.robeFrontLeft = child(body, "robe_front_left");
            this.robeFrontRight = child(body, "robe_front_right");
            this.robeSideLeft = child(body, "robe_side_left");
            this.robeSideRight = child(body, "robe_side_right");
            this.robeBack = child(body, "robe_back");
            this.tassetFrontLeft = child(body, "tasset_front_left");
            this.tassetFrontRight = child(body, "tasset_front_right");
            this.tassetSideLeft = child(body, "tasset_side_left");
            this.tassetSideRight = child(body, "tasset_side_right");
            this.capeCenter = child(body, "cape_center");
            this.capeLeft = child(body, "cape_left");
            this.capeRight = child(body, "cape_right");
        }
    }

    /** The last two rigs resolved, checked before the synchronized map lookup. */
    private static volatile Rig lastRig1, lastRig2;

    /**
     * Returns the rig for node, building it on first use. Both volatile slots are checked by
     * reference before taking the lock, so a caller alternating between two roots, such as a body
     * and its light, keeps hitting the fast path. Because the map holds rigs weakly, a rig
     * referenced only from the map can be collected and is then rebuilt on the next miss.
     */
    public static Rig rig(ModelPart node) {
        Rig r = lastRig1;
        if (r != null && r.key == node) return r;
        r = lastRig2;
        if (r != null && r.key == node) return r;
        // The map and the two cached slots are updated together.
        synchronized (RIGS) {
            WeakReference<Rig> held = RIGS.get(node);
            r = held != null ? held.get() : null;
            // A missing entry or a cleared weak reference both lead here; the new rig replaces any
            // stale entry for the same part.
            if (r == null) RIGS.put(node, new WeakReference<>(r = new Rig(node)));
            // Order matters: slot 2 must take the old slot 1 before slot 1 is overwritten, or the
            // previous rig would be lost from the fast path.
            lastRig2 = lastRig1;
            lastRig1 = r;
            return r;
        }
    }

    /**
     * Smootherstep: zero acceleration at both ends, so every pose eases in,
     * through, and out — never twitches.
     */
    public static float smooth(float x) {
        // Clamping makes the curve flat outside 0–1: smooth(-0.5) is 0 and smooth(1.7) is 1.
        // Callers rely on this to build windows; smooth(p / 0.12f) reaches 1 at p = 0.12 and stays
        // there.
        x = Mth.m_14036_(x, 0f, 1f);
        // Worked value: x = 0.5 gives 0.125 × (0.5 × (3 − 15) + 10) = 0.125 × 4 = 0.5, and x =
        // 0.25 gives about 0.104, so the middle moves fastest.
        return x * x * x * (x * (x * 6f - 15f) + 10f);
    }

    /**
     * Apply an action's pose. {@code progress} runs 0 → 1 across the action.
     */
    public static void haunt(String kind, ModelPart body, ModelPart head, ModelPart right,
                             ModelPart left, HauntAction action, float progress, float age) {
        // Every branch adds to the parts' current angles instead of setting them, so the action
        // stacks on whatever pose the parts already hold.
        progress = Mth.m_14036_(progress, 0f, 1f);

        // Actions without a case here, such as WISP_CHARGE or EMERGE, reach default and leave the
        // parts untouched.
        switch (action) {
            case RAKE, SHADOW_STRIKE, TRICK, REAP ->
                    // The kind's authored strike path.
                    MotionPoses.strike(body, head, right, left, progress, MotionPoses.forKind(kind));
            case RECOVER -> {
                // Ease the strike's end pose back to rest.
                MotionPoses.add(body, head, right, left, MotionPoses.forKind(kind)[2], MotionPoses.ZERO, smooth(progress));
            }
            case DISTRACTED -> {
                // Window that rises over the first 12% and falls over the last 18%: p = 0.06 gives
                // 0.5, p = 0.5 gives 1, p = 0.91 gives 0.5, p = 1 gives 0.
                float hold = smooth(progress / 0.12f) * (1f - smooth((progress - 0.82f) / 0.18f));
                // Three full cycles across the action (6π). The age term shifts the phase over
                // time, and alt is the same wave a quarter-cycle on.
                float chew = (float) Math.sin(progress * Math.PI * 6.0 + age * 0.35f);
                float alt = (float) Math.cos(progress * Math.PI * 6.0 + age * 0.35f);
                body.f_104203_ += (0.18f + chew * 0.04f) * hold;
                body.f_104205_ += alt * 0.045f * hold;
                head.f_104203_ += (0.28f + chew * 0.09f) * hold;
                head.f_104205_ += alt * 0.08f * hold;
                head.f_104204_ += alt * 0.06f * hold;
                // The large X offsets on both arms carry chew terms of opposite sign, so the hands
                // alternate while the pose is held.
                right.f_104203_ += (-1.42f + chew * 0.22f) * hold;
                right.f_104204_ += (-0.48f - alt * 0.1f) * hold;
                right.f_104205_ += (-0.18f + chew * 0.08f) * hold;
                left.f_104203_ += (-1.36f - chew * 0.22f) * hold;
                left.f_104204_ += (0.48f - alt * 0.1f) * hold;
                left.f_104205_ += (0.18f + chew * 0.08f) * hold;
            }
            case STUNNED -> {
                // Rises by 12% and decays from 65% to the end, so the stun is back at rest when
                // progress reaches 1.
                float settle = smooth(progress / 0.12f) * (1f - smooth((progress - 0.65f) / 0.35f));
                head.f_104203_ += 0.32f * settle;
                // The wobble runs on age alone, so its speed does not depend on how long the
                // action lasts.
                head.f_104205_ += (float) Math.sin(age * 0.25) * 0.14f * settle;
                body.f_104205_ += (float) Math.sin(age * 0.25 - 0.8) * 0.06f * settle;
                body.f_104203_ += 0.14f * settle;
                right.f_104203_ += 0.18f * settle;
                left.f_104203_ += 0.18f * settle;
                right.f_104205_ += 0.24f * settle;
                left.f_104205_ -= 0.24f * settle;
            }
            case TAUNT -> {
                // hold frames the head and body beat, while raise is slower: full only between p =
                // 0.3 and 0.7, so the right arm lifts after the beat starts and drops before it
                // ends.
                float hold = smooth(progress / 0.15f) * (1f - smooth((progress - 0.8f) / 0.2f));
                float raise = smooth(progress / 0.3f) * (1f - smooth((progress - 0.7f) / 0.3f));
                // Two full cycles of head and body rocking across the action.
                float beat = (float) Math.sin(progress * Math.PI * 4.0);
                head.f_104205_ += beat * 0.18f * hold;
                head.f_104203_ -= 0.08f * hold;
                body.f_104205_ += beat * 0.06f * hold;
                right.f_104203_ -= 2.85f * raise;
                right.f_104205_ -= (0.85f + (float) Math.sin(progress * Math.PI * 6.0) * 0.3f) * raise;
                left.f_104205_ -= 0.55f * hold;
                left.f_104203_ += 0.2f * hold;
            }
            case AWAKEN -> {
                // Worked: p = 0.25 gives 1 × 1 = 1; p = 0.75 gives 1 × (1 − smooth(0.5)) = 0.5; by
                // p = 1 it is 0.
                float jolt = smooth(progress / 0.12f) * (1f - smooth((progress - 0.5f) / 0.5f));
                float shudder = (float) Math.sin(progress * Math.PI * 7.0);
                head.f_104203_ -= 0.35f * jolt;
                head.f_104205_ += (float) Math.sin(progress * Math.PI * 5.0) * 0.15f * jolt;
                body.f_104205_ += shudder * 0.05f * jolt;
                right.f_104203_ -= 0.45f * jolt;
                left.f_104203_ -= 0.45f * jolt;
                right.f_104205_ += shudder * 0.12f * jolt;
                left.f_104205_ -= shudder * 0.12f * jolt;
            }
            default -> { }
        }
    }

    // ------------------------------------------------------------------
    // Pumpkin King — the boss counterpart of haunt().
    // ------------------------------------------------------------------

    /**
     * Apply a King action. Same contract as {@link #haunt}: {@code progress} is
     * 0 → 1 across the action.
     */
    public static void king(ModelPart body, ModelPart head, ModelPart right, ModelPart left,
                            KingAction action, float progress, float age) {
        // Same clamp and additive contract as haunt().
        progress = Mth.m_14036_(progress, 0f, 1f);

        switch (action) {
            case EMBER ->
                    MotionPoses.strike(body, head, right, left, progress, MotionPoses.EMBER);
            case SLAM ->
                    MotionPoses.strike(body, head, right, left, progress, MotionPoses.SLAM);
            // THROW eases EMBER's end pose out the way IMPACT does for SLAM, so each is meant to
            // follow its strike.
            case THROW ->
                    MotionPoses.add(body, head, right, left, MotionPoses.EMBER[2], MotionPoses.ZERO, smooth(progress));
            case IMPACT ->
                    MotionPoses.add(body, head, right, left, MotionPoses.SLAM[2], MotionPoses.ZERO, smooth(progress));
            case SUMMON -> {
                // Arms rise first, then the pose chants its way into the summon pose.
                float[] s = MotionPoses.SUMMON;
                // The split at 0.35 joins smoothly: in the later phase t and chant are both 0 at p
                // = 0.35, so each interpolation starts at exactly the offsets this first phase
                // ends on (0.12, 0.16, −0.88, ±0.18, ±0.28).
                if (progress < 0.35f) {
                    float t = smooth(progress / 0.35f);
                    body.f_104203_ += 0.12f * t;
                    head.f_104203_ += 0.16f * t;
                    right.f_104203_ -= 0.88f * t;
                    left.f_104203_ -= 0.88f * t;
                    right.f_104204_ += 0.18f * t;
                    left.f_104204_ -= 0.18f * t;
                    right.f_104205_ += 0.28f * t;
                    left.f_104205_ -= 0.28f * t;
                } else {
                    float t = smooth((progress - 0.35f) / 0.65f);
                    // chant rises from 0.35 to 0.57 and falls from 0.72 to 1, so at p = 1 it is 0
                    // and t is 1, leaving exactly the summon targets.
                    float chant = smooth((progress - 0.35f) / 0.22f) * (1f - smooth((progress - 0.72f) / 0.28f));
                    float wave = (float) Math.sin(progress * Math.PI * 3.0);
                    // Indices 0, 3, 6–8 and 9–11 of the summon array serve as the body, head,
                    // right-arm and left-arm targets here.
                    body.f_104203_ += Mth.m_14179_(t, 0.12f, s[0]) - 0.08f * chant;
                    head.f_104203_ += Mth.m_14179_(t, 0.16f, s[3]) - 0.12f * chant;
                    head.f_104205_ += wave * 0.08f * chant;
                    right.f_104203_ += Mth.m_14179_(t, -0.88f, s[6]) - 0.28f * chant;
                    left.f_104203_ += Mth.m_14179_(t, -0.88f, s[9]) - 0.28f * chant;
                    right.f_104204_ += Mth.m_14179_(t, 0.18f, s[7]) + wave * 0.14f * chant;
                    left.f_104204_ += Mth.m_14179_(t, -0.18f, s[10]) - wave * 0.14f * chant;
                    right.f_104205_ += Mth.m_14179_(t, 0.28f, s[8]) - 0.24f * chant;
                    left.f_104205_ += Mth.m_14179_(t, -0.28f, s[11]) + 0.24f * chant;
                }
            }
            case RITUAL_RELEASE ->
                    // Ease the summon pose back to rest.
                    MotionPoses.add(body, head, right, left, MotionPoses.SUMMON, MotionPoses.ZERO, smooth(progress));
            case STAGGER -> {
                // Rises faster than haunt's STUNNED (10% rather than 12%) and fades over the same
                // last 35%.
                float settle = smooth(progress / 0.10f) * (1f - smooth((progress - 0.65f) / 0.35f));
                head.f_104203_ += 0.40f * settle;
                head.f_104205_ += (float) Math.sin(age * 0.28) * 0.12f * settle;
                body.f_104203_ += 0.26f * settle;
                body.f_104205_ += (float) Math.cos(age * 0.28) * 0.06f * settle;
                right.f_104203_ += 0.26f * settle;
                left.f_104203_ += 0.26f * settle;
                right.f_104205_ += 0.28f * settle;
                left.f_104205_ -= 0.28f * settle;
                // The crown is looked up by name on each call instead of through a rig, and tilts
                // only when the head has one.
                if (head.m_233562_("crown")) {
                    ModelPart crown = head.m_171324_("crown");
                    crown.f_104205_ += 0.24f * settle;
                    crown.f_104203_ += 0.14f * settle;
                }
            }
            default -> { }
        }
    }

    /**
     * Per-action burst of energy, 0 → 1, for the cosmetic layer to read.
     * Built from the same curves the poses run.
     */
    public static float effort(HauntAction action, float p) {
        // Curves for WISP_CHARGE and EMERGE exist here even though haunt() poses neither.
        return switch (action) {
            case RAKE, SHADOW_STRIKE, TRICK, REAP, WISP_CHARGE ->
                    0.25f * smooth(p / 0.62f) + 0.75f * smooth((p - 0.72f) / 0.28f);
            // Falls from 1 to 0 by p = 0.8 and stays at 0.
            case RECOVER -> 1f - smooth(p / 0.80f);
            case TAUNT -> 0.45f * smooth(p / 0.15f) * (1f - smooth((p - 0.8f) / 0.2f));
            // Peaks at 0.85 once p passes 0.15 and fades to 0 by the end.
            case AWAKEN -> 0.85f * smooth(p / 0.15f) * (1f - smooth((p - 0.45f) / 0.55f));
            case EMERGE -> 0.75f * smooth(p / 0.20f) * (1f - smooth((p - 0.55f) / 0.45f));
            default -> 0f;
        };
    }

    /** King counterpart of {@link #effort(HauntAction, float)}. */
    public static float effort(KingAction action, float p) {
        return switch (action) {
            case EMBER, SLAM -> 0.25f * smooth(p / 0.62f) + 0.75f * smooth((p - 0.72f) / 0.28f);
            // Fades across the whole action, unlike haunt's RECOVER, which is gone by 0.8.
            case THROW, IMPACT -> 1f - smooth(p);
            case RITUAL_RELEASE -> 1f - smooth(p);
            // Reaches 1 at p = 0.25 and holds there for the rest of the summon.
            case SUMMON -> smooth(p / 0.25f);
            default -> 0f;
        };
    }

    /**
     * How far the pose lifts off the ground; only TAUNT and AWAKEN lift.
     * Follows {@link #haunt}'s clocks.
     */
    public static float actionLift(HauntAction action, float p) {
        if (action == HauntAction.TAUNT) {
            float hold = smooth(p / 0.15f) * (1f - smooth((p - 0.8f) / 0.2f));
            // The absolute sine gives two hops: height 4 × hold at p = 0.25 and 0.75, touching 0
            // at p = 0.5.
            return Math.abs((float) Math.sin(p * Math.PI * 2.0)) * 4f * hold;
        }
        // Same window as haunt's AWAKEN jolt, scaled to a peak of 1.5.
        if (action == HauntAction.AWAKEN) return 1.5f * smooth(p / .12f) * (1f - smooth((p - .5f) / .5f));
        return 0f;
    }

    public static float wispCharge(HauntAction action, float p) {
        // Rises across WISP_CHARGE, then during RECOVER falls from 1 to 0 by p = 0.7; any other
        // action gives 0.
        return action == HauntAction.WISP_CHARGE ? smooth(p)
                : action == HauntAction.RECOVER ? 1f - smooth(p / 0.7f) : 0f;
    }

    public static void wispStunned(ModelPart light, float progress, float age) {
        progress = Mth.m_14036_(progress, 0f, 1f);
        // Same window as haunt's STUNNED; it is 0 at progress 0 and at progress 1, and the early
        // return then skips the rig lookup.
        float settle = smooth(progress / 0.12f) * (1f - smooth((progress - 0.65f) / 0.35f));
        if (settle <= 0f) return;
        // The rig is keyed on the light itself; when the light has a flame child it is its own
        // light, so flame, side flames, jaw and brows resolve directly under it.
        Rig r = rig(light);
        float wobble = (float) Math.sin(age * 0.32f);
        float sway = (float) Math.cos(age * 0.32f);
        // The whole light tips, wobbles and sags.
        light.f_104203_ += (0.22f + sway * 0.12f) * settle;
        light.f_104205_ += wobble * 0.26f * settle;
        // Adds to pivot Y as well as the angles, shifting the whole light while the stun lasts.
        light.f_104201_ += 1.1f * settle;
        if (r.flame != null) {
            r.flame.f_233554_ -= 0.22f * settle; // flame squashes
            r.flame.f_104205_ += wobble * 0.2f * settle;
        }
        if (r.flameLeft != null && r.flameRight != null) {
            // The side flames droop.
            r.flameLeft.f_104205_ += 0.32f * settle;
            r.flameRight.f_104205_ -= 0.32f * settle;
        }
        if (r.browLeft != null && r.browRight != null) {
            // Brows tilt and sag.
            r.browLeft.f_104205_ += 0.26f * settle;
            r.browRight.f_104205_ -= 0.26f * settle;
            // Brows move by pivot as well as angle, in the opposite Y direction to the light's own
            // shift.
            r.browLeft.f_104201_ -= 0.18f * settle;
            r.browRight.f_104201_ -= 0.18f * settle;
        }
        if (r.spiritJaw != null) {
            // The jaw drops open.
            r.spiritJaw.f_104201_ += 0.38f * settle;
            r.spiritJaw.f_104203_ += 0.22f * settle;
        }
    }

    // ------------------------------------------------------------------
    // Whole-body rotation: the body's rotation is applied to the pivots of the
    // upper body about the body pivot height (y = 12).
    // ------------------------------------------------------------------

    /** Carry the head and arms along with the body's rotation, and move the body's own pivot. */
    public static void anchorTorso(ModelPart root) {
        // Trig for the body's angles is computed once and shared by all four anchor calls. Pivots
        // are moved from where they currently are, so a second call in the same frame rotates them
        // again.
        Rig r = rig(root);
        ModelPart body = r.body;
        float x = body.f_104203_;
        float y = body.f_104204_;
        float z = body.f_104205_;
        // All-zero angles would make the rotation an identity, so returning early changes nothing.
        if (x == 0f && y == 0f && z == 0f) return;
        float cx = (float) Math.cos(x);
        float sx = (float) Math.sin(x);
        float cy = (float) Math.cos(y);
        float sy = (float) Math.sin(y);
        float cz = (float) Math.cos(z);
        float sz = (float) Math.sin(z);
        // Head and arms also gain the body's angles so they turn with it; the body passes false
        // because its angles are the source.
        anchor(r.head, x, y, z, cx, sx, cy, sy, cz, sz, true);
        anchor(r.rightArm, x, y, z, cx, sx, cy, sy, cz, sz, true);
        anchor(r.leftArm, x, y, z, cx, sx, cy, sy, cz, sz, true);
        anchor(body, x, y, z, cx, sx, cy, sy, cz, sz, false);
    }

    /** Reset the upper body's pivots to their initial pose, then move them by the body's rotation. */
    public static void anchorPositions(ModelPart root) {
        // Resets each upper-body pivot from its initial pose before rotating, so repeated calls
        // give the same pivots. Unlike anchorTorso, no angles are added and the pivots are reset
        // even when the body is unrotated.
        Rig r = rig(root);
        ModelPart body = r.body;
        float x = body.f_104203_;
        float y = body.f_104204_;
        float z = body.f_104205_;
        boolean rotated = x != 0f || y != 0f || z != 0f;
        float cx = rotated ? (float) Math.cos(x) : 1f;
        float sx = rotated ? (float) Math.sin(x) : 0f;
        float cy = rotated ? (float) Math.cos(y) : 1f;
        float sy = rotated ? (float) Math.sin(y) : 0f;
        float cz = rotated ? (float) Math.cos(z) : 1f;
        float sz = rotated ? (float) Math.sin(z) : 0f;
        for (ModelPart p : r.upperBody) {
            PartPose init = p.m_233566_();
            p.f_104200_ = init.f_171405_;
            p.f_104201_ = init.f_171406_;
            p.f_104202_ = init.f_171407_;
            if (rotated) anchor(p, x, y, z, cx, sx, cy, sy, cz, sz, false);
        }
    }

    /**
     * Rotate a part's pivot about (0, 12, 0) by X, then Y, then Z; with
     * {@code rotate} the rotation is also added to the part's own angles.
     */
    private static void anchor(ModelPart p, float rx, float ry, float rz, float cx, float sx, float cy, float sy,
                               float cz, float sz, boolean rotate) {
        // Pivot Y is taken relative to height 12, then rotated about X in the y–z plane, about Y
        // in the x–z plane and about Z in the x–y plane, and 12 is added back. Worked: pivot (0,
        // 2, 0) with only an X turn of π/2 gives y = 0, z = −10, ending at (0, 12, −10).
        float y = (p.f_104201_ - 12f) * cx - p.f_104202_ * sx;
        float z = (p.f_104201_ - 12f) * sx + p.f_104202_ * cx;
        float x = p.f_104200_ * cy + z * sy;
        z = -p.f_104200_ * sy + z * cy;
        p.f_104200_ = x * cz - y * sz;
        p.f_104201_ = 12f + x * sz + y * cz;
        p.f_104202_ = z;
        if (rotate) {
            p.f_104203_ += rx;
            p.f_104204_ += ry;
            p.f_104205_ += rz;
        }
    }

    public static void idle(String kind, ModelPart body, ModelPart head, ModelPart right, ModelPart left,
                            float age, float move) {
        // Posing 0 keeps the full scarecrow sway.
        idle(kind, body, head, right, left, age, move, 0f);
    }

    /**
     * The per-kind resting pose, faded out as the model moves; {@code posing}
     * mutes the scarecrow's sway.
     */
    public static void idle(String kind, ModelPart body, ModelPart head, ModelPart right, ModelPart left,
                            float age, float move, float posing) {
        // still is 1 at rest and falls linearly to 0 once move reaches 1/3; move 0.1 gives 0.7.
        // live is 1 minus posing clamped to 0–1.
        float still = 1f - Mth.m_14036_(move * 3f, 0f, 1f);
        float live = 1f - Mth.m_14036_(posing, 0f, 1f);
        // Kinds match by exact string; each block is independent, and an unknown kind adds
        // nothing.
        if (kind.equals("scarecrow")) {
            float sway = (float) Math.sin(age * 0.045f) * still * live;
            float creak = (float) Math.cos(age * 0.03f) * still * live;
            // The 0.17 spread scales only with still, so posing removes only the extra share and
            // the sway.
            right.f_104205_ += 0.17f * still + 0.15f * still * live;
            left.f_104205_ -= 0.17f * still + 0.11f * still * live;
            right.f_104203_ -= (0.16f - 0.04f * sway) * still * live;
            left.f_104203_ -= (0.11f + 0.04f * sway) * still * live;
            body.f_104205_ += (0.05f + 0.02f * creak) * still * live;
            body.f_104203_ += 0.05f * still * live;
            head.f_104205_ += (0.1f + 0.045f * sway) * still * live;
            head.f_104203_ += 0.04f * still * live;
        }
        if (kind.equals("hollow_shadow")) {
            float wave = (float) Math.sin(age * 0.055f);
            float drift = (float) Math.cos(age * 0.04f);
            body.f_104203_ += (0.1f + 0.02f * drift) * still;
            body.f_104204_ += 0.04f * wave * still;
            head.f_104203_ -= 0.07f * still;
            head.f_104205_ += 0.035f * wave * still;
            right.f_104203_ -= (0.26f - 0.05f * wave) * still;
            left.f_104203_ -= (0.22f + 0.05f * wave) * still;
            // These Z offsets carry no still factor, so they persist at full strength while
            // moving.
            right.f_104205_ += 0.18f + 0.05f * wave;
            left.f_104205_ -= 0.18f + 0.05f * wave;
        }
        if (kind.equals("trickster")) {
            float bob = (float) Math.sin(age * 0.065f);
            float tilt = (float) Math.cos(age * 0.05f);
            body.f_104203_ += (0.14f + 0.02f * bob) * still;
            body.f_104204_ += 0.08f * still;
            head.f_104203_ -= 0.09f * still;
            head.f_104205_ += (0.08f + 0.08f * bob) * still;
            head.f_104204_ -= 0.06f * still;
            right.f_104203_ -= (0.34f - 0.05f * tilt) * still;
            left.f_104203_ -= (0.28f + 0.05f * tilt) * still;
            right.f_104205_ += 0.2f * still;
            left.f_104205_ -= 0.18f * still;
        }
        if (kind.equals("reaper")) {
            float sway = (float) Math.sin(age * 0.045f) * still;
            body.f_104203_ += 0.07f * still;
            body.f_104204_ -= 0.1f * still;
            head.f_104203_ -= 0.04f * still;
            head.f_104204_ += 0.09f * still;
            // Interpolates rather than adds: standing still, the X angle moves 75% of the way from
            // its current value toward the target, so −1.0 becomes about −0.565 (ignoring sway);
            // when moving, still is 0 and the angle is left as it was.
            right.f_104203_ = Mth.m_14179_(0.75f * still, right.f_104203_, -0.42f + 0.03f * sway);
            right.f_104204_ -= 0.16f * still;
            // Unscaled, so this tilt stays while moving.
            right.f_104205_ += 0.14f;
            left.f_104203_ -= (0.18f - 0.03f * sway) * still;
            left.f_104205_ -= 0.15f * still;
        }
        if (kind.equals("pumpkin_king")) {
            float breath = (float) Math.sin(age * 0.045f) * still;
            body.f_104203_ += (0.05f + 0.015f * breath) * still;
            head.f_104203_ -= 0.03f * still;
            right.f_104203_ -= (0.24f - 0.03f * breath) * still;
            left.f_104203_ -= (0.2f - 0.03f * breath) * still;
            right.f_104204_ -= 0.1f * still;
            left.f_104204_ += 0.1f * still;
            // Like hollow_shadow's, these Z offsets apply at full strength whether or not the
            // model moves; only the breath term fades with still.
            right.f_104205_ += 0.18f + 0.025f * breath;
            left.f_104205_ -= 0.18f + 0.025f * breath;
        }
    }
}
