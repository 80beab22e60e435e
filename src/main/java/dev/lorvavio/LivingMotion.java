/*
 * Adds procedural idle sway and periodic gestures on top of whatever pose a model already holds,
 * and supplies the fade weights that control them. Time runs on a 240-tick cycle. gesture gives an
 * envelope that is nonzero only in the first 32 ticks of each cycle, and gestureTime gives the
 * position within the cycle. variant hashes the cycle index so that one of three gestures plays
 * for the whole window. apply layers per-kind breathing, walking lean and a gesture onto the body,
 * head and arms of the rig, and wisp does the same for the light's parts. presence turns an action
 * and its progress p into a fade factor for that action.
 */
package dev.lorvavio;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;

public final class LivingMotion {
    private LivingMotion() {
    }

    // Spreads a seed over the 240-tick gesture cycle.
    public static float phase(int seed) {
        // The multiplication wraps in int, and the unsigned shift keeps the top 16 bits (0 to
        // 65535). These are scaled by 240/65536 into [0, 240), so seed 0 gives 0 and 65535 gives
        // about 239.996.
        return (seed * 0x9E3779B9 >>> 16) * 240.0F / 65536.0F;
    }

    /**
     * The first factor rises with t/12 and the second falls once t passes 18, so the gesture ramps
     * in and out inside ticks 0 to 32, and any t of 32 or more returns exactly 0. For age 250 and
     * offset 0, t is 10 and the result is smooth(0.833) times 1 - smooth(-0.571).
     */
    public static float gesture(float age, float offset) {
        float t = (age + offset) % 240.0F;
        // Float % keeps the sign of the dividend, so an age plus offset of -10 gives -10, which
        // this line moves to 230.
        if (t < 0) t += 240.0F;
        return t < 32.0F ? HauntAnimation.smooth(t / 12.0F) * (1 - HauntAnimation.smooth((t - 18.0F) / 14.0F)) : 0;
    }

    /**
     * Fade-out at the start of an action: p times duration is divided by 4, so the smooth argument
     * reaches 1 once p * duration equals 4.
     */
    private static float enter(float p, int duration) {
        return 1 - HauntAnimation.smooth(p * duration / 4.0F);
    }

    /**
     * Fade-in at the end of an action: the argument is 0 when p * duration equals duration - 6 and
     * 1 when it equals duration. For duration 20 and p 0.85 it is (17 - 14) / 6 = 0.5.
     */
    private static float leave(float p, int duration) {
        return HauntAnimation.smooth(((p * duration) - (duration - 6)) / 6.0F);
    }

    public static float presence(HauntAction action, float p) {
        // The position of the default label does not affect matching. Every unlisted action uses
        // only enter, RECOVER uses only leave, and the five named actions take the larger of both,
        // fading at the start and again at the end.
        return switch (action) {
            case IDLE -> 1;
            default -> enter(p, action.duration);
            case RECOVER -> leave(p, action.duration);
            case STUNNED, DISTRACTED, EMERGE, TAUNT, AWAKEN -> Math.max(enter(p, action.duration), leave(p, action.duration));
        };
    }

    public static float presence(KingAction action, float p) {
        // Same scheme as the HauntAction version: STAGGER uses both fades, THROW, IMPACT and
        // RITUAL_RELEASE use only leave, and every other non-IDLE action uses only enter.
        return switch (action) {
            case IDLE -> 1;
            default -> enter(p, action.duration);
            case STAGGER -> Math.max(enter(p, action.duration), leave(p, action.duration));
            case THROW, IMPACT, RITUAL_RELEASE -> leave(p, action.duration);
        };
    }

    // Hashes the cycle index to pick one of three gesture variants.
    public static int variant(float age, float offset) {
        // The cycle index stays fixed across a 240-tick window, so the variant cannot change while
        // one gesture plays. floor keeps negative times in their own cycle; for example, -10 gives
        // cycle -1.
        int cycle = (int) Math.floor((age + offset) / 240.0F);
        // Multiplies and xor-shifts scramble the cycle index before it is reduced to three
        // choices.
        int h = cycle * 0x9E3779B1;
        h ^= h >>> 15;
        h *= 0x85EBCA6B;
        h ^= h >>> 13;
        // floorMod keeps the result in 0 to 2 even when h is negative, where % would give -1 or
        // -2.
        return Math.floorMod(h, 3);
    }

