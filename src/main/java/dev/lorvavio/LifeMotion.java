package dev.lorvavio;

import com.mojang.math.Axis;

import java.util.WeakHashMap;

import net.minecraft.util.Mth;

/**
 * Death, hurt, airborne, turning and emerge motion for the haunt figures.
 *
 * <p>Every kind has its own dying motion: the toppling kinds (scarecrow, hollow shadow,
 * trickster) fall or sink as a whole, while the upright kinds (reaper, pumpkin king)
 * drop to their knees and then tip forward. Being hit plays a short flinch on top of
 * the current pose; the hurt elapsed time is interpolated across partial ticks so the
 * flinch is as smooth as the other motions.
 */
public final class LifeMotion {

    private LifeMotion() {}

    /** How long the dying fall takes, in ticks. */
    public static final int DEATH_TICKS = 20;
    /** The king's collapse is heavier, so it gets a longer animation. */
    public static final int KING_DEATH_TICKS = 50;
    /** How far the reaper tips forward when it falls, in degrees. */
    static final float REAPER_FALL = 80.0F;
    /** How far the king tips forward when it falls, in degrees. */
    static final float KING_FALL = 72.0F;
    /** Leg bend of the reaper's kneel, in radians. */
    static final float REAPER_KNEEL = 1.45F;
    /** Leg bend of the king's kneel, in radians. */
    static final float KING_KNEEL = 1.15F;

    /**
     * Per-entity animation state. Weak-keyed so entries vanish with their entity.
     */
    public static final class Memory {
        private final WeakHashMap<Object, float[]> states = new WeakHashMap<>();

        /** Advance and read the state for this frame: {time, turn rate, air}. */
        public float[] update(Object owner, float age, float turnRate, boolean airborne) {
            float[] s = states.get(owner);
            float air = airborne ? 1f : 0f;
            // The entry is rebuilt rather than smoothed when the owner is new, when age runs
            // backwards, or when age jumps more than 20 ticks. This keeps a stale turn rate or air
            // value from easing in after a respawn or a long gap.
            if (s == null || age < s[0] || age - s[0] > 20f) {
                s = new float[]{age, turnRate, air};
                states.put(owner, s);
                return s;
            }
            float dt = Mth.m_14036_(age - s[0], 0f, 5f);
            // Exponential approach independent of frame rate: after 3 ticks about 63% of the gap
            // to the new turn rate is closed.
            s[1] += (turnRate - s[1]) * (1f - (float) Math.exp(-dt / 3f));
            // Air rises with a 1.5-tick constant but falls with 2.5, so takeoff reads quicker than
            // the landing settles.
            s[2] += (air - s[2]) * (1f - (float) Math.exp(-dt / (airborne ? 1.5f : 2.5f)));
            s[0] = age;
            // The returned array is the one kept in the map, so writing into it changes the stored
            // state.
            return s;
        }

        /** How far through a jump or fall this figure is, {@code 0..1} (0 grounded). */
        public float air(Object owner) {
            float[] s = states.get(owner);
            // An owner with no stored state counts as grounded.
            return s == null ? 0f : s[2];
        }
    }

    /**
     * Turning in place: the legs step into the turn and the head leads it. The motion
     * fades out once the figure is walking, since its gait already swings the legs.
     */
    public static void turn(net.minecraft.client.model.geom.ModelPart root,
                            float bodyYaw, float turnRate, float walk) {
        // The product is zero once walking is well under way or the turn rate is zero, and the
        // early return then skips the rig lookup.
        float settle = HauntAnimation.smooth(Math.abs(turnRate) / 5f)
                * (1f - HauntAnimation.smooth(Mth.m_14036_(walk, 0f, 1f) / 0.25f));
        if (settle <= 0f) return;
        HauntAnimation.Rig r = HauntAnimation.rig(root);
        // One full swing of the legs per 60 degrees of body yaw, e.g. bodyYaw 15 gives sin(π/2) =
        // 1, the widest step.
        float twist = (float) Math.sin(bodyYaw / 30f * Math.PI);
        r.rightLeg.f_104203_ += twist * 0.32f * settle;
        r.leftLeg.f_104203_ -= twist * 0.32f * settle;
        float lean = Math.signum(turnRate) * 0.04f * settle;
        r.rightLeg.f_104205_ += lean;
        r.leftLeg.f_104205_ += lean;
        r.head.f_104204_ += Math.signum(turnRate) * 0.3f * settle;
    }

