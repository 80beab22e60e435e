/*
 * Spawns client-visible particles for living haunts, chosen by a string kind key. The entry point,
 * tick, is meant to run once per entity tick. While the death counter is above zero it hands off
 * to death and does nothing else. Otherwise it checks for a hit tick, then emits a per-kind trail.
 * Item and block particle options are built on first use and kept in static fields. Every one-shot
 * effect funnels through burst, which scatters a given count of particles around a point. Unknown
 * keys produce nothing.
 */
package dev.lorvavio;

import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** Particles for the living haunts, chosen by haunt kind. */
final class LifeEffects {

    private LifeEffects() {}

    /**
     * These three caches start null and are filled by their accessor on first call, then reused by
     * every haunt of that kind.
     */
    private static ParticleOptions straw;
    private static ParticleOptions candy;
    private static ParticleOptions hay;

    private static ParticleOptions straw()
    {
        if (straw == null) straw = new ItemParticleOption(ParticleTypes.f_123752_, new ItemStack(Items.f_42405_));
        return straw;
    }

    private static ParticleOptions candy()
    {
        // The item is looked up through LorvaVio.item only when the first candy particle is
        // needed.
        if (candy == null) candy = new ItemParticleOption(ParticleTypes.f_123752_, new ItemStack(LorvaVio.item("candy_corn")));
        return candy;
    }

    private static ParticleOptions hay()
    {
        if (hay == null) hay = new BlockParticleOption(ParticleTypes.f_123794_, Blocks.f_50335_.m_49966_());
        return hay;
    }

    /** Whole leg cycles covered at the given walk position (position × 0.6662 ÷ π). */
    static int strides(float walkPosition)
    {
        // Worked example: a walk position of 10 gives 10 × 0.6662 ÷ π ≈ 2.12, which floors to 2.
        // Floor rather than a cast keeps negative positions counting down cleanly.
        return (int) Math.floor(walkPosition * 0.6662F / Math.PI);
    }

    /** True on the tick the leg cycle crosses into a new stride while the entity walks on the ground. */
    static boolean footfall(LivingEntity entity)
    {
        // The two stride counts come from the walk position read with argument 0.0F and read
        // plain. They differ only when a whole cycle boundary lies between them, so a steady walk
        // yields one true per stride. Speeds at or below 0.15 never count.
        return entity.m_20096_() && entity.f_267362_.m_267731_() > 0.15F
                && strides(entity.f_267362_.m_267590_(0.0F))
                   != strides(entity.f_267362_.m_267756_());
    }

