// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.util;

import java.util.Random;

/** A source of random numbers; the stand-in's is a seedable java.util.Random. */
public interface RandomSource {
    /** create(long): a seeded source. */
    static RandomSource m_216335_(long seed) { return new JavaRandom(new Random(seed)); }

    /** create: an unseeded source. */
    static RandomSource m_216327_() { return new JavaRandom(new Random()); }

    /** nextInt(int): 0 (inclusive) to bound (exclusive). */
    int m_188503_(int bound);

    /** nextLong */
    long m_188505_();

    /** nextBoolean */
    boolean m_188499_();

    /** nextFloat: 0 (inclusive) to 1 (exclusive). */
    float m_188501_();

    /** nextDouble: 0 (inclusive) to 1 (exclusive). */
    double m_188500_();

    /** The java.util.Random behind a RandomSource. */
    final class JavaRandom implements RandomSource {
        private final Random random;

        JavaRandom(Random random) { this.random = random; }

        @Override public int m_188503_(int bound) {
            if (bound <= 0) throw new IllegalArgumentException("Bound must be positive");
            return random.nextInt(bound);
        }

        @Override public long m_188505_() { return random.nextLong(); }
        @Override public boolean m_188499_() { return random.nextBoolean(); }
        @Override public float m_188501_() { return random.nextFloat(); }
        @Override public double m_188500_() { return random.nextDouble(); }
    }
}
