/*
 * Keeps a blend of MobIntent weights for each owner and adds each weighted mode's small offsets
 * onto fields of a model's parts. apply looks up or creates the owner's State and advances its
 * weights toward the current mode. When the mode changes, it starts a new blend from the current
 * mix, then calls pose once for each mode whose weight is nonzero. States live in one weak map per
 * instance, so one instance can serve many owners, and weight reads back what the last apply
 * stored.
 */
package dev.lorvavio;

import java.util.WeakHashMap;

import net.minecraft.client.model.geom.ModelPart;

/** Blends per-owner intent poses over time and layers them onto a haunt rig. */
public final class IntentMotion {
    /**
     * The index order here matches ordinal(), so weights[m.ordinal()] is the weight of m, and the
     * array length sizes every State array.
     */
    private static final MobIntent[] MODES = MobIntent.values();

    /**
     * from holds the weights captured at the last mode switch and weights holds the current mix;
     * started is the age of that switch and last is the age of the latest apply.
     */
    private static final class State {
        MobIntent mode;
        float started;
        float last;
        int duration = 6;
        final float[] from = new float[MODES.length];
        final float[] weights = new float[MODES.length];

        State(MobIntent mode, float age) {
            this.mode = mode;
            started = last = age;
            // A fresh state is one-hot, with 1 for mode and 0 elsewhere, so evaluate keeps it at
            // full weight whatever duration holds.
            weights[mode.ordinal()] = from[mode.ordinal()] = 1F;
        }

        void evaluate(float age) {
            // Linear mix of the captured weights toward the current mode: with CALM at 1 in from
            // and WATCH as mode, a transition of 0.25 gives CALM 0.75 and WATCH 0.25. The weights
            // keep summing to 1 whenever from does.
            float transition = HauntAnimation.smooth((age - started) / duration);
            for (int index = 0; index < weights.length; index++) {
                weights[index] = from[index] * (1F - transition) + (index == mode.ordinal() ? transition : 0F);
            }
        }
    }

    /**
     * Keyed weakly by owner, so a state goes away once its owner is otherwise unreachable.
     */
    private final WeakHashMap<Object, State> states = new WeakHashMap<>();

    static int slowness(MobIntent mode) {
        return mode == MobIntent.POSE ? 20 : mode == MobIntent.STALK ? 10 : 6;
    }

    /** Blending time between the two modes, governed by the slower one. */
    public static int blendTicks(MobIntent from, MobIntent to) {
        // For example, blendTicks(STALK, WATCH) is max(10, 6) = 10; apply uses a wider rule that
        // also counts every mode still carrying weight.
        return Math.max(slowness(from), slowness(to));
    }

    /** Advances the owner's blend state and applies every active mode scaled by {@code presence}. */
    public void apply(Object owner, ModelPart root, String kind, MobIntent mode, float age, float ambience,
            float presence) {
        State state = states.get(owner);
        // Restarts with full weight on the new mode and no blend when there is no state, age went
        // backwards, or more than 20 passed since the last call; last 100 and age 125 restarts.
        if (state == null || age < state.last || age - state.last > 20F) {
            state = new State(mode, age);
            states.put(owner, state);
        } else {
            // Evaluated before the switch check so the copy below captures the mix at this exact
            // age, and the new blend starts where the old one stood, with no jump.
            state.evaluate(age);
            if (mode != state.mode) {
                System.arraycopy(state.weights, 0, state.from, 0, state.weights.length);
                // Duration is the slowest of the target mode and every mode still weighted, so
                // leaving a half-blended POSE for WATCH takes 20 even though WATCH alone is 6.
                int duration = slowness(mode);
                for (int index = 0; index < MODES.length; index++) {
                    if (state.weights[index] > 0F) {
                        duration = Math.max(duration, slowness(MODES[index]));
                    }
                }
                state.duration = duration;
                state.mode = mode;
                state.started = age;
            }
        }
        state.last = age;
        for (int index = 0; index < MODES.length; index++) {
            if (state.weights[index] > 0F) {
                // Each weighted mode is posed on its own, with its weight scaled by presence; a
                // presence of 0 makes every pose call return early.
                pose(root, kind, MODES[index], ambience, state.weights[index] * presence);
            }
        }
    }