    /** Per-tick particle pass for a living haunt. */
    static void tick(LivingEntity e, String key)
    {
        Level level = e.m_9236_();
        RandomSource rng = e.m_217043_();

        // Death is checked first, so hit and trail effects never overlap the death sequence.
        if (e.f_20919_ > 0)
        {
            death(e, key, level, rng);
            return; // a dying haunt shows only its death effects
        }

        if (e instanceof Haunt h && h.action() == HauntAction.EMERGE) return; // rising from the ground

        // Fires only on the single tick where the first counter sits exactly one below the second,
        // so each hit gives one burst rather than one per tick of the counter.
        if (e.f_20916_ == e.f_20917_ - 1) hit(e, key, level, rng);

        // This value is read once for the whole switch. The hollow_shadow and reaper trails need
        // it above 0.1.
        float speed = e.f_267362_.m_267731_();
        switch (key)
        {
            case "scarecrow" -> {
                // A footfall gives straw only one time in three, as a single particle.
                if (footfall(e) && rng.m_188503_(3) == 0)
                    burst(level, rng, straw(), e.m_20185_(), e.m_20186_() + 0.8, e.m_20189_(), 1, 0.25, 0.03);
            }
            case "will_o_wisp" -> {
                // A steady trail every eighth tick, whether moving or not.
                if (e.f_19797_ % 8 == 0)
                    level.m_7106_(rng.m_188503_(3) == 0 ? ParticleTypes.f_123810_
                                                        : ParticleTypes.f_123745_,
                            e.m_20208_(0.25), e.m_20186_() + 0.35, e.m_20262_(0.25),
                            0, 0.012, 0);
            }
            case "hollow_shadow" -> {
                // Trail while moving; half as often while invisible.
                if (speed > 0.1F && e.f_19797_ % (e.m_20145_() ? 6 : 3) == 0)
                    level.m_7106_(rng.m_188503_(4) == 0 ? ParticleTypes.f_123746_ : ParticleTypes.f_123762_,
                            e.m_20208_(0.4), e.m_20186_() + 0.05, e.m_20262_(0.4),
                            0, 0.005, 0);
            }
            case "trickster" -> {
                if (footfall(e) && rng.m_188503_(3) == 0)
                    level.m_7106_(ParticleTypes.f_123771_, e.m_20208_(0.3), e.m_20186_() + 0.2,
                            e.m_20262_(0.3), 0, 0.02, 0);
            }
            case "reaper" -> {
                if (speed > 0.1F && e.f_19797_ % 7 == 0)
                    level.m_7106_(rng.m_188503_(4) == 0 ? ParticleTypes.f_123745_
                                                        : ParticleTypes.f_123783_,
                            e.m_20208_(0.5), e.m_20186_() + 0.1, e.m_20262_(0.5),
                            0, 0.004, 0);
            }
            case "pumpkin_king" -> {
                if (footfall(e))
                {
                    // The particle is built fresh from the block under the entity, so the debris
                    // matches whatever it stands on. No burst when m_60795_ holds for that block.
                    BlockState low = level.m_8055_(e.m_20183_().m_7495_());
                    if (!low.m_60795_())
                        burst(level, rng, new BlockParticleOption(ParticleTypes.f_123794_, low),
                                e.m_20185_(), e.m_20186_() + 0.05, e.m_20189_(), 7, 0.8, 0.06);
                }
                // Below two-thirds health the particles come twice as often.
                boolean weak = e.m_21223_() < e.m_21233_() * 2.0F / 3.0F;
                // Worked example: with a maximum of 30 the threshold is 20. At 19 health the check
                // runs every 4th tick instead of every 8th.
                if (e.f_19797_ % (weak ? 4 : 8) == 0)
                    level.m_7106_(rng.m_188499_() ? ParticleTypes.f_123745_
                                                  : ParticleTypes.f_123744_,
                            e.m_20208_(0.55), e.m_20186_() + 1.8 + rng.m_188500_() * 0.9,
                            e.m_20262_(0.55), 0, 0.015, 0);
            }
            default -> { }
        }
    }

    /** Burst on the tick a hit lands. */
    private static void hit(LivingEntity e, String key, Level level, RandomSource rng)
    {
        // Burst sizes and heights are tuned per kind. Reaper, will_o_wisp and pumpkin_king layer
        // two particle types.
        switch (key)
        {
            case "scarecrow"
                    -> burst(level, rng, straw(), e.m_20185_(), e.m_20186_() + 1.1, e.m_20189_(),
                    4, 0.3, 0.08);
            case "hollow_shadow"
                    -> burst(level, rng, ParticleTypes.f_123762_, e.m_20185_(), e.m_20186_() + 1, e.m_20189_(),
                    5, 0.3, 0.03);
            case "trickster"
                    -> burst(level, rng, candy(), e.m_20185_(), e.m_20186_() + 0.6, e.m_20189_(), 2, 0.2, 0.08);
            case "reaper" -> {
                burst(level, rng, ParticleTypes.f_123783_, e.m_20185_(), e.m_20186_() + 1.1, e.m_20189_(), 5, 0.35, 0.05);
                burst(level, rng, ParticleTypes.f_123746_, e.m_20185_(), e.m_20186_() + 1, e.m_20189_(), 2, 0.25, 0.03);
            }
            case "will_o_wisp" -> {
                burst(level, rng, ParticleTypes.f_123745_, e.m_20185_(), e.m_20186_() + 0.5, e.m_20189_(), 6, 0.28, 0.06);
                burst(level, rng, ParticleTypes.f_123746_, e.m_20185_(), e.m_20186_() + 0.5, e.m_20189_(), 2, 0.2, 0.03);
            }
            case "pumpkin_king" -> {
                burst(level, rng, ParticleTypes.f_123744_, e.m_20185_(), e.m_20186_() + 1.5, e.m_20189_(), 6, 0.45, 0.06);
                burst(level, rng, ParticleTypes.f_123745_, e.m_20185_(), e.m_20186_() + 1.4, e.m_20189_(), 4, 0.35, 0.05);
            }
            default -> { }
        }
    }