    /** Crouch for takeoff and landing: 0 when fully grounded or fully airborne,
     *  deepest halfway between. */
    public static float impact(float air) {
        float a = HauntAnimation.smooth(air);
        // Parabola 4a(1 − a): 0 at a = 0 and a = 1, peaking at 1 when a = 0.5.
        return 4f * a * (1f - a);
    }

    /**
     * Pose the body for mid-air: legs trail and tuck, arms reach. {@code airborne} is how
     * far the figure is through a jump or fall, {@code 0..1}; the tuck follows it so the
     * pose settles instead of snapping. A crouch is added for the takeoff and the landing.
     */
    public static void airborne(net.minecraft.client.model.geom.ModelPart root, String kind, float airborne) {
        // A grounded figure keeps its pose untouched, and no rig lookup happens.
        if (airborne <= 0f) return;
        HauntAnimation.Rig r = HauntAnimation.rig(root);
        net.minecraft.client.model.geom.ModelPart rl = r.rightLeg, ll = r.leftLeg;
        net.minecraft.client.model.geom.ModelPart ra = r.rightArm, la = r.leftArm;
        net.minecraft.client.model.geom.ModelPart b = r.body;
        float a = airborne;
        switch (kind) {
            case "trickster" -> {
                rl.f_104203_ = Mth.m_14179_(a, rl.f_104203_, -0.7f);
                ll.f_104203_ = Mth.m_14179_(a, ll.f_104203_, -0.4f);
                ra.f_104203_ -= 0.8f * a;
                la.f_104203_ -= 0.8f * a;
                ra.f_104205_ += 0.35f * a;
                la.f_104205_ -= 0.35f * a;
            }
            case "scarecrow" -> {
                rl.f_104203_ = Mth.m_14179_(a, rl.f_104203_, 0.15f);
                ll.f_104203_ = Mth.m_14179_(a, ll.f_104203_, 0.1f);
                ra.f_104205_ += 0.4f * a;
                la.f_104205_ -= 0.4f * a;
            }
            case "hollow_shadow" -> {
                rl.f_104203_ = Mth.m_14179_(a, rl.f_104203_, 0.25f);
                ll.f_104203_ = Mth.m_14179_(a, ll.f_104203_, 0.35f);
                ra.f_104203_ += 0.35f * a;
                la.f_104203_ += 0.35f * a;
            }
            case "reaper" -> {
                rl.f_104203_ = Mth.m_14179_(a, rl.f_104203_, -0.35f);
                ll.f_104203_ = Mth.m_14179_(a, ll.f_104203_, 0.2f);
                ra.f_104205_ += 0.05f * a;
                la.f_104205_ -= 0.35f * a;
            }
            case "pumpkin_king" -> {
                rl.f_104203_ = Mth.m_14179_(a, rl.f_104203_, -0.3f);
                ll.f_104203_ = Mth.m_14179_(a, ll.f_104203_, 0.2f);
                ra.f_104205_ += 0.12f * a;
                la.f_104205_ -= 0.12f * a;
            }
            default -> {
                rl.f_104203_ = Mth.m_14179_(a, rl.f_104203_, -0.5f);
                ll.f_104203_ = Mth.m_14179_(a, ll.f_104203_, 0.3f);
                ra.f_104205_ += 0.22f * a;
                la.f_104205_ -= 0.22f * a;
            }
        }
        // The crouch itself: the body leans into it and the arms lift against it.
        float tuck = impact(a);
        b.f_104203_ += 0.12f * tuck;
        ra.f_104205_ += 0.15f * tuck;
        la.f_104205_ -= 0.15f * tuck;
    }

