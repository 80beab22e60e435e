// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.phys.AABB;

/**
 * A world: plain flat ground (bedrock at y -64, dirt at -63 and -62, grass at -61, air above) with the
 * blocks placed on it kept per position in a map, its block entities, its entities, its game and day
 * time, game rules and difficulty. Light, heights and collisions are computed from the stored blocks.
 * The server side is ServerLevel; the client side is ClientLevel (isClientSide true).
 */
public abstract class Level implements LevelAccessor {
    /** OVERWORLD */
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld"));

    /** isClientSide */
    public final boolean f_46443_;
    /** random */
    public final RandomSource f_46441_;

    private final ResourceKey<Level> dimension;
    private final ChunkGenerator ground = new ChunkGenerator();
    /** The placed blocks and what is derived from them (shared with a client copy, see shareBlocksWith). */
    private BlockStore store = new BlockStore();
    protected final List<Entity> entities = new ArrayList<>();
    private final GameRules gameRules = new GameRules();
    private Difficulty difficulty = Difficulty.NORMAL;
    protected long gameTime;
    protected long dayTime;

    /** Stand-in: sounds played in this level, oldest first. */
    public final List<PlayedSound> sounds = new ArrayList<>();

    /** Stand-in: a sound played at a point (except for one player, who made it). */
    public record PlayedSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {}

    protected Level(ResourceKey<Level> dimension, boolean clientSide, long seed) {
        this.dimension = dimension;
        this.f_46443_ = clientSide;
        this.f_46441_ = RandomSource.m_216335_(seed);
    }

    //  Identity, time, rules

    /** dimension */
    public ResourceKey<Level> m_46472_() { return dimension; }

    /** isClientSide() */
    public boolean m_5776_() { return f_46443_; }

    /** getGameTime */
    public long m_46467_() { return gameTime; }

    /** getDayTime */
    public long m_46468_() { return dayTime; }

    /** Stand-in: sets the game time. */
    public void setGameTime(long time) { this.gameTime = time; }

    /** Stand-in: sets the day time. */
    public void setDayTime(long time) { this.dayTime = time; }

    /** getGameRules */
    public GameRules m_46469_() { return gameRules; }

    /** getDifficulty */
    @Override
    public Difficulty m_46791_() { return difficulty; }

    public net.minecraft.world.damagesource.DamageSources m_269111_() { return net.minecraft.world.damagesource.DamageSources.INSTANCE; }
    public Iterable<AABB> m_186434_(Entity except, AABB area) { return blockCollisions(area); }
    public List<Entity> m_6249_(Entity except, AABB area, Predicate<? super Entity> filter) { return m_6443_(Entity.class, area, e -> e != except && filter.test(e)); }
    public <T> net.minecraft.core.HolderGetter<T> m_246945_(ResourceKey<? extends net.minecraft.core.Registry<? extends T>> key) { throw new UnsupportedOperationException("stand-in"); }

    /** Stand-in: sets the difficulty. */
    public void setDifficulty(Difficulty difficulty) { this.difficulty = difficulty; }

    /** getCurrentDifficultyAt */
    @Override
    public DifficultyInstance m_6436_(BlockPos pos) { return new DifficultyInstance(difficulty, dayTime, 0L, moonBrightness()); }

    /** Stand-in: the moon's brightness by phase (one phase a day, eight phases): 1 at full moon down to 0 at new moon. */
    public float moonBrightness() {
        int phase = (int) Math.floorMod(dayTime / 24000L, 8L);
        return new float[] { 1.0F, 0.75F, 0.5F, 0.25F, 0.0F, 0.25F, 0.5F, 0.75F }[phase];
    }

    /** Stand-in: the generator of this level's ground. */
    public ChunkGenerator generator() { return ground; }

    //  Blocks

    /** The blocks placed on the ground, with the indexes kept alongside them. */
    private static final class BlockStore {
        /** Placed blocks by packed position; a position not here holds the generated ground. */
        final Map<Long, BlockState> blocks = new HashMap<>();
        /** The packed positions of placed blocks, by 16x16x16 section. */
        final Map<Long, Set<Long>> sections = new HashMap<>();
        /** The highest y ever placed in each column. */
        final Map<Long, Integer> columnTop = new HashMap<>();
        /** Light-emitting blocks: packed position to emission. */
        final Map<Long, Integer> emitters = new HashMap<>();
        final Map<Long, BlockEntity> blockEntities = new HashMap<>();
    }

