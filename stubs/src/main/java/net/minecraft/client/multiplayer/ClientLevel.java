// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.client.multiplayer;


import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/**
 * The client's copy of a level (isClientSide true). The host mirrors the server's entities into
 * it by id and keeps its time; its particles go to the client's particle engine.
 */
public class ClientLevel extends Level {
    public ClientLevel(ResourceKey<Level> dimension, long seed) {
        super(dimension, true, seed);
    }

    /** Plain helper (addEntity): puts the entity in under its id, replacing one with the same id. */
    public void addEntity(Entity entity) {
        removeEntity(entity.m_19879_());
        entity.setLevel(this);
        entities.add(entity);
    }

    /** Plain helper (removeEntity): takes out the entity with this id; false when there is none. */
    public boolean removeEntity(int id) {
        return entities.removeIf(e -> e.m_19879_() == id);
    }

    /** addParticle: the particle is made, kept and ticked by the client's particle engine. */
    @Override
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        Minecraft.m_91087_().f_91061_.m_107370_(particle, x, y, z, dx, dy, dz);
    }

    /** Plain helper: ticks the client's entities (Level.tickEntities); time is the host's to set. */
    public void tick() {
        tickEntities();
    }
}