    /**
     * How far the crouch lowers the figure this frame, in model pixels.
     */
    public static float squatDrop(String kind, float airborne) {
        float deep = kind.equals("pumpkin_king") ? 1.8f : 1.2f;
        // At the crouch peak this is 1.2 px, or 1.8 px for the king. After figure() divides by 16
        // and applies the 1.6 scale, the king drops about 0.18 blocks.
        return deep * impact(airborne);
    }

    /**
     * How long ago the figure was struck, in ticks with the render partial tick folded
     * in; negative when it has not been struck recently.
     */
    public static float hurtElapsed(int hurtTime, float partial) {
        // hurtTime counts down from 10, so a fresh hit (10) gives 0 + partial and hurtTime 1 gives
        // 9 + partial. A hurtTime of 0 gives −1, which flinch() treats as no hit.
        return hurtTime > 0 ? (10 - hurtTime) + partial : -1f;
    }

    /** Flinch intensity 0..1 for a time since the hit: snap in, settle over ~8 ticks. */
    public static float flinch(float hurtElapsed) {
        if (hurtElapsed < 0) return 0f;
        return HauntAnimation.smooth(hurtElapsed / 2f)
                * (1f - HauntAnimation.smooth((hurtElapsed - 2f) / 6.5f));
    }

    /**
     * Add the flinch of a hit to the current pose: a recoil tilt, arms thrown out and a
     * head snap, or for the wisp a squash of its light and a flinching face.
     */
    public static void hurt(net.minecraft.client.model.geom.ModelPart root, String kind, float f) {
        if (f <= 0f) return;
        HauntAnimation.Rig r = HauntAnimation.rig(root);
        // Wisps return here, so kind is not consulted for them.
        if (r.isWisp) {
            // Recoil: the light squashes and tilts, the flame stretches, and the face
            // flinches too, so the hit reads from the front as well as the side.
            net.minecraft.client.model.geom.ModelPart light = r.light, flame = r.flame;
            light.f_233553_ += 0.28f * f;
            light.f_233555_ += 0.28f * f;
            light.f_233554_ -= 0.22f * f;
            light.f_104205_ += 0.2f * f;
            flame.f_233554_ += 0.4f * f;
            r.flameTip.f_233554_ += 0.45f * f;
            // Brows, jaw and side flames are optional on the wisp rig, hence each pair is
            // null-checked.
            if (r.browLeft != null && r.browRight != null) {
                r.browLeft.f_104205_ += 0.28f * f;
                r.browRight.f_104205_ -= 0.28f * f;
                r.browLeft.f_104201_ -= 0.2f * f;
                r.browRight.f_104201_ -= 0.2f * f;
            }
            if (r.spiritJaw != null) {
                r.spiritJaw.f_104201_ += 0.38f * f;
                r.spiritJaw.f_104203_ += 0.22f * f;
            }
            if (r.flameLeft != null && r.flameRight != null) {
                r.flameLeft.f_104205_ += 0.35f * f;
                r.flameRight.f_104205_ -= 0.35f * f;
            }
            return;
        }
        net.minecraft.client.model.geom.ModelPart b = r.body, h = r.head;
        net.minecraft.client.model.geom.ModelPart ra = r.rightArm, la = r.leftArm;
        switch (kind) {
            case "scarecrow" -> {
                b.f_104203_ -= 0.16f * f;
                h.f_104203_ -= 0.3f * f;
                h.f_104205_ += 0.12f * f;
                ra.f_104205_ += 0.35f * f;
                la.f_104205_ -= 0.35f * f;
                ra.f_104203_ -= 0.25f * f;
            }
            case "hollow_shadow" -> {
                b.f_104203_ -= 0.2f * f;
                b.f_104204_ += 0.2f * f;
                h.f_104203_ -= 0.15f * f;
                h.f_104205_ += 0.15f * f;
                ra.f_104203_ += 0.2f * f;
                la.f_104203_ += 0.2f * f;
            }
            case "trickster" -> {
                b.f_104203_ -= 0.2f * f;
                h.f_104203_ += 0.25f * f;
                ra.f_104203_ -= 0.5f * f;
                la.f_104203_ -= 0.5f * f;
                ra.f_104205_ += 0.25f * f;
                la.f_104205_ -= 0.25f * f;
            }
            case "reaper" -> {
                b.f_104203_ -= 0.15f * f;
                h.f_104204_ += 0.12f * f;
                h.f_104203_ -= 0.15f * f;
                ra.f_104205_ += 0.12f * f;
            }
            case "pumpkin_king" -> {
                b.f_104203_ -= 0.16f * f;
                b.f_104204_ += 0.12f * f;
                h.f_104203_ -= 0.14f * f;
                h.f_104205_ += 0.14f * f;
                ra.f_104205_ += 0.22f * f;
                la.f_104205_ -= 0.18f * f;
                ra.f_104203_ -= 0.18f * f;
                // The king's branch relies on the rig having a crown.
                r.crown.f_104205_ += 0.22f * f;
            }
            default -> {}
        }
    }

