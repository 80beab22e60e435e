/*
 * Computes the point layout of six particle effect kinds as pure maths, handing each point's
 * offset and an accent flag to a Point callback. Progress runs from 0 to 1 over the ages that fall
 * on the emission grid and drives each kind's radius, angular drift, height and accents.
 * MELEE_SWEEP lays its points along an arc centred on a yaw, and every other kind places them on a
 * ring around the origin.
 */
package dev.lorvavio;

/**
 * Pure point patterns for particle effects.
 */
public final class EffectPattern {
    public static final int MAX_EFFECTS = 16;
    public static final int PARTICLES_PER_TICK = 128;
    /**
     * Step of the emission grid; emit uses it to find the last emitting age and to shift the
     * accent patterns once per step.
     */
    public static final int EMISSION_INTERVAL = 4;

    public enum Kind {
        WARNING, SUMMON, IMPACT, PULSE, MELEE_SWEEP, CHARGE
    }

    @FunctionalInterface
    public interface Point {
        void accept(double x, double y, double z, boolean accent);
    }

    private static final double[] COS = new double[64];
    private static final double[] SIN = new double[64];

    static {
        for (int i = 0; i < 64; i++) {
            COS[i] = Math.cos(i * Math.PI / 32.0);
            SIN[i] = Math.sin(i * Math.PI / 32.0);
        }
    }

    private EffectPattern() {
    }

    /**
     * Delegates with yaw 0, which only the sweep reads.
     */
    public static void emit(Kind kind, double radius, int age, int duration, int requestedSamples,
                            Point out) {
        emit(kind, radius, age, duration, requestedSamples, 0f, out);
    }

    public static void emit(Kind kind, double radius, int age, int duration, int requestedSamples,
                            float yawDegrees, Point out) {
        // Bad input emits nothing: an age outside 0..duration-1, a non-finite or non-positive
        // radius, or a non-finite yaw.
        if (age < 0 || age >= duration || duration < 1
                || !Double.isFinite(radius) || radius <= 0.0 || !Float.isFinite(yawDegrees)) {
            return;
        }
        // At most 32 points are drawn, 12 for the sweep and 8 for a charge; a negative request
        // yields none.
        int samples = Math.max(0, Math.min(32, requestedSamples));
        samples = Math.min(samples, kind == Kind.MELEE_SWEEP ? 12 : kind == Kind.CHARGE ? 8 : 32);
        // Last age on the emission grid below duration: duration 20 gives 16, so progress is
        // age/16 and reaches 1 at age 16; duration 1 gives 0, and the divisor is held at 1.
        int lastEmit = ((duration - 1) / EMISSION_INTERVAL) * EMISSION_INTERVAL;
        double progress = Math.min(1.0, age / (double) Math.max(1, lastEmit));

        double currentRadius = switch (kind) {
            case WARNING, IMPACT, MELEE_SWEEP -> radius;
            case SUMMON -> radius * (1.0 - 0.3 * progress);
            case CHARGE -> radius * (1.0 - 0.8 * progress);
            // The pulse grows to full size: with lastEmit 16, age 0 draws at 1/17 of the radius
            // and age 16 at the full radius.
            case PULSE -> radius
                    * Math.min(1.0, (age + 1) / (double) (lastEmit + 1));
        };

        for (int i = 0; i < samples; i++) {
            if (kind == Kind.MELEE_SWEEP) {
                // With one sample the divisor stays 1, so u is 0. The arc spans 120 degrees
                // centred on yawDegrees and is skewed slightly mid-arc as progress moves away from
                // 0.5.
                double u = i / (double) Math.max(1, samples - 1);
                double sample = Math.max(0.0, Math.min(1.0,
                        u + Math.sin(u * Math.PI) * (progress - 0.5) * 0.14));
                double yaw = Math.toRadians(yawDegrees - 60f + 120.0 * sample);
                double x = -Math.sin(yaw) * currentRadius;
                double z = Math.cos(yaw) * currentRadius;
                double y = 0.7 - 0.2 * progress + 0.1 * Math.sin(u * Math.PI);
                out.accept(x, y, z, (i + age / EMISSION_INTERVAL) % 3 == 0);
                continue;
            }

            double baseAngle = Math.PI * 2.0 * i / samples;
            double theta = switch (kind) {
                case WARNING -> baseAngle + age * 0.045
                        + 0.04 * Math.sin(baseAngle * 4.0 - age * 0.15);
                case IMPACT -> baseAngle + age * 0.09
                        + 0.055 * (1.0 - progress) * Math.sin(baseAngle * 8.0);
                case SUMMON -> baseAngle + age * 0.095 + ((i & 1) == 0 ? 0.0 : 0.12 * progress);
                // Odd charge points trail by 0.2 radians and also sit on a smaller inner ring,
                // giving two interleaved rings.
                case CHARGE -> baseAngle + age * 0.18 - (i & 1) * 0.2;
                case PULSE -> baseAngle + age * 0.065;
                // The MELEE_SWEEP arms in these switches only make them cover every constant; that
                // kind has already continued above.
                case MELEE_SWEEP -> baseAngle;
            };

            double ringRadius = switch (kind) {
                case SUMMON -> currentRadius * (1.0 - 0.14 * (0.35 + 0.65 * progress)
                        * (0.5 - 0.5 * Math.cos(baseAngle * 4.0 - age * 0.12)));
                case CHARGE -> (i & 1) == 0 ? currentRadius : currentRadius * (0.76 - 0.1 * progress);
                case PULSE -> currentRadius * (1.0 - 0.14 * (1.0 - progress)
                        * (0.5 - 0.5 * Math.cos(baseAngle * 6.0)));
                case WARNING, IMPACT, MELEE_SWEEP -> currentRadius;
            };

            double y = switch (kind) {
                case WARNING -> 0.1 + 0.15 * progress + 0.07 * Math.sin(theta * 4.0 + age * 0.25);
                case IMPACT -> 0.12 + 0.2 * (1.0 - progress)
                        * (0.65 + 0.35 * Math.cos(baseAngle * 6.0 - age * 0.35));
                case SUMMON -> 0.14 + progress * 0.92 + 0.09 * Math.sin(theta * 2.0 + age * 0.2);
                case CHARGE -> Math.sin(theta + Math.PI / 2.0) * ringRadius * 0.52;
                case PULSE -> 0.68 + 0.08 * Math.sin(baseAngle * 6.0 + age * 0.25);
                case MELEE_SWEEP -> 0.12;
            };
            // Warning accents fill in around the ring as progress grows; the other kinds mark
            // every fourth point, with the pattern stepping on each emission interval.
            boolean accent = kind == Kind.WARNING ? i < samples * progress
                    : ((i + age / EMISSION_INTERVAL) & 3) == 0;
            out.accept(Math.cos(theta) * ringRadius, y, Math.sin(theta) * ringRadius, accent);
        }
    }
}
