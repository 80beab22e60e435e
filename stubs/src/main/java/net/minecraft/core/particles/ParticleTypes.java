// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.core.particles;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** The vanilla particle types this mod names, registered under their vanilla names. */
public final class ParticleTypes {
    private ParticleTypes() {}

    private static <T extends ParticleType<?>> T register(String name, T type) {
        // Only the types below are registered in this stub, unlike the game, whose ParticleTypes
        // registers every vanilla particle type, so a name not listed here is absent from the
        // particle registry.
        return BuiltInRegistries.PARTICLE_TYPE.register(new ResourceLocation(name), type);
    }

    /** flame */
    public static final SimpleParticleType f_123744_ = register("flame", new SimpleParticleType());
    /** soul_fire_flame */
    public static final SimpleParticleType f_123745_ = register("soul_fire_flame", new SimpleParticleType());
    /** soul */
    public static final SimpleParticleType f_123746_ = register("soul", new SimpleParticleType());
    /** happy_villager */
    public static final SimpleParticleType f_123748_ = register("happy_villager", new SimpleParticleType());
    /** heart */
    public static final SimpleParticleType f_123750_ = register("heart", new SimpleParticleType());
    /** item */
    public static final ParticleType<ItemParticleOption> f_123752_ = register("item", new ParticleType<>());
    /** mycelium */
    public static final SimpleParticleType f_123757_ = register("mycelium", new SimpleParticleType());
    /** smoke */
    public static final SimpleParticleType f_123762_ = register("smoke", new SimpleParticleType());
    /** squid_ink */
    public static final SimpleParticleType f_123765_ = register("squid_ink", new SimpleParticleType());
    /** witch */
    public static final SimpleParticleType f_123771_ = register("witch", new SimpleParticleType());
    /** ash */
    public static final SimpleParticleType f_123783_ = register("ash", new SimpleParticleType());
    /** block */
    public static final ParticleType<BlockParticleOption> f_123794_ = register("block", new ParticleType<>());
    /** crit */
    public static final SimpleParticleType f_123797_ = register("crit", new SimpleParticleType());
    /** enchant */
    public static final SimpleParticleType f_123809_ = register("enchant", new SimpleParticleType());
    /** end_rod */
    public static final SimpleParticleType f_123810_ = register("end_rod", new SimpleParticleType());
    /** small_flame */
    public static final SimpleParticleType f_175834_ = register("small_flame", new SimpleParticleType());
}