    /** Length of this kind's death animation, in ticks. */
    public static int deathTicks(String kind) {
        return kind.equals("pumpkin_king") ? KING_DEATH_TICKS : DEATH_TICKS;
    }

    /**
     * Death progress 0..1, interpolated across partial ticks.
     */
    public static float deathProgress(String kind, int deathTime, float partial) {
        if (deathTime <= 0) return 0f;
        // The −1 makes the first dying tick (deathTime 1, partial 0) start at 0. For a 20-tick
        // kind, deathTime 21 reaches 1.
        return Mth.m_14036_((deathTime + partial - 1f) / deathTicks(kind), 0f, 1f);
    }

    /** Shorthand for the smooth 0..1 ease used by the death phases. */
    private static float s(float phase) { return HauntAnimation.smooth(phase); }

    /**
     * Whole-figure transform for the dying motion, driven by the death progress
     * {@code p} (0..1) and the kind's model scale.
     */
    public static void deathTransform(com.mojang.blaze3d.vertex.PoseStack ps, String kind, float p, float scale) {
        float sink;
        switch (kind) {
            case "scarecrow" -> {
                float e1 = s(p / 0.3f);
                float e2 = s((p - 0.2f) / 0.6f);
                float rebound = (float) Math.sin(
                        Mth.m_14036_((p - 0.8f) / 0.2f, 0f, 1f) * Math.PI) * 6f;
                // Buckles, then topples backwards with a small rebound as it lands.
                ps.m_252880_(0f, (0.25f * e2 - 0.12f * e1 * (1f - e2)) * scale, 0f);
                // A negative angle about this axis tips the scarecrow backwards. The rebound
                // subtracts up to 6 degrees in the last 20% of the death.
                ps.m_252781_(Axis.f_252529_.m_252977_(-(85f * e2 - rebound)));
                return;
            }
            case "hollow_shadow" -> {
                // Sinks into the ground with a slight tilt.
                sink = -2.75f * s((p - 0.1f) / 0.9f);
                // The sink depth is 2.75 blocks times the kind's scale at full progress.
                ps.m_252880_(0f, sink * scale, 0f);
                ps.m_252781_(Axis.f_252529_.m_252977_(8f * s(p / 0.3f)));
                return;
            }
            case "trickster" -> {
                float e = s(p / 0.65f);
                float e2 = s((p - 0.3f) / 0.55f);
                float rebound = (float) Math.sin(
                        Mth.m_14036_((p - 0.82f) / 0.18f, 0f, 1f) * Math.PI) * 5f;
                // Spins round and tips over, with a small bounce as it lands.
                ps.m_252880_(0f, 0.2f * e2 * scale, 0f);
                // The spin comes first, so the tip that follows happens in the already-turned
                // frame.
                ps.m_252781_(Axis.f_252436_.m_252977_(220f * e));
                ps.m_252781_(Axis.f_252529_.m_252977_(82f * e2 - rebound));
                return;
            }
            case "reaper" -> {
                // The timing fractions here match the ones in death(), so change both places
                // together or the legs and the whole-figure fall drift apart.
                kneelAndFall(ps, s(p / 0.4f), s((p - 0.5f) / 0.5f), 0f, REAPER_FALL, REAPER_KNEEL, scale);
                return;
            }
            case "pumpkin_king" -> {
                float e1 = s((p - 0.25f) / 0.3f);
                float e2 = s((p - 0.62f) / 0.38f);
                // A brief sway before the king kneels.
                float sway = 10f * s(p / 0.2f) * (1f - s((p - 0.2f) / 0.2f));
                // The phase fractions match the king's branch in death().
                kneelAndFall(ps, e1, e2, sway, KING_FALL, KING_KNEEL, scale);
                return;
            }
            case "will_o_wisp" -> {
                // Spins up and shrinks away as it rises.
                float g = s(p);
                float k = 1f - 0.95f * s(p / 0.95f);
                // Lifting by 0.5 before scaling and dropping 0.5 after makes the wisp shrink
                // toward a point half a block up rather than toward its base. The net rise is
                // 0.8·g.
                ps.m_252880_(0f, 0.5f + 0.8f * g, 0f);
                ps.m_252781_(Axis.f_252436_.m_252977_(540f * g));
                ps.m_85841_(k, k, k);
                ps.m_252880_(0f, -0.5f, 0f);
                return;
            }
            default -> {
                ps.m_252781_(Axis.f_252403_.m_252977_(90f * Math.min(1f, Mth.m_14116_(p * 1.6f))));
                return;
            }
        }
    }

