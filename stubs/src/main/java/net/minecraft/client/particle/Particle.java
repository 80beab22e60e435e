// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleOptions;

/**
 * One client particle: it drifts by its velocity (slowing by 0.96 each tick) and is gone once its
 * age reaches its lifetime (20 ticks unless set) or it is removed.
 */
public class Particle {
    /** Plain: the lifetime a particle gets unless it is set. */
    public static final int DEFAULT_LIFETIME = 20;

    /** Plain state: the level, the kind, the position, the velocity, the age and lifetime. */
    public final ClientLevel level;
    public final ParticleOptions options;
    public double x, y, z;
    public double xd, yd, zd;
    public int age;
    public int lifetime = DEFAULT_LIFETIME;
    private boolean removed;

    protected Particle(ClientLevel level, ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
        this.level = level;
        this.options = options;
        this.x = x;
        this.y = y;
        this.z = z;
        this.xd = xd;
        this.yd = yd;
        this.zd = zd;
    }

    /** setLifetime */
    public void m_107257_(int lifetime) {
        this.lifetime = lifetime;
    }

    /** remove */
    public void m_107274_() {
        removed = true;
    }

    /** isAlive */
    public boolean m_107276_() {
        return !removed;
    }

    /** Plain helper (tick): age one tick, then move; removed at the end of its lifetime. */
    public void tick() {
        if (age++ >= lifetime) {
            m_107274_();
            return;
        }
        x += xd;
        y += yd;
        z += zd;
        xd *= 0.96;
        yd *= 0.96;
        zd *= 0.96;
    }
}
