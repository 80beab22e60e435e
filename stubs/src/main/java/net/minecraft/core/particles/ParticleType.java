// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.core.particles;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** A kind of particle; its options say which kind and with what data. */
public class ParticleType<T extends ParticleOptions> {
    public ParticleType() {}

    /** Stand-in: the registered name ("minecraft:flame"), or null when unregistered. */
    public ResourceLocation name() { return BuiltInRegistries.PARTICLE_TYPE.m_7981_(this); }

    @Override public String toString() { return String.valueOf(name()); }
}
