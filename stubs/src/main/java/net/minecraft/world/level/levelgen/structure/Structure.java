// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.level.levelgen.structure;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/** A structure: it finds where it starts in a chunk and plans its pieces there. */
public abstract class Structure {
    private final StructureSettings settings;

    protected Structure(StructureSettings settings) {
        this.settings = settings;
    }

    /** simpleCodec: the codec of a structure that keeps nothing beyond its settings. */
    public static <S extends Structure> Codec<S> m_226607_(Function<StructureSettings, S> factory) {
        return new SettingsCodec<>(factory);
    }

    /** type */
    public abstract StructureType<?> m_213658_();

    /** findGenerationPoint: where the structure starts in the context's chunk, and how to plan it; empty when it does not fit. */
    protected abstract Optional<GenerationStub> m_214086_(GenerationContext context);

    /**
     * Stand-in generate: draws the chunk's random from the seed and chunk position, runs
     * m_214086_ and collects the planned pieces into a start (no pieces: an invalid start).
     */
    public StructureStart generate(ChunkGenerator generator, RandomState randomState, StructureTemplateManager templates,
                                   long seed, ChunkPos chunk, LevelHeightAccessor heights) {
        RandomSource seeds = RandomSource.m_216335_(seed);
        long a = seeds.m_188505_(), b = seeds.m_188505_();
        RandomSource random = RandomSource.m_216335_(chunk.f_45578_ * a ^ chunk.f_45579_ * b ^ seed);
        GenerationContext context = new GenerationContext(generator, randomState, templates, random, seed, chunk, heights);
        StructurePiecesBuilder builder = new StructurePiecesBuilder();
        m_214086_(context).ifPresent(stub -> stub.generator().accept(builder));
        return new StructureStart(this, chunk, builder.pieces());
    }

    public StructureStart m_226596_(net.minecraft.core.RegistryAccess r, ChunkGenerator g, net.minecraft.world.level.biome.BiomeSource b, RandomState s, StructureTemplateManager t, long seed, ChunkPos c, int refs, LevelHeightAccessor h, java.util.function.Predicate<?> biomes) { return generate(g, s, t, seed, c, h); }

    /** What a structure is made with. The stand-in's world has no biomes or generation steps to name here. */
    public static final class StructureSettings {
    }

    /** Everything a structure looks at to find its start in one chunk. */
    public record GenerationContext(ChunkGenerator f_226622_, RandomState f_226624_, StructureTemplateManager f_226625_,
                                    RandomSource f_226626_, long f_226627_, ChunkPos f_226628_, LevelHeightAccessor f_226629_) {
    }

    /** Where a structure starts and the planner that adds its pieces. */
    public record GenerationStub(BlockPos position, Consumer<StructurePiecesBuilder> generator) {
    }

    /** Stand-in codec of a structure made from its settings alone. */
    public static final class SettingsCodec<S extends Structure> implements Codec<S> {
        private final Function<StructureSettings, S> factory;

        SettingsCodec(Function<StructureSettings, S> factory) { this.factory = factory; }

        /** Stand-in: a structure of this codec's kind made with the given settings. */
        public S create(StructureSettings settings) { return factory.apply(settings); }
    }
}