    /**
     * Stand-in: makes this level read and write the blocks of another (a client copy of a server level in
     * the one process), so both sides see the same blocks.
     */
    public void shareBlocksWith(Level other) { this.store = other.store; }

    private static long sectionKey(int x, int y, int z) {
        return (((long) (x >> 4) & 0x3FFFFFL) << 42) | (((long) (z >> 4) & 0x3FFFFFL) << 20) | ((long) (y >> 4) & 0xFFFFFL);
    }

    private static long columnKey(int x, int z) { return ((long) x << 32) | (z & 0xFFFFFFFFL); }

    /** getBlockState: the placed block, or the ground. */
    @Override
    public BlockState m_8055_(BlockPos pos) {
        int y = pos.m_123342_();
        if (outsideBuildHeight(y)) return net.minecraft.world.level.block.Blocks.f_50016_.m_49966_();
        BlockState placed = store.blocks.get(pos.m_121878_());
        return placed != null ? placed : ground.groundAt(y);
    }

    /** getFluidState */
    @Override
    public FluidState m_6425_(BlockPos pos) { return m_8055_(pos).m_60819_(); }

    /**
     * setBlock: stores the state. On the server the old state's onRemove runs (its block entity goes when
     * the block changes), then the new block's block entity is made if it keeps one. The flags (update
     * neighbours, send to clients) have nothing to act on in the stand-in.
     */
    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        int x = pos.m_123341_(), y = pos.m_123342_(), z = pos.m_123343_();
        if (outsideBuildHeight(y)) return false;
        BlockState old = m_8055_(pos);
        if (old == state) return false;
        BlockPos at = pos.m_7949_();
        long key = at.m_121878_();
        long section = sectionKey(x, y, z);
        if (state == ground.groundAt(y)) {
            store.blocks.remove(key);
            Set<Long> in = store.sections.get(section);
            if (in != null) in.remove(key);
        } else {
            store.blocks.put(key, state);
            store.sections.computeIfAbsent(section, k -> new HashSet<>()).add(key);
            store.columnTop.merge(columnKey(x, z), y, Math::max);
        }
        int light = state.getLightEmission(this, at);
        if (light > 0) store.emitters.put(key, Math.min(15, light));
        else store.emitters.remove(key);
        if (!f_46443_) old.m_60734_().m_6810_(old, this, at, state, false);
        if (!old.m_60713_(state.m_60734_())) store.blockEntities.remove(key);
        BlockEntity entity = store.blockEntities.get(key);
        if (entity == null && (entity = state.m_60734_().newBlockEntity(at, state)) != null) store.blockEntities.put(key, entity);
        if (entity != null) entity.attach(this, state);
        return true;
    }

    /** setBlockAndUpdate */
    public boolean m_46597_(BlockPos pos, BlockState state) { return m_7731_(pos, state, 3); }

    /** getBlockEntity */
    @Override
    public BlockEntity m_7702_(BlockPos pos) { return store.blockEntities.get(pos.m_121878_()); }

    /** Stand-in: removes the block entity at pos. */
    public void removeBlockEntity(BlockPos pos) { store.blockEntities.remove(pos.m_121878_()); }

    /**
     * updateNeighbourForOutputSignal: tells comparators beside pos that the signal changed. The stand-in
     * has no comparators, so there is no one to tell.
     */
    public void m_46717_(BlockPos pos, Block block) {}

    /** isLoaded */
    @Override
    public boolean m_46749_(BlockPos pos) { return !outsideBuildHeight(pos.m_123342_()); }

    /** Stand-in: every placed block within the cube of the given radius around pos. */
    public Map<BlockPos, BlockState> storedBlocksNear(BlockPos pos, int radius) {
        Map<BlockPos, BlockState> out = new LinkedHashMap<>();
        int x0 = pos.m_123341_() - radius, y0 = pos.m_123342_() - radius, z0 = pos.m_123343_() - radius;
        int x1 = pos.m_123341_() + radius, y1 = pos.m_123342_() + radius, z1 = pos.m_123343_() + radius;
        for (int sx = x0 >> 4; sx <= x1 >> 4; sx++)
            for (int sy = y0 >> 4; sy <= y1 >> 4; sy++)
                for (int sz = z0 >> 4; sz <= z1 >> 4; sz++) {
                    Set<Long> in = store.sections.get(sectionKey(sx << 4, sy << 4, sz << 4));
                    if (in == null) continue;
                    for (long key : in) {
                        BlockPos p = BlockPos.m_122022_(key);
                        if (p.m_123341_() < x0 || p.m_123341_() > x1 || p.m_123342_() < y0 || p.m_123342_() > y1
                            || p.m_123343_() < z0 || p.m_123343_() > z1) continue;
                        out.put(p, store.blocks.get(key));
                    }
                }
        return out;
    }

    /** Stand-in: the sections (packed keys) that hold placed blocks, with a way to pick a position in one. */
    protected List<Long> placedSections() { return new ArrayList<>(store.sections.keySet()); }

    /** Stand-in: the chunk x, section y and chunk z of a section key made by this level. */
    protected static int[] unpackSection(long key) {
        int sx = (int) (key << 0 >> 42), sz = (int) (key << 22 >> 42), sy = (int) (key << 44 >> 44);
        return new int[] { sx, sy, sz };
    }

    //  Heights and light

    private int columnStart(int x, int z) {
        int top = Math.max(store.columnTop.getOrDefault(columnKey(x, z), Integer.MIN_VALUE), ChunkGenerator.GROUND_TOP_Y);
        return Math.min(top, m_151558_() - 1);
    }

    /** getHeightmapPos */
    @Override
    public BlockPos m_5452_(Heightmap.Types type, BlockPos pos) {
        int x = pos.m_123341_(), z = pos.m_123343_();
        for (int y = columnStart(x, z); y >= m_141937_(); y--)
            if (type.counts(m_8055_(new BlockPos(x, y, z)))) return new BlockPos(x, y + 1, z);
        return new BlockPos(x, m_141937_(), z);
    }

    /** getBrightness: block light from the brightest emitter within reach, or sky light (15 under open sky, else 0). */
    @Override
    public int m_45517_(LightLayer layer, BlockPos pos) {
        return layer == LightLayer.BLOCK ? blockLight(pos) : skyLight(pos);
    }

    private int blockLight(BlockPos pos) {
        int best = 0;
        for (Map.Entry<Long, Integer> e : store.emitters.entrySet()) {
            BlockPos p = BlockPos.m_122022_(e.getKey());
            int d = Math.abs(p.m_123341_() - pos.m_123341_()) + Math.abs(p.m_123342_() - pos.m_123342_()) + Math.abs(p.m_123343_() - pos.m_123343_());
            best = Math.max(best, e.getValue() - d);
        }
        return best;
    }

    private int skyLight(BlockPos pos) {
        int x = pos.m_123341_(), z = pos.m_123343_();
        for (int y = columnStart(x, z); y > pos.m_123342_(); y--)
            if (m_8055_(new BlockPos(x, y, z)).blocksSkyLight()) return 0;
        return 15;
    }

    /**
     * Stand-in: how much the time of day darkens sky light, 0 at noon to 11 at midnight (a cosine of the
     * day time, 6000 being noon).
     */
    public int skyDarken() {
        double sun = Math.cos(2.0 * Math.PI * (Math.floorMod(dayTime, 24000L) - 6000L) / 24000.0);
        double dark = Mth.m_14008_(1.0 - (sun * 2.0 + 0.5), 0.0, 1.0);
        return (int) (dark * 11.0);
    }

    /** getMaxLocalRawBrightness */
    @Override
    public int m_46803_(BlockPos pos) { return Math.max(skyLight(pos) - skyDarken(), blockLight(pos)); }

    //  Collisions and fluids

    /** Stand-in: the world boxes of the block collision shapes that overlap the area. */
    public List<AABB> blockCollisions(AABB area) {
        List<AABB> out = new ArrayList<>();
        int x0 = Mth.m_14107_(area.f_82288_), x1 = Mth.m_14107_(area.f_82291_);
        int y0 = Math.max(Mth.m_14107_(area.f_82289_) - 1, m_141937_()), y1 = Math.min(Mth.m_14107_(area.f_82292_), m_151558_() - 1);
        int z0 = Mth.m_14107_(area.f_82290_), z1 = Mth.m_14107_(area.f_82293_);
        for (int x = x0; x <= x1; x++)
            for (int y = y0; y <= y1; y++)
                for (int z = z0; z <= z1; z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    for (AABB box : m_8055_(pos).m_60812_(this, pos).boxesAt(pos))
                        if (box.intersects(area)) out.add(box);
                }
        return out;
    }

    /** noCollision(Entity) */
    @Override
    public boolean m_45786_(Entity entity) { return m_45756_(entity, entity.m_20191_()); }

    /** noCollision(Entity, AABB) */
    @Override
    public boolean m_45756_(Entity entity, AABB box) { return blockCollisions(box).isEmpty(); }

    /** containsAnyLiquid */
    @Override
    public boolean m_46855_(AABB box) {
        int x0 = Mth.m_14107_(box.f_82288_), x1 = Mth.m_14107_(box.f_82291_ - 1.0E-7);
        int y0 = Mth.m_14107_(box.f_82289_), y1 = Mth.m_14107_(box.f_82292_ - 1.0E-7);
        int z0 = Mth.m_14107_(box.f_82290_), z1 = Mth.m_14107_(box.f_82293_ - 1.0E-7);
        for (int x = x0; x <= x1; x++)
            for (int y = y0; y <= y1; y++)
                for (int z = z0; z <= z1; z++)
                    if (!m_6425_(new BlockPos(x, y, z)).m_76178_()) return true;
        return false;
    }

    //  Entities

    /** addFreshEntity: false when the entity is removed or already here (same object, or the UUID of one not removed). */
    public boolean m_7967_(Entity entity) {
        if (entity.m_213877_()) return false;
        for (Entity e : entities) if (e == entity || !e.m_213877_() && e.m_20148_().equals(entity.m_20148_())) return false;
        entities.add(entity);
        return true;
    }

    /** Stand-in: takes the entity out of this level at once (a change of level). */
    public void removeEntity(Entity entity) { entities.remove(entity); }

    /**
     * Plain helper: ticks every entity that is not removed, not a player (the host ticks players) and
     * not a passenger, then its passengers through it, and drops removed entities.
     */
    protected void tickEntities() {
        for (Entity e : new ArrayList<>(entities)) {
            if (e.m_213877_() || e instanceof Player || e.m_20159_()) continue;
            e.m_8119_();
            tickPassengers(e);
        }
        entities.removeIf(Entity::m_213877_);
    }

    private void tickPassengers(Entity vehicle) {
        for (Entity p : new ArrayList<>(vehicle.m_20197_())) {
            if (p.m_213877_() || p instanceof Player || p.m_20202_() != vehicle) continue;
            p.m_8119_();
            tickPassengers(p);
        }
    }

    /** Stand-in: every entity in this level, removed ones not yet dropped included. */
    public List<Entity> entities() { return Collections.unmodifiableList(entities); }

    /** getEntity(int): null when no entity here has the id. */
    public Entity m_6815_(int id) {
        for (Entity e : entities) if (e.m_19879_() == id && !e.m_213877_()) return e;
        return null;
    }

    /** getPlayerByUUID */
    public Player m_46003_(UUID id) {
        for (Entity e : entities) if (e instanceof Player p && !e.m_213877_() && e.m_20148_().equals(id)) return p;
        return null;
    }

    /** players */
    public List<? extends Player> m_6907_() {
        List<Player> out = new ArrayList<>();
        for (Entity e : entities) if (e instanceof Player p && !e.m_213877_()) out.add(p);
        return out;
    }

    /** getEntitiesOfClass: the entities of the class whose box meets the area and that pass the filter. */
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB area, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : new ArrayList<>(entities)) {
            if (e.m_213877_() || !type.isInstance(e)) continue;
            T t = type.cast(e);
            if (e.m_20191_().intersects(area) && filter.test(t)) out.add(t);
        }
        return out;
    }

    /** getEntitiesOfClass */
    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB area) { return m_6443_(type, area, e -> true); }

    /** broadcastEntityEvent: an entity's event (death poof...) for the clients; no entity of the mod handles one, so none is sent. */
    public void m_7605_(Entity entity, byte event) {}

    //  Sounds and particles

    /** playSound: a sound at the block's centre, heard by all but the player given. */
    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source, volume, pitch);
    }

    /** Stand-in: a sound at a point, kept in {@link #sounds}. */
    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(new PlayedSound(except, x, y, z, sound, source, volume, pitch));
        if (sounds.size() > 10000) sounds.subList(0, 5000).clear();
    }

    /** addParticle: client-side display only; a server level shows nothing (ClientLevel overrides). */
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {}
}
