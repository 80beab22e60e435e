/*
 * Blends a model's parts from their last live pose into a death posture. For each owner it keeps a
 * snapshot of nine floats per part, refreshed on every call where the owner is not dying. On the
 * first dying call it records the start age. Each dying call then rebuilds the death posture from
 * reset parts and, over the first four units of deathAge, mixes the snapshot toward that posture.
 * Non-wisp rigs are re-anchored after blending.
 */
package dev.lorvavio;

import java.util.WeakHashMap;

import net.minecraft.client.model.geom.ModelPart;

/**
 * Blends a rig from its last live pose into a model-owned death posture over a few ticks.
 */
public final class DeathPose {
    private final ModelPart root;
    private final HauntAnimation.Rig rig;
    private final ModelPart[] parts;
    /**
     * Keyed weakly, so an owner's state goes away once nothing else holds the owner; a new owner
     * starts from the pose its parts have when it is first seen.
     */
    private final WeakHashMap<Object, State> states = new WeakHashMap<>();

    public DeathPose(ModelPart root) {
        this.root = root;
        this.rig = HauntAnimation.rig(root);
        this.parts = rig.parts;
    }

    public void apply(
            Object owner, String kind, boolean dying, float progress, float deathAge) {
        State state = states.get(owner);
        if (state == null) {
            state = new State(parts.length * 9);
            read(state.livePose);
            states.put(owner, state);
        }
        // While alive, the snapshot is re-read on every call, so dying always blends from the most
        // recent live pose.
        if (!dying) {
            state.dying = false;
            read(state.livePose);
            return;
        }

        if (!state.dying) {
            state.dying = true;
            state.started = deathAge;
        }
        // Each part is reset and its f_233553_..f_233555_ fields are set to 1 before posing, so
        // the death posture never builds on the pose left from the previous call.
        for (ModelPart part : parts) {
            part.m_233569_();
            part.f_233555_ = 1f;
            part.f_233554_ = 1f;
            part.f_233553_ = 1f;
        }
        if (rig.isWisp) {
            MobDetails.wisp(rig.light, state.started, 0f, 0f);
        } else {
            LifeMotion.death(root, kind, progress);
            HauntAnimation.anchorTorso(root);
            MobDetails.animate(root, kind, state.started, 0f, 0f, 0f, 0f);
        }
        // The blend weight comes from the time since death started: at deathAge - started of 2 the
        // argument is 0.5, and from 4 on it is at least 1, where the method returns and leaves the
        // full death posture.
        float settle = HauntAnimation.smooth(
                Math.max(0f, deathAge - state.started) / 4f);
        if (settle >= 1f) {
            return;
        }

        // Reads the snapshot in the same nine-per-part order that read() wrote it; the three
        // middle fields wrap through angle().
        int i = 0;
        for (ModelPart part : parts) {
            part.f_104200_ = mix(state.livePose[i++], part.f_104200_, settle);
            part.f_104201_ = mix(state.livePose[i++], part.f_104201_, settle);
            part.f_104202_ = mix(state.livePose[i++], part.f_104202_, settle);
            part.f_104203_ = angle(state.livePose[i++], part.f_104203_, settle);
            part.f_104204_ = angle(state.livePose[i++], part.f_104204_, settle);
            part.f_104205_ = angle(state.livePose[i++], part.f_104205_, settle);
            part.f_233553_ = mix(state.livePose[i++], part.f_233553_, settle);
            part.f_233554_ = mix(state.livePose[i++], part.f_233554_, settle);
            part.f_233555_ = mix(state.livePose[i++], part.f_233555_, settle);
        }
        if (!rig.isWisp) {
            HauntAnimation.anchorPositions(root);
        }
    }

    private void read(float[] values) {
        int i = 0;
        for (ModelPart part : parts) {
            values[i++] = part.f_104200_;
            values[i++] = part.f_104201_;
            values[i++] = part.f_104202_;
            values[i++] = part.f_104203_;
            values[i++] = part.f_104204_;
            values[i++] = part.f_104205_;
            values[i++] = part.f_233553_;
            values[i++] = part.f_233554_;
            values[i++] = part.f_233555_;
        }
    }

    private static float mix(float from, float to, float amount) {
        return from + (to - from) * amount;
    }

    /**
     * Blends the shorter way round: atan2 wraps the difference into -π..π. From 3.0 to -3.0, the
     * delta of -6.0 becomes about 0.283, so the value moves up past π instead of back through
     * zero.
     */
    private static float angle(float from, float to, float amount) {
        float delta = to - from;
        if (delta == 0f) {
            return from;
        }
        return from + (float) Math.atan2(Math.sin(delta), Math.cos(delta)) * amount;
    }

    private static final class State {
        final float[] livePose;
        boolean dying;
        float started;

        State(int values) {
            this.livePose = new float[values];
        }
    }
}