    /**
     * Kneel and fall forward for the heavy kinds: the hips drop as the legs bend, then
     * the body tips forward about a pivot above the feet.
     */
    private static void kneelAndFall(com.mojang.blaze3d.vertex.PoseStack ps,
                                     float kneel, float collapse, float sway, float collapseAngle,
                                     float legsCurl, float scale) {
        // Hip height (model pixels) of the kneel, from how far the legs are bent.
        float buckle = legsCurl * kneel;
        // The max(0, ...) keeps the hips at 12 for small bends. Below a bend of about 0.33 rad the
        // sine term outweighs the cosine term, and the hips would otherwise rise above standing
        // height. Worked example for the reaper's full kneel (1.45): 12·(1 − 0.12) − 2·0.99 ≈
        // 8.57, so buckled ≈ 3.43 px.
        float buckled = 12f - Math.max(0f, 12f * (1f - (float) Math.cos(buckle)) - 2f * (float) Math.sin(buckle));
        float hipY = Mth.m_14179_(collapse, buckled, 2.5f);
        float pivot = 0.75f * scale;
        // The hip drop is in model pixels relative to the standing height of 12, converted to
        // blocks and scaled. For the reaper's kneel that is (3.43 − 12) / 16 ≈ −0.54 blocks. For
        // the king (bend 1.15, buckled ≈ 6.73) it is about −0.33 × 1.6 ≈ −0.53 blocks. It comes
        // before the pivot so the pivot moves down with the hips.
        ps.m_252880_(0f, (hipY - 12f) / 16f * scale, 0f);
        // Translate up, rotate, translate back: this tips the figure about a point 0.75·scale
        // above the lowered origin instead of about its feet. The three calls must stay in this
        // order.
        ps.m_252880_(0f, pivot, 0f);
        ps.m_252781_(Axis.f_252529_.m_252977_(sway - collapseAngle * collapse));
        ps.m_252880_(0f, -pivot, 0f);
    }

