// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.Structure;

/**
 * A server-side level, owned by the server. Its tick advances time, runs random block ticks near
 * players and ticks its entities; players are ticked by the host (with the player tick events).
 */
public class ServerLevel extends Level implements WorldGenLevel {
    /** Stand-in: chunks within this many chunks of a player get random block ticks. */
    public static final int RANDOM_TICK_CHUNKS = 8;
    /** Stand-in: random block ticks per 16x16x16 section per tick. */
    public static final int RANDOM_TICKS_PER_SECTION = 3;

    private final MinecraftServer server;
    private final PoiManager poiManager = new PoiManager(this);
    private final BlockPos sharedSpawn = new BlockPos(0, -60, 0);

    /** Stand-in: particles sent to the clients, oldest first. */
    public final List<SentParticles> particles = new ArrayList<>();
    /** Stand-in: structures placed in this level (by the host's placement), for finding them again. */
    public final List<PlacedStructure> structures = new ArrayList<>();

    /** Stand-in: one sendParticles call. */
    public record SentParticles(ParticleOptions particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {}

    /** Stand-in: a structure placed at a position. */
    public record PlacedStructure(Structure structure, BlockPos pos) {}

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, long seed) {
        super(dimension, false, seed);
        this.server = server;
    }

    /** Stand-in: the server that owns this level. */
    public MinecraftServer m_7654_() { return server; }

    public net.minecraft.world.item.crafting.RecipeManager m_7465_() { return server.m_129894_(); }
    public net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager m_215082_() { return server.templates(); }
    public net.minecraft.core.RegistryAccess m_9598_() { throw new UnsupportedOperationException("stand-in"); }
    public ServerChunkCache m_7726_() { throw new UnsupportedOperationException("stand-in"); }
    public long m_7328_() { throw new UnsupportedOperationException("stand-in"); }
    public boolean m_8602_(int x, int z, boolean forced) { throw new UnsupportedOperationException("stand-in"); }
    public net.minecraft.world.level.chunk.LevelChunk m_6325_(int x, int z) { throw new UnsupportedOperationException("stand-in"); }
    public net.minecraft.world.level.StructureManager m_215010_() { throw new UnsupportedOperationException("stand-in"); }
    public net.minecraft.core.Holder<?> m_204166_(BlockPos pos) { throw new UnsupportedOperationException("stand-in"); }

    /** getPoiManager */
    public PoiManager m_8904_() { return poiManager; }

    /** getSharedSpawnPos */
    public BlockPos m_220360_() { return sharedSpawn; }

    /** setDayTime */
    public void m_8615_(long time) { setDayTime(time); }

    /** players */
    @Override
    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : entities) if (e instanceof ServerPlayer p && !e.m_213877_()) out.add(p);
        return out;
    }

    /**
     * sendParticles: kept in {@link #particles}; returns how many players are within 32 blocks of the
     * point to see them.
     */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.add(new SentParticles(particle, x, y, z, count, dx, dy, dz, speed));
        if (particles.size() > 10000) particles.subList(0, 5000).clear();
        int seen = 0;
        for (ServerPlayer p : m_6907_()) {
            double ex = p.m_20185_() - x, ey = p.m_20186_() - y, ez = p.m_20189_() - z;
            if (ex * ex + ey * ey + ez * ez < 32 * 32) seen++;
        }
        return seen;
    }

    /**
     * findNearestMapStructure: the nearest structure in the tag within radius chunks of pos (square), or
     * null: those placed here, and those the structure sets would start (each region's spread chunk where
     * the structure finds its generation point), at their chunk's corner block, y 0.
     */
    public BlockPos m_215011_(TagKey<Structure> tag, BlockPos pos, int radius, boolean skipKnown) {
        BlockPos best = null;
        double bestDistance = Double.MAX_VALUE;
        for (PlacedStructure s : structures) {
            if (!tag.contains(s.structure())) continue;
            if (Math.abs((s.pos().m_123341_() >> 4) - (pos.m_123341_() >> 4)) > radius
                || Math.abs((s.pos().m_123343_() >> 4) - (pos.m_123343_() >> 4)) > radius) continue;
            double d = s.pos().m_123331_(pos);
            if (d < bestDistance) {
                bestDistance = d;
                best = s.pos();
            }
        }
        int cx = pos.m_123341_() >> 4, cz = pos.m_123343_() >> 4;
        for (MinecraftServer.SpreadSet set : server.structureSets())
            for (int rx = Math.floorDiv(cx - radius, set.spacing()); rx <= Math.floorDiv(cx + radius, set.spacing()); rx++)
                for (int rz = Math.floorDiv(cz - radius, set.spacing()); rz <= Math.floorDiv(cz + radius, set.spacing()); rz++) {
                    ChunkPos chunk = set.start(MinecraftServer.SEED, rx, rz);
                    BlockPos at = new BlockPos(chunk.m_45604_(), 0, chunk.m_45605_());
                    if (Math.abs(chunk.f_45578_ - cx) > radius || Math.abs(chunk.f_45579_ - cz) > radius || at.m_123331_(pos) >= bestDistance) continue;
                    for (Structure s : set.structures())
                        if (tag.contains(s) && s.generate(generator(), new RandomState(MinecraftServer.SEED), server.templates(), MinecraftServer.SEED, chunk, this).m_73603_()) {
                            bestDistance = at.m_123331_(pos);
                            best = at;
                            break;
                        }
                }
        return best;
    }

    /**
     * tick: advances the game time and (with doDaylightCycle) the day time, runs random block ticks near
     * players, ticks each entity that is not removed, not a player and not a passenger (passengers
     * through their vehicle), then drops removed entities.
     */
    public void m_8793_(BooleanSupplier hasTimeLeft) {
        gameTime++;
        if (m_46469_().m_46207_(GameRules.DO_DAYLIGHT_CYCLE)) dayTime++;
        randomTicks();
        tickEntities();
    }

    private void randomTicks() {
        Set<Long> nearChunks = new HashSet<>();
        for (ServerPlayer p : m_6907_()) {
            int cx = p.m_20183_().m_123341_() >> 4, cz = p.m_20183_().m_123343_() >> 4;
            for (int dx = -RANDOM_TICK_CHUNKS; dx <= RANDOM_TICK_CHUNKS; dx++)
                for (int dz = -RANDOM_TICK_CHUNKS; dz <= RANDOM_TICK_CHUNKS; dz++)
                    nearChunks.add(((long) (cx + dx) << 32) | ((cz + dz) & 0xFFFFFFFFL));
        }
        if (nearChunks.isEmpty()) return;
        // Only sections holding placed blocks can tick: the generated ground has no ticking block.
        for (long section : placedSections()) {
            int[] s = unpackSection(section);
            if (!nearChunks.contains(((long) s[0] << 32) | (s[2] & 0xFFFFFFFFL))) continue;
            for (int i = 0; i < RANDOM_TICKS_PER_SECTION; i++) {
                BlockPos pos = new BlockPos((s[0] << 4) + f_46441_.m_188503_(16), (s[1] << 4) + f_46441_.m_188503_(16), (s[2] << 4) + f_46441_.m_188503_(16));
                BlockState state = m_8055_(pos);
                if (state.isRandomlyTicking()) state.randomTick(this, pos, f_46441_);
            }
        }
    }
}
