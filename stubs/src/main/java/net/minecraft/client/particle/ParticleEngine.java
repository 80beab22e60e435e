// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleOptions;

/**
 * Keeps the live particles of the client's current level, ticks them, and counts the particles created per tick
 * (by kind too).
 */
public class ParticleEngine {
    private ClientLevel level;
    private final List<Particle> particles = new ArrayList<>();
    /** Plain: particles created in the client tick under way, and in the whole last client tick. */
    public int createdThisTick;
    public int createdLastTick;
    /** Plain: particles created in all, by kind. */
    public int createdTotal;
    public final Map<ParticleOptions, Integer> createdByKind = new LinkedHashMap<>();

    /**
     * createParticle: a particle of the given kind at the position with the velocity, kept and
     * ticked from now on; null while there is no client level.
     */
    public Particle m_107370_(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
        follow();
        if (level == null) return null;
        Particle particle = new Particle(level, options, x, y, z, xd, yd, zd);
        particles.add(particle);
        createdThisTick++;
        createdTotal++;
        createdByKind.merge(options, 1, Integer::sum);
        return particle;
    }

    /** Plain helper (tick): ages and moves every particle and drops the dead ones. */
    public void tick() {
        follow();
        particles.forEach(Particle::tick);
        particles.removeIf(p -> !p.m_107276_());
    }

    /** Plain helper: closes the count of one client tick (createdThisTick moves to createdLastTick). */
    public void endTick() {
        createdLastTick = createdThisTick;
        createdThisTick = 0;
    }

    /** Plain helper (setLevel): a new level starts with no particles. */
    public void setLevel(ClientLevel level) {
        this.level = level;
        particles.forEach(Particle::m_107274_);
        particles.clear();
    }

    /** The client's level changed (or was left): its particles go with it. */
    private void follow() {
        ClientLevel current = Minecraft.m_91087_().f_91073_;
        if (current != level) setLevel(current);
    }

    /** Plain helper: the particles alive now. */
    public List<Particle> live() {
        particles.removeIf(p -> !p.m_107276_());
        return List.copyOf(particles);
    }
}
