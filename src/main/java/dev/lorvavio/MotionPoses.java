/*
 * Stores fixed twelve-value pose keyframes and adds them onto four model parts. Each keyframe
 * holds three values per part, and add hands offsets 0, 3, 6 and 9 to addPart. strike picks one of
 * three blends from the phase: ZERO to keys[0], keys[0] to keys[1], or keys[1] to keys[2]. forKind
 * chooses the key set. All values are added with +=, so the parts must already hold their base
 * pose each time strike runs.
 */
package dev.lorvavio;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;

final class MotionPoses {
    private MotionPoses() {
    }

    /**
     * Start pose for the first strike stage, which blends from it toward keys[0].
     */
    static final float[] ZERO = new float[12];

    /** xyz body, head, right arm, left arm. */
    static final float[][] RAKE = {
            {0.12f, -0.16f, -0.08f, 0.18f, 0.14f, -0.18f, 0.45f, 0.35f, 0.72f, 0.38f, -0.32f, -0.68f},
            {-0.15f, 0.10f, 0.06f, -0.22f, -0.08f, 0.16f, -2.15f, -0.24f, -0.52f, -1.95f, 0.22f, 0.48f},
            {0.22f, -0.10f, -0.04f, 0.24f, 0.08f, -0.08f, -1.12f, -0.28f, -0.12f, -0.96f, 0.26f, 0.10f}
    };
    static final float[][] SHADOW = {
            {0.14f, -0.22f, -0.05f, 0.16f, 0.18f, -0.08f, 0.42f, 0.28f, 0.32f, 0.36f, -0.24f, -0.28f},
            {-0.12f, -0.22f, 0.04f, -0.18f, 0.20f, 0.08f, -2.12f, 0.18f, -0.68f, -1.12f, -0.22f, 0.42f},
            {0.18f, 0.18f, -0.04f, 0.16f, -0.16f, -0.06f, -1.06f, -0.52f, -0.26f, 0.32f, -0.30f, -0.46f}
    };
    static final float[][] TRICK = {
            {0.12f, -0.16f, 0.04f, 0.14f, 0.16f, -0.14f, 0.42f, 0.28f, 0.35f, 0.36f, -0.24f, -0.32f},
            {-0.10f, -0.18f, -0.04f, -0.12f, 0.14f, 0.14f, -1.82f, 0.16f, -0.76f, -0.92f, -0.28f, 0.38f},
            {0.14f, 0.16f, 0.04f, 0.16f, -0.12f, -0.08f, -0.98f, -0.56f, -0.28f, 0.38f, -0.28f, -0.42f}
    };
    static final float[][] REAP = {
            {0.10f, 0.22f, -0.04f, 0.12f, -0.18f, -0.05f, 0.28f, -0.28f, 0.24f, 0.22f, -0.32f, -0.22f},
            {-0.12f, 0.26f, 0.06f, -0.15f, -0.22f, 0.06f, -1.22f, 0.34f, 0.48f, -1.16f, -0.56f, 0.32f},
            {0.22f, -0.30f, -0.06f, 0.18f, 0.24f, -0.06f, -0.94f, -0.92f, -0.38f, -0.78f, -0.34f, -0.44f}
    };
    static final float[][] EMBER = {
            {0.10f, -0.18f, 0.04f, 0.14f, 0.14f, -0.06f, 0.38f, 0.24f, 0.26f, 0.32f, -0.22f, -0.26f},
            {-0.10f, -0.20f, 0.04f, -0.16f, 0.16f, 0.06f, -2.22f, 0.22f, -0.68f, -0.98f, -0.24f, 0.36f},
            {0.18f, 0.16f, -0.04f, 0.14f, -0.12f, -0.04f, -1.28f, -0.12f, 0.14f, 0.42f, -0.24f, -0.38f}
    };
    static final float[][] SLAM = {
            {0.14f, 0.0f, 0.0f, 0.18f, 0.0f, 0.0f, 0.48f, 0.24f, 0.52f, 0.48f, -0.24f, -0.52f},
            {-0.14f, 0.0f, 0.0f, -0.22f, 0.0f, 0.0f, -2.42f, -0.18f, -0.64f, -2.42f, 0.18f, 0.64f},
            {0.28f, 0.0f, 0.0f, 0.20f, 0.0f, 0.0f, -0.82f, -0.08f, 0.18f, -0.82f, 0.08f, -0.18f}
    };
    static final float[] SUMMON = {-0.12f, 0.0f, 0.0f, -0.22f, 0.0f, 0.0f, -2.15f, 0.2f, -0.72f, -2.15f, -0.2f, 0.72f};

    /**
     * Every unmatched kind, including will_o_wisp and trickster, falls back to TRICK. A null kind
     * throws NullPointerException from the String switch. EMBER, SLAM and SUMMON are never
     * returned here.
     */
    static float[][] forKind(String kind) {
        return switch (kind) {
            case "scarecrow" -> RAKE;
            case "hollow_shadow" -> SHADOW;
            case "reaper" -> REAP;
            default -> TRICK;
        };
    }

    /**
     * Adds to the part's f_104203_, f_104204_ and f_104205_ the Mth.m_14179_ result for t with the
     * from and to entries at offset, offset + 1 and offset + 2, so both arrays need at least
     * offset + 3 entries.
     */
    static void addPart(ModelPart part, float[] from,
                        float[] to, int offset, float t) {
        part.f_104203_ += Mth.m_14179_(t, from[offset], to[offset]);
        part.f_104204_ += Mth.m_14179_(t, from[offset + 1], to[offset + 1]);
        part.f_104205_ += Mth.m_14179_(t, from[offset + 2], to[offset + 2]);
    }

    static void add(ModelPart body,
                    ModelPart head,
                    ModelPart right,
                    ModelPart left,
                    float[] from, float[] to, float t) {
        addPart(body, from, to, 0, t);
        addPart(head, from, to, 3, t);
        addPart(right, from, to, 6, t);
        addPart(left, from, to, 9, t);
    }

    static void strike(ModelPart body,
                       ModelPart head,
                       ModelPart right,
                       ModelPart left,
                       float phase, float[][] keys) {
        // Stages split at phase 0.28 and 0.74, and keys must have at least three rows. For
        // example, phase 0.14 passes 0.5 to smooth and blends from ZERO toward keys[0].
        if (phase < 0.28f) {
            add(body, head, right, left, ZERO, keys[0], HauntAnimation.smooth(phase / 0.28f));
        } else if (phase < 0.74f) {
            // The first factor's input reaches 1 at phase 0.62 and is held there by Math.min. The
            // second factor scales the weight by 0.96 plus 0.04 times smooth of an input that runs
            // from 0 at phase 0.62 to 1 at phase 0.74.
            float hold = HauntAnimation.smooth(Math.min(1.0f, (phase - 0.28f) / 0.34f))
                    * (0.96f + 0.04f * HauntAnimation.smooth((phase - 0.62f) / 0.12f));
            add(body, head, right, left, keys[0], keys[1], hold);
        } else {
            // u is 0 at phase 0.74 and 1 at phase 1.0. The curve u*u*(2 - u*u) gives 0.4375 at u =
            // 0.5 and exactly 1 at u = 1, so the stage ends on keys[2].
            float u = Mth.m_14036_((phase - 0.74f) / 0.26f, 0.0f, 1.0f);
            add(body, head, right, left, keys[1], keys[2], u * u * (2.0f - u * u));
        }
    }
}
