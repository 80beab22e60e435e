// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.core.particles;

/** What a particle spawn names: its type plus any data (a block state, an item). */
public interface ParticleOptions {
    /** Stand-in: the particle type. */
    ParticleType<?> type();
}