    /** Current blend weight of {@code mode} for the owner, or zero if it has no state. */
    public float weight(Object owner, MobIntent mode) {
        State state = states.get(owner);
        // Nothing is re-evaluated here, so the value can lag behind the current age.
        return state == null ? 0F : state.weights[mode.ordinal()];
    }

    /** Applies only the delta motion belonging to {@code mode}. */
    public static void pose(ModelPart root, String kind, MobIntent mode, float age, float weight) {
        if (weight == 0F || mode == MobIntent.CALM) {
            return;
        }
        HauntAnimation.Rig r = HauntAnimation.rig(root);
        // Rigs flagged isWisp take only WITHDRAW, ORBIT and SEARCH deltas and return before the
        // body branch, so any other mode leaves a wisp unchanged.
        if (r.isWisp) {
            ModelPart light = r.light;
            if (mode == MobIntent.WITHDRAW) {
                light.f_104203_ += 0.08F * weight;
                r.tail.f_104203_ -= 0.11F * weight;
                r.flame.f_104203_ += 0.06F * weight;
            }
            if (mode == MobIntent.ORBIT) {
                float turn = (float) Math.sin(age * 0.055F) * weight;
                light.f_104205_ += turn * 0.065F;
                r.tail.f_104205_ -= turn * 0.08F;
            }
            if (mode == MobIntent.SEARCH) {
                light.f_104204_ += (float) Math.sin(age * 0.065F) * 0.14F * weight;
                light.f_104205_ += (float) Math.cos(age * 0.065F) * 0.04F * weight;
            }
            return;
        }
        ModelPart body = r.body;
        ModelPart head = r.head;
        ModelPart right = r.rightArm;
        ModelPart left = r.leftArm;
        // Every case adds to the part values rather than setting them, so several weighted modes
        // in one apply stack their deltas. The "scarecrow" and "trickster" kinds change some
        // magnitudes, and a null kind throws in the cases that call equals on it.
        switch (mode) {
            case WATCH -> {
                body.f_104203_ += 0.02F * weight;
                head.f_104203_ -= 0.03F * weight;
                head.f_104205_ += (kind.equals("scarecrow") ? 0.045F : 0.02F) * weight;
            }
            case APPROACH, RETURN -> {
                body.f_104203_ += (kind.equals("trickster") ? 0.065F : kind.equals("scarecrow") ? 0.05F : 0.03F) * weight;
                head.f_104203_ -= 0.025F * weight;
                if (kind.equals("scarecrow")) {
                    head.f_104205_ -= 0.035F * weight;
                }
            }
            case SEARCH -> {
                head.f_104204_ += (float) Math.sin(age * 0.075F) * 0.19F * weight;
                head.f_104205_ += (float) Math.sin(age * 0.04F) * 0.03F * weight;
            }
            case FLANK -> {
                body.f_104204_ -= 0.10F * weight;
                body.f_104205_ += 0.025F * weight;
                head.f_104204_ += 0.07F * weight;
                right.f_104203_ -= 0.12F * weight;
                left.f_104203_ -= 0.06F * weight;
            }
            case WITHDRAW -> {
                body.f_104203_ += (kind.equals("trickster") ? 0.065F : -0.025F) * weight;
                head.f_104205_ += 0.025F * weight;
                right.f_104203_ -= 0.12F * weight;
                left.f_104203_ -= 0.16F * weight;
            }
            case TEMPTED -> {
                head.f_104203_ += 0.16F * weight;
                body.f_104203_ += 0.03F * weight;
                right.f_104203_ -= 0.12F * weight;
                left.f_104203_ -= 0.12F * weight;
            }
            case POSE -> {
                right.f_104205_ += 1.20F * weight;
                left.f_104205_ -= 1.20F * weight;
                right.f_104203_ += 0.08F * weight;
                left.f_104203_ -= 0.04F * weight;
                body.f_104204_ += 0.06F * weight;
                head.f_104205_ += 0.22F * weight;
                head.f_104203_ += 0.10F * weight;
            }
            case STALK -> {
                body.f_104203_ += 0.30F * weight;
                head.f_104203_ -= 0.20F * weight;
                if (kind.equals("scarecrow")) {
                    head.f_104205_ += 0.06F * weight;
                }
                right.f_104203_ -= 0.50F * weight;
                right.f_104205_ += 0.06F * weight;
                left.f_104203_ += 0.25F * weight;
            }
            default -> {
            }
        }
    }
}
