/*
 * apply is called after a model part's pose has been set for the current frame. It stores nine
 * floats for each rig part per owner and compares the action id with the owner's previous one.
 * When the change is unplanned, or cuts an action short, it blends over 4 age units from the last
 * shown pose to the new one. It then records the shown pose. Owners are weak keys, so their state
 * can be dropped once nothing else holds the owner.
 */
package dev.lorvavio;

import java.util.WeakHashMap;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;

/** Blends model part poses per entity when the current action changes unexpectedly. */
public final class PoseTransitions {
    /**
     * Floats stored per part, in the order that read and the blend loop use.
     */
    private static final int STRIDE = 9;
    private final ModelPart[] parts;
    private final WeakHashMap<Object, State> states = new WeakHashMap<>();

    private static final class State {
        final float[] last;
        final float[] from;
        int action;
        float lastAge;
        float end;
        /**
         * Starting far in the past keeps elapsed above 4, so no blend runs until a change sets
         * this.
         */
        float blendStart = -1000f;

        State(int count) {
            last = new float[count];
            from = new float[count];
        }
    }

    public PoseTransitions(ModelPart model) {
        parts = HauntAnimation.rig(model).parts;
    }

    private void read(float[] into) {
        int i = 0;
        for (ModelPart part : parts) {
            into[i++] = part.f_104200_;
            into[i++] = part.f_104201_;
            into[i++] = part.f_104202_;
            into[i++] = part.f_104203_;
            into[i++] = part.f_104204_;
            into[i++] = part.f_104205_;
            into[i++] = part.f_233553_;
            into[i++] = part.f_233554_;
            into[i++] = part.f_233555_;
        }
    }

    /**
     * Ids 0 and 32 are planned sources for any switch. Ids below 32 are read as HauntAction, and
     * from 32 up as KingAction after subtracting 32. Any pair not listed counts as unplanned.
     */
    private static boolean planned(int action, int successor) {
        if (action == 0 || action == 32) return true;
        if (action < 32) {
            HauntAction first = HauntAction.fromId(action);
            HauntAction next = HauntAction.fromId(successor);
            return switch (first) {
                case RAKE, REAP, TRICK, SHADOW_STRIKE, WISP_CHARGE -> next == HauntAction.RECOVER;
                case RECOVER, DISTRACTED, STUNNED, EMERGE, TAUNT, AWAKEN -> next == HauntAction.IDLE;
                default -> false;
            };
        }
        KingAction first = KingAction.fromId(action - 32);
        KingAction next = KingAction.fromId(successor - 32);
        return (first == KingAction.EMBER && next == KingAction.THROW)
                || (first == KingAction.SLAM && next == KingAction.IMPACT)
                || (first == KingAction.SUMMON && next == KingAction.RITUAL_RELEASE)
                || ((first == KingAction.THROW || first == KingAction.IMPACT
                || first == KingAction.STAGGER || first == KingAction.RITUAL_RELEASE)
                && next == KingAction.IDLE);
    }

    public void apply(Object owner, int action, float rawProgress, int duration, float age) {
        State state = states.get(owner);
        // The first call for an owner only records the pose, with no blending.
        if (state == null) {
            state = new State(parts.length * STRIDE);
            states.put(owner, state);
            state.action = action;
            state.lastAge = age;
            // Expected end age: for example age 100, rawProgress 0.25 and duration 20 give 100 +
            // 0.75 × 20 = 115.
            state.end = age + (1f - rawProgress) * duration;
            read(state.last);
            return;
        }
        // When age goes backward or jumps by more than 10, the stored pose is stale, so any blend
        // is cancelled instead of started. Otherwise a planned change still blends if the previous
        // action was neither 0 nor 32 and had more than 0.5 left: ending at 115 but replaced at
        // 113, it blends.
        if (age < state.lastAge || age - state.lastAge > 10f) {
            state.blendStart = -1000f;
        } else if (action != state.action && (!planned(state.action, action)
                || state.action != 0 && state.action != 32 && age < state.end - 0.5f)) {
            System.arraycopy(state.last, 0, state.from, 0, state.last.length);
            state.blendStart = age;
        }
        // Elapsed 2 gives smooth(0.5). Once elapsed reaches 4 the posed values stand unchanged.
        float elapsed = age - state.blendStart;
        if (elapsed < 4f) {
            float blend = HauntAnimation.smooth(elapsed / 4f);
            if (blend < 1f) {
                int i = 0;
                for (ModelPart part : parts) {
                    part.f_104200_ = Mth.m_14179_(blend, state.from[i++], part.f_104200_);
                    part.f_104201_ = Mth.m_14179_(blend, state.from[i++], part.f_104201_);
                    part.f_104202_ = Mth.m_14179_(blend, state.from[i++], part.f_104202_);
                    part.f_104203_ = angle(state.from[i++], part.f_104203_, blend);
                    part.f_104204_ = angle(state.from[i++], part.f_104204_, blend);
                    part.f_104205_ = angle(state.from[i++], part.f_104205_, blend);
                    part.f_233553_ = Mth.m_14179_(blend, state.from[i++], part.f_233553_);
                    part.f_233554_ = Mth.m_14179_(blend, state.from[i++], part.f_233554_);
                    part.f_233555_ = Mth.m_14179_(blend, state.from[i++], part.f_233555_);
                }
            }
        }
        // The possibly blended pose is recorded, so a later interruption starts from what was
        // actually shown.
        read(state.last);
        state.action = action;
        state.lastAge = age;
        state.end = age + (1f - rawProgress) * duration;
    }

    /**
     * Turns along the shorter arc: atan2 of sin and cos wraps delta into -π..π. From 3.0 to -3.0,
     * delta -6.0 becomes about 0.283.
     */
    private static float angle(float from, float to, float blend) {
        float delta = to - from;
        return delta == 0f ? from : from + (float) Math.atan2(Math.sin(delta), Math.cos(delta)) * blend;
    }
}