    /**
     * Uses the same wrap as gesture, so t is the tick within the cycle at which gesture's envelope
     * was taken.
     */
    static float gestureTime(float age, float offset) {
        float t = (age + offset) % 240.0F;
        return t < 0 ? t + 240.0F : t;
    }

    /**
     * Every change uses += or -=, so this adds offsets to the pose the parts already hold rather
     * than setting it. The idle block runs for each of the five kinds, and the gesture block runs
     * only when the envelope times quiet is positive. presence sets the overall strength, move
     * suppresses the idle and gesture terms, and walk drives the stride sine.
     */
    public static void apply(ModelPart root, String kind, float walk,
            float move, float age, float presence) {
        // presence and move are passed through Mth.m_14036_ with bounds 0 and 1 before use.
        float weight = Mth.m_14036_(presence, 0, 1);
        float motion = Mth.m_14036_(move, 0, 1);
        // still falls from 1 as motion rises, and the smooth argument reaches 1 at motion 0.35.
        // quiet multiplies still by weight, so idle and gesture terms go to zero when weight is 0.
        float still = 1 - HauntAnimation.smooth(motion / 0.35F);
        float step = walk * 0.6662F;
        // Stride sine from walk. Each lean term that uses it is also scaled by motion, so the lean
        // disappears when move is 0.
        float shift = (float) Math.sin(step);
        float breath = (float) Math.sin(age * 0.045F);
        float quiet = still * weight;
        HauntAnimation.Rig rig = HauntAnimation.rig(root);
        ModelPart body = rig.body;
        ModelPart head = rig.head;
        ModelPart right = rig.rightArm;
        ModelPart left = rig.leftArm;
        switch (kind) {
            case "scarecrow" -> {
                body.f_104205_ += shift * motion * 0.026F * weight;
                body.f_104203_ += breath * 0.012F * quiet;
                head.f_104205_ += (float) Math.cos(age * 0.045F) * 0.014F * quiet;
                right.f_104205_ += breath * 0.010F * quiet;
                left.f_104205_ -= breath * 0.010F * quiet;
            }
            case "hollow_shadow" -> {
                body.f_104203_ += breath * 0.014F * quiet;
                body.f_104205_ += (float) Math.cos(age * 0.045F) * 0.012F * quiet;
                head.f_104205_ -= (float) Math.cos(age * 0.045F) * 0.018F * quiet;
                body.f_104204_ += shift * motion * 0.022F * weight;
            }
            case "trickster" -> {
                body.f_104205_ += shift * motion * 0.022F * weight
                        + (float) Math.cos(age * 0.09F) * 0.016F * quiet;
                body.f_104203_ += (breath * 0.018F + (float) Math.sin(age * 0.18F) * 0.012F) * quiet;
                head.f_104205_ -= (float) Math.cos(age * 0.09F) * 0.028F * quiet;
            }
            case "reaper" -> {
                // Here weight multiplies quiet, which already contains weight, so these idle terms
                // scale with weight squared: at weight 0.5 they reach a quarter of full size.
                body.f_104203_ += breath * 0.014F * quiet * weight;
                body.f_104205_ += (float) Math.cos(age * 0.04F) * 0.010F * quiet * weight;
                head.f_104203_ += breath * 0.012F * quiet * weight;
                head.f_104205_ -= (float) Math.cos(age * 0.04F) * 0.016F * quiet * weight;
                body.f_104204_ += shift * motion * 0.012F * weight;
            }
            case "pumpkin_king" -> {
                body.f_104203_ += breath * 0.012F * quiet;
                body.f_104205_ += shift * motion * 0.018F * weight;
            }
            default -> {}
        }

        // Shifting the trickster's cycle by 64 ticks also changes which cycle index, and so which
        // variant, it uses at a given age.
        float offset = kind.equals("trickster") ? 64.0F : 0;
        float g = gesture(age, offset) * quiet;
        // Nothing follows the gesture block, so this return skips only gestures. That happens
        // outside ticks 0 to 32 of the cycle or whenever quiet is 0.
        if (g <= 0) return;
        float t = gestureTime(age, offset);
        // Variant 0, variant 1 and the remaining case each select one of the three poses per kind
        // below.
        int v = variant(age, offset);
        switch (kind) {
            case "scarecrow" -> {
                if (v == 0) {
                    head.f_104205_ += g * 0.22F;
                    head.f_104203_ += g * 0.09F;
                    body.f_104205_ += g * 0.04F;
                    right.f_104205_ += g * 0.12F;
                    left.f_104205_ += g * 0.06F;
                } else if (v == 1) {
                    // Squaring g delays and sharpens the twitch, while the sine term keeps the
                    // factor between 0.44 and 1.0. At g 0.5, jerk lies between 0.11 and 0.25.
                    float jerk = g * g * (0.72F + 0.28F * (float) Math.sin(t * 2.4F));
                    right.f_104205_ += jerk * 0.44F;
                    right.f_104203_ -= jerk * 0.32F;
                    left.f_104205_ -= jerk * 0.14F;
                    head.f_104205_ -= g * 0.09F;
                    head.f_104204_ += jerk * 0.14F;
                } else {
                    body.f_104204_ += g * 0.28F;
                    body.f_104205_ -= g * 0.08F;
                    head.f_104204_ -= g * 0.14F;
                    head.f_104203_ += g * 0.08F;
                    right.f_104205_ += g * 0.16F;
                    left.f_104205_ += g * 0.12F;
                }
            }
            case "hollow_shadow" -> {
                if (v == 0) {
                    // Each oscillation term like this one is multiplied by g, so it fades with the
                    // envelope instead of running at a fixed size.
                    float pulse = (float) Math.sin(t * 0.25F) * g;
                    head.f_104205_ -= g * 0.28F + pulse * 0.05F;
                    head.f_104203_ += g * 0.12F;
                    head.f_104204_ -= g * 0.16F;
                    right.f_104203_ -= g * 0.48F + pulse * 0.08F;
                    right.f_104204_ -= g * 0.22F;
                    right.f_104205_ += g * 0.14F;
                    left.f_104205_ += g * 0.08F;
                } else if (v == 1) {
                    float sway = (float) Math.sin(t * 0.30F) * g;
                    head.f_104204_ += g * 0.64F + sway * 0.08F;
                    head.f_104205_ += g * 0.10F;
                    body.f_104204_ += g * 0.20F;
                    body.f_104205_ -= g * 0.05F;
                    right.f_104203_ += g * 0.20F;
                    left.f_104203_ -= g * 0.24F;
                    left.f_104205_ -= g * 0.16F;
                } else {
                    float shimmer = (float) Math.sin(t * 0.55F) * g;
                    body.f_104203_ += g * 0.24F;
                    head.f_104203_ -= g * 0.16F;
                    head.f_104205_ += shimmer * 0.05F;
                    right.f_104203_ -= g * 0.58F;
                    left.f_104203_ -= g * 0.58F;
                    right.f_104204_ -= g * 0.24F;
                    left.f_104204_ += g * 0.24F;
                    right.f_104205_ += g * 0.16F + shimmer * 0.05F;
                    left.f_104205_ -= g * 0.16F + shimmer * 0.05F;
                }
            }
            case "trickster" -> {
                if (v == 0) {
                    float rub = (float) Math.sin(t * 0.55F) * g;
                    body.f_104203_ += g * 0.14F;
                    head.f_104203_ += g * 0.12F;
                    head.f_104205_ -= g * 0.14F + rub * 0.05F;
                    right.f_104203_ -= g * 0.82F + rub * 0.14F;
                    left.f_104203_ -= g * 0.82F - rub * 0.14F;
                    right.f_104204_ -= g * 0.34F - rub * 0.08F;
                    left.f_104204_ += g * 0.34F + rub * 0.08F;
                    right.f_104205_ += g * 0.12F;
                    left.f_104205_ -= g * 0.12F;
                } else if (v == 1) {
                    float look = (float) Math.sin(t * 0.28F) * g;
                    head.f_104204_ += g * 0.42F + look * 0.28F;
                    head.f_104205_ += g * 0.22F - look * 0.10F;
                    head.f_104203_ -= g * 0.08F;
                    body.f_104204_ += g * 0.14F + look * 0.08F;
                    right.f_104205_ += g * 0.18F;
                    left.f_104205_ -= g * 0.14F;
                    right.f_104203_ -= g * 0.22F;
                    left.f_104203_ -= g * 0.18F;
                } else {
                    float pat = (float) Math.sin(t * 0.45F) * g;
                    body.f_104204_ -= g * 0.22F;
                    body.f_104205_ += g * 0.06F;
                    head.f_104204_ -= g * 0.38F;
                    head.f_104203_ += g * 0.16F;
                    head.f_104205_ += g * 0.12F;
                    right.f_104203_ += g * 0.48F + pat * 0.12F;
                    right.f_104205_ -= g * 0.28F;
                    right.f_104204_ += g * 0.22F;
                    left.f_104203_ -= g * 0.24F;
                    left.f_104205_ -= g * 0.20F;
                }
            }
            case "reaper" -> {
                if (v == 0) {
                    head.f_104205_ += g * 0.24F;
                    head.f_104203_ += g * 0.12F;
                    left.f_104203_ -= g * 0.62F + (float) Math.sin(t * 0.25F) * g * 0.08F;
                    left.f_104204_ += g * 0.28F;
                    left.f_104205_ -= g * 0.14F;
                    right.f_104205_ += g * 0.12F;
                } else if (v == 1) {
                    float heft = (float) Math.sin(t * 0.22F) * g;
                    right.f_104203_ -= g * 0.48F + heft * 0.16F;
                    right.f_104204_ -= g * 0.20F;
                    right.f_104205_ += g * 0.12F;
                    body.f_104203_ += g * 0.08F - heft * 0.04F;
                    body.f_104204_ -= g * 0.14F;
                    head.f_104203_ += g * 0.10F;
                } else {
                    float scan = (float) Math.sin(t * 0.20F) * g;
                    head.f_104204_ += -g * 0.48F + scan * 0.22F;
                    head.f_104205_ -= g * 0.12F;
                    body.f_104204_ += -g * 0.16F + scan * 0.08F;
                    right.f_104203_ -= g * 0.18F;
                    left.f_104203_ -= g * 0.14F;
                    left.f_104205_ -= g * 0.12F;
                }
            }
            case "pumpkin_king" -> {
                if (v == 0) {
                    head.f_104204_ -= g * 0.52F;
                    head.f_104203_ += g * 0.08F;
                    head.f_104205_ -= g * 0.06F;
                    body.f_104204_ -= g * 0.12F;
                    right.f_104205_ += g * 0.12F;
                    left.f_104205_ -= g * 0.08F;
                } else if (v == 1) {
                    // 2.28 is the largest coefficient in the file and applies to the left arm's
                    // f_104203_. The rig's crown part is also moved in this variant and the next
                    // one.
                    left.f_104203_ -= g * 2.28F;
                    left.f_104205_ += g * 0.34F;
                    left.f_104204_ += (0.22F + (float) Math.sin(t * 0.80F) * 0.12F) * g;
                    head.f_104205_ -= g * 0.08F;
                    head.f_104203_ -= g * 0.05F;
                    rig.crown.f_104205_ += (float) Math.sin(t * 0.40F) * 0.10F * g;
                } else {
                    float laugh = (float) Math.sin(t * 0.55F) * g;
                    body.f_104203_ -= g * 0.14F;
                    head.f_104203_ += (-0.12F + laugh * 0.08F) * g;
                    head.f_104205_ += laugh * 0.05F;
                    right.f_104205_ += g * 0.28F;
                    left.f_104205_ -= g * 0.28F;
                    right.f_104203_ += g * 0.14F;
                    left.f_104203_ += g * 0.14F;
                    rig.crown.f_104203_ += laugh * 0.06F;
                }
            }
            default -> {}
        }
    }