    /** The limb poses of the dying motion, added on top of the current pose. */
    public static void death(net.minecraft.client.model.geom.ModelPart root, String kind, float p) {
        HauntAnimation.Rig r = HauntAnimation.rig(root);
        // The rig is fetched first so the wisp check can run. A wisp's limbs stay as they are
        // while it dies.
        if (p <= 0f || r.isWisp) return;   // wisps die through the whole-figure transform only
        net.minecraft.client.model.geom.ModelPart b = r.body, h = r.head;
        net.minecraft.client.model.geom.ModelPart ra = r.rightArm, la = r.leftArm;
        net.minecraft.client.model.geom.ModelPart rl = r.rightLeg, ll = r.leftLeg;
        switch (kind) {
            case "scarecrow" -> {
                float e1 = s(p / 0.3f);     // buckling
                float e2 = s((p - 0.2f) / 0.6f); // falling
                float bend = e1 * (1f - e2); // buckle that fades as the fall takes over
                rl.f_104205_ += 0.55f * bend + 0.25f * e2; // legs drift open
                ll.f_104205_ -= 0.55f * bend + 0.15f * e2;
                b.f_104203_ += 0.3f * bend;
                h.f_104203_ += 0.55f * bend - 0.2f * e2;
                h.f_104205_ += 0.45f * e2;
                // Arms: pulled in while buckling, then flung out as it falls.
                ra.f_104203_ -= 0.9f * bend;
                la.f_104203_ -= 0.75f * bend;
                ra.f_104205_ += 1.15f * e2;
                la.f_104205_ -= 1.05f * e2;
            }
            case "hollow_shadow" -> {
                float reach = s(p / 0.5f);
                float reach2 = s((p - 0.06f) / 0.5f);
                ra.f_104203_ -= 2.72f * reach;     // arms reach up as it sinks, the left a little later
                la.f_104203_ -= 2.62f * reach2;
                ra.f_104205_ += 0.12f * reach;
                la.f_104205_ -= 0.12f * reach2;
                h.f_104203_ -= 0.5f * s(p / 0.4f);
            }
            case "trickster" -> {
                float e = s(p / 0.3f);
                ra.f_104205_ += 1.0f * e;          // arms fling open
                la.f_104205_ -= 1.0f * e;
                ra.f_104203_ -= 0.4f * e;
                la.f_104203_ -= 0.4f * e;
                h.f_104203_ -= 0.3f * e;
            }
            case "reaper" -> {
                // Drops to its knees, then pitches forward; the legs straighten as it falls.
                float k = s(p / 0.4f);
                float fall = s((p - 0.5f) / 0.5f);
                float legs = Mth.m_14179_(fall, REAPER_KNEEL, (float) Math.toRadians(10.0));
                rl.f_104203_ = Mth.m_14179_(k, rl.f_104203_, legs);
                ll.f_104203_ = Mth.m_14179_(k, ll.f_104203_, legs);
                ra.f_104203_ -= 0.7f * k * (1f - fall);
                ra.f_104205_ += 0.9f * fall;       // the right arm is flung out
                la.f_104205_ -= 0.4f * fall;
                h.f_104203_ += 0.45f * k;
                b.f_104203_ += 0.06f * k;
            }
            case "pumpkin_king" -> {
                // Sways, drops to its knees, then falls forward.
                float k = s((p - 0.25f) / 0.3f);
                float fall = s((p - 0.62f) / 0.38f);
                float sway = s(p / 0.2f) * (1f - s((p - 0.2f) / 0.2f));
                float legs = Mth.m_14179_(fall, KING_KNEEL, (float) Math.toRadians(18.0));
                rl.f_104203_ = Mth.m_14179_(k, rl.f_104203_, legs);
                ll.f_104203_ = Mth.m_14179_(k, ll.f_104203_, legs);
                rl.f_104204_ += 0.35f * k * (1f - fall); // knees turn out as they gather
                ll.f_104204_ -= 0.35f * k * (1f - fall);
                ra.f_104203_ -= 0.55f * k * (1f - fall * 0.5f);
                la.f_104203_ -= 0.55f * k * (1f - fall * 0.5f);
                ra.f_104205_ += 0.25f * k + 0.32f * fall + 0.3f * sway;
                la.f_104205_ -= 0.25f * k + 0.32f * fall + 0.3f * sway;
                h.f_104203_ += 0.55f * k - 0.25f * sway;
                // The crown tips as the king comes to rest.
                r.crown.f_104203_ += 0.35f * s((p - 0.8f) / 0.2f);
                r.crown.f_104205_ += 0.18f * fall;
            }
            default -> {}
        }
    }

