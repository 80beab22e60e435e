// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.core.registries;

import java.util.List;

import net.minecraft.core.Registry;

/** The built-in registries: vanilla entries are added by their holders, the mod's by DeferredRegister. */
public final class BuiltInRegistries {
    private BuiltInRegistries() {}

    /** block */
    public static final Registry<net.minecraft.world.level.block.Block> f_256975_ = new Registry<>(Registries.BLOCK);
    /** item */
    public static final Registry<net.minecraft.world.item.Item> f_257033_ = new Registry<>(Registries.ITEM);
    public static final Registry<net.minecraft.world.entity.EntityType<?>> ENTITY_TYPE = new Registry<>(Registries.ENTITY_TYPE);
    public static final Registry<net.minecraft.world.effect.MobEffect> MOB_EFFECT = new Registry<>(Registries.MOB_EFFECT);
    public static final Registry<net.minecraft.world.item.CreativeModeTab> CREATIVE_MODE_TAB = new Registry<>(Registries.f_279569_);
    public static final Registry<net.minecraft.world.level.levelgen.structure.StructureType<?>> STRUCTURE_TYPE = new Registry<>(Registries.f_256938_);
    public static final Registry<net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType> STRUCTURE_PIECE = new Registry<>(Registries.f_256786_);
    public static final Registry<net.minecraft.world.entity.ai.village.poi.PoiType> POINT_OF_INTEREST_TYPE = new Registry<>(Registries.f_256805_);

    // added by A for ParticleTypes and SoundEvents
    public static final Registry<net.minecraft.core.particles.ParticleType<?>> PARTICLE_TYPE = new Registry<>(Registries.PARTICLE_TYPE);
    public static final Registry<net.minecraft.sounds.SoundEvent> SOUND_EVENT = new Registry<>(Registries.SOUND_EVENT);

    /** Stand-in: every registry above, in the order the host posts their registration (blocks, items, then the rest). */
    public static final List<Registry<?>> ALL = List.of(f_256975_, f_257033_, MOB_EFFECT, ENTITY_TYPE, CREATIVE_MODE_TAB,
        STRUCTURE_TYPE, STRUCTURE_PIECE, POINT_OF_INTEREST_TYPE);
}