    /**
     * Gesture layer for the light model. It uses offset 0, so at a given age it shares cycle
     * timing and variant with every kind except the trickster. quiet is passed through
     * Mth.m_14036_ with bounds 0 and 1 instead of being derived from motion.
     */
    public static void wisp(ModelPart light, float age, float quiet) {
        float g = gesture(age, 0) * Mth.m_14036_(quiet, 0, 1);
        if (g <= 0) return;
        float t = gestureTime(age, 0);
        HauntAnimation.Rig rig = HauntAnimation.rig(light);
        ModelPart flame = rig.flame;
        ModelPart tail = rig.tail;
        int v = variant(age, 0);
        if (v == 0) {
            light.f_104204_ += g * 0.55F;
            light.f_104205_ += g * 0.28F;
            light.f_104203_ += g * 0.14F;
            tail.f_104205_ -= g * 0.35F;
            rig.flameLeft.f_104205_ += g * 0.25F;
            rig.flameRight.f_104205_ += g * 0.18F;
            // Brows and jaw are changed only when non-null, while flame, tail and the flame side
            // parts are used without a check.
            if (rig.browLeft != null && rig.browRight != null) {
                rig.browLeft.f_104201_ -= g * 0.22F;
                rig.browRight.f_104201_ += g * 0.14F;
                rig.browLeft.f_104205_ += g * 0.18F;
                rig.browRight.f_104205_ += g * 0.18F;
            }
            if (rig.spiritJaw != null) {
                rig.spiritJaw.f_104201_ += g * 0.18F;
                rig.spiritJaw.f_104205_ += g * 0.12F;
            }
        } else if (v == 1) {
            // roar is used only on the jaw, adding an oscillation on top of its g-driven drop.
            float roar = (float) Math.sin(t * 0.45F) * g;
            light.f_104201_ -= g * 0.60F;
            light.f_104203_ -= g * 0.12F;
            flame.f_233554_ += g * 0.18F;
            rig.flameTip.f_233554_ += g * 0.20F;
            rig.flameLeft.f_104205_ += g * 0.65F;
            rig.flameRight.f_104205_ -= g * 0.65F;
            tail.f_104203_ += g * 0.25F;
            if (rig.browLeft != null && rig.browRight != null) {
                rig.browLeft.f_104205_ -= g * 0.24F;
                rig.browRight.f_104205_ += g * 0.24F;
                rig.browLeft.f_104201_ += g * 0.16F;
                rig.browRight.f_104201_ += g * 0.16F;
            }
            if (rig.spiritJaw != null) {
                rig.spiritJaw.f_104201_ += g * 0.45F + roar * 0.08F;
                rig.spiritJaw.f_104203_ += g * 0.24F;
            }
        } else {
            // wave swings sign, so the light, tail and brows tilt back and forth while the g terms
            // add a steady offset.
            float wave = (float) Math.sin(t * 0.38F) * g;
            light.f_104204_ -= g * 0.60F;
            light.f_104205_ += wave * 0.22F - g * 0.20F;
            light.f_104203_ += g * 0.18F;
            tail.f_104205_ -= wave * 0.35F - g * 0.28F;
            flame.f_104203_ -= g * 0.22F;
            if (rig.browLeft != null && rig.browRight != null) {
                rig.browLeft.f_104205_ += wave * 0.20F;
                rig.browRight.f_104205_ += wave * 0.20F;
                rig.browLeft.f_104201_ -= wave * 0.12F;
                rig.browRight.f_104201_ += wave * 0.12F;
            }
            if (rig.spiritJaw != null) {
                rig.spiritJaw.f_104201_ += g * 0.22F;
                rig.spiritJaw.f_104205_ -= wave * 0.14F;
            }
        }
    }
}