    /** Uniform model scale per kind: 1.6 for the king, 0.5 for the trickster, 1 otherwise. */
    public static float figureScale(String kind) {
        // This scale feeds both the placement offsets in figure() and the pivot and hip offsets of
        // the death transform.
        return kind.equals("pumpkin_king") ? 1.6f
                : (kind.equals("trickster") ? 0.5f : 1f);
    }

    /**
     * Whole-figure placement: walk bob, crouch, action lift and emerge depth, or the
     * death transform when dying.
     */
    public static void figure(com.mojang.blaze3d.vertex.PoseStack p, String kind, boolean dying,
                              float deathDt, float phase, float speed,
                              HauntAction action, float actionProgress, float airborne) {
        float k = figureScale(kind);
        if (dying) {
            // Dying replaces the whole placement: no bob, crouch, action lift or emerge offset is
            // added.
            deathTransform(p, kind, deathDt, k);
            return;
        }
        boolean wisp = kind.equals("will_o_wisp");
        // The wisp gets no walk bob or crouch.
        float y = wisp ? 0f
                : ((GaitMotion.bob(kind, phase, speed) - squatDrop(kind, airborne)) / 16f * k);
        y += HauntAnimation.actionLift(action, actionProgress) / 16f * k;
        if (action == HauntAction.EMERGE)
            y -= emergeDepth(kind, actionProgress) * k;
        if (y != 0f) p.m_252880_(0f, y, 0f);
    }

    /**
     * How far below its resting height each kind starts the emerge, in blocks before
     * the model scale; reaches 0 three quarters of the way through.
     */
    public static float emergeDepth(String kind, float t) {
        float base = kind.equals("will_o_wisp") ? 1.65f : 2.68f;
        return (1f - HauntAnimation.smooth(t / 0.75f)) * base;
    }

    /**
     * Limb motion while emerging: the figures claw their way up with both arms, the
     * wisp flares its flames. Everything eases back to the normal pose by the end.
     */
    public static void emerge(net.minecraft.client.model.geom.ModelPart root, String kind, float t) {
        // c stays at 1 until t = 0.45, so the reach holds through the first part of the rise.
        float c = 1f - HauntAnimation.smooth((t - 0.45f) / 0.55f); // the reach eases back out by t=1
        HauntAnimation.Rig r = HauntAnimation.rig(root);
        // The wisp branch runs before the c check, so its flame flare still applies at the very
        // end of the emerge.
        if (r.isWisp) {
            // The flames flare out mid-rise and the face strains, while the tail trails.
            float over = (float) Math.sin(Mth.m_14036_((t - 0.3f) / 0.4f, 0f, 1f) * Math.PI);
            r.tail.f_104203_ -= 0.4f * c;
            r.flameLeft.f_104205_ += 0.8f * over;
            r.flameRight.f_104205_ -= 0.8f * over;
            if (r.browLeft != null && r.browRight != null) {
                r.browLeft.f_104205_ -= 0.22f * over;
                r.browRight.f_104205_ += 0.22f * over;
            }
            if (r.spiritJaw != null) {
                r.spiritJaw.f_104201_ += 0.32f * over;
                r.spiritJaw.f_104203_ += 0.18f * over;
            }
            return;
        }
        if (c <= 0f) return;
        net.minecraft.client.model.geom.ModelPart b = r.body, h = r.head;
        net.minecraft.client.model.geom.ModelPart ra = r.rightArm, la = r.leftArm;
        // Both arms reach up with an alternating claw; the reaper's right arm reaches less.
        float claw = (float) Math.sin(t * Math.PI * 3.0);
        float raMax = kind.equals("reaper") ? 1.4f : 2.55f;
        ra.f_104203_ -= (raMax + claw * 0.35f) * c;
        la.f_104203_ -= (2.55f - claw * 0.35f) * c;
        ra.f_104205_ += 0.1f * c;
        la.f_104205_ -= 0.1f * c;
        b.f_104203_ += 0.25f * c;              // hauling itself up
        h.f_104203_ -= 0.35f * c;              // looking up
    }
}