    /** Death effects, timed by the entity's death tick. */
    private static void death(LivingEntity e, String key, Level level, RandomSource rng)
    {
        // The one-shot bursts below compare t against exact values, so each fires only on the tick
        // t equals that value.
        int t = e.f_20919_;
        double x = e.m_20185_();
        double y = e.m_20186_();
        double z = e.m_20189_();
        switch (key)
        {
            case "scarecrow" -> {
                if (t == 13)
                {
                    burst(level, rng, straw(), x, y + 0.3, z, 10, 0.7, 0.1);
                    burst(level, rng, hay(), x, y + 0.2, z, 8, 0.7, 0.05);
                }
            }
            case "hollow_shadow" -> {
                // Two particles every death tick, plus a third on even ticks.
                for (int i = 0; i < 2; i++)
                    level.m_7106_(ParticleTypes.f_123762_, e.m_20208_(0.6), y + 0.05, e.m_20262_(0.6),
                            0, 0.02, 0);
                if (t % 2 == 0)
                    level.m_7106_(ParticleTypes.f_123765_, e.m_20208_(0.4), y + 0.1, e.m_20262_(0.4),
                            0, 0.01, 0);
            }
            case "trickster" -> {
                if (t == 6) burst(level, rng, candy(), x, y + 0.5, z, 8, 0.4, 0.12);
            }
            case "reaper" -> {
                if (t == 10 || t == 18)
                    burst(level, rng, ParticleTypes.f_123746_, x, y + 0.6, z, 5, 0.4, 0.03);
            }
            case "will_o_wisp" -> {
                // Particles rise with the death progress from LifeMotion; a final burst at tick 17.
                float d = LifeMotion.deathProgress(key, t, 0.0F);
                // The lift starts at 0.5 above the feet and adds 0.8 times the smoothed progress.
                // The final burst at tick 17 uses the same height as the trail.
                double lift = y + 0.5 + 0.8 * HauntAnimation.smooth(d);
                level.m_7106_(ParticleTypes.f_123745_, e.m_20208_(0.3), lift, e.m_20262_(0.3),
                        0, 0.03, 0);
                if (t == 17)
                    burst(level, rng, ParticleTypes.f_123745_, x, lift, z, 10, 0.2, 0.08);
            }
            case "pumpkin_king" -> {
                // A column every other tick, ground debris at tick 30, a final burst at tick 48.
                if (t % 2 == 0)
                    for (int i = 0; i < 3; i++)
                        level.m_7106_(ParticleTypes.f_123745_, e.m_20208_(1.2), y + 0.2 + rng.m_188500_() * 2.5,
                                e.m_20262_(1.2), 0, 0.02, 0);
                // The block below is read on every death tick, but it is used only at tick 30.
                BlockState low = level.m_8055_(e.m_20183_().m_7495_());
                if (t == 30 && !low.m_60795_())
                    burst(level, rng, new BlockParticleOption(ParticleTypes.f_123794_, low),
                            x, y + 0.05, z, 16, 1.3, 0.08);
                if (t == 48)
                {
                    burst(level, rng, ParticleTypes.f_123744_, x, y + 0.6, z, 20, 1.0, 0.06);
                    burst(level, rng, ParticleTypes.f_123746_, x, y + 0.8, z, 12, 1.0, 0.04);
                }
            }
            default -> { }
        }
    }

    /**
     * Each particle's x and z land within ±spread/2 of the point, and its y lands up to 0.3 above
     * it. Horizontal velocity falls within ±speed and upward velocity ranges from 0 to 1.5 ×
     * speed. Example: spread 0.8 and speed 0.06 give offsets within ±0.4 and vertical velocity up
     * to 0.09. A count of zero emits nothing.
     */
    private static void burst(Level level, RandomSource rng, ParticleOptions particle,
                              double x, double y, double z, int count, double spread, double speed)
    {
        for (int i = 0; i < count; i++)
            level.m_7106_(particle,
                    x + (rng.m_188500_() - 0.5) * spread,
                    y + rng.m_188500_() * 0.3,
                    z + (rng.m_188500_() - 0.5) * spread,
                    (rng.m_188500_() - 0.5) * speed * 2,
                    rng.m_188500_() * speed * 1.5,
                    (rng.m_188500_() - 0.5) * speed * 2);
    }
}
