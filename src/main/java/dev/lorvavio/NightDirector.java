/*
 * Schedules and spawns haunts from level tick events. Every tick, resolve turns due Pending
 * entries into mobs. Every 20 ticks in the overworld or veil level, direct groups eligible players
 * into clusters and throttles each cluster through NEXT. It compares tagged haunts plus pending
 * spawns near the cluster against a target, then schedules at most one spawn at a candidate
 * position. schedule announces the spawn at once, and materialize re-checks the spot WARNING ticks
 * later. PENDING and NEXT are static maps shared by all of these steps, and unload clears them.
 */
package dev.lorvavio;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Hallowed-Night haunt spawner: a night intensity curve drives a population target
 * per cluster of players, with spawns placed on dark natural ground outside wards and
 * away from players, announced before they emerge.
 */
@Mod.EventBusSubscriber(modid = "halloween")
public final class NightDirector {

    /** Signal lead in ticks before emergence. */
    public static final int WARNING = 30;
    /** Grouping radius for nearby players; spectators are not grouped. */
    public static final int CLUSTER_RADIUS = 48;
    /**
     * candidate rejects a spot when any hunted player is closer than this, comparing squared
     * distance against 144.
     */
    public static final int MIN_DISTANCE = 12;
    /**
     * Only the block-light layer at the feet is compared against this value; sky light is not
     * checked.
     */
    public static final int MAX_BLOCK_LIGHT = 7;
    /** Ceiling on a cluster's population budget. */
    public static final int MAX_POPULATION = 24;
    /**
     * Persistent-data flag set on each materialized haunt. direct counts only flagged haunts, so
     * other Haunt instances do not use up a cluster's budget.
     */
    public static final String TAG = "HollowNightSpawn";
    /**
     * Point-of-interest type that warded counts around a position.
     */
    public static final ResourceKey<PoiType> WARD =
            ResourceKey.m_135785_(Registries.f_256805_, LorvaVio.id("ward"));
    /**
     * Order matches the weights in pickKind; index 0 is also its fallback.
     */
    static final String[] KINDS = {"scarecrow", "will_o_wisp", "trickster", "hollow_shadow", "reaper"};

    /**
     * due is the game time at which resolve materializes the entry. target may be null, and
     * materialize checks for that.
     */
    record Pending(String kind, BlockPos pos, long due, UUID target) {
    }

    /**
     * Per-dimension queue. schedule adds to it, resolve drains it, pendingIn counts it, and unload
     * drops a level's list without counting the entries as cancelled.
     */
    private static final Map<ResourceKey<Level>, List<Pending>> PENDING = new HashMap<>();
    /** Per-player earliest next direction; entries older than a minute are dropped. */
    private static final Map<UUID, Long> NEXT = new HashMap<>();

    /** Lifetime diagnostics. */
    static long scheduled;
    /**
     * spawned and cancelled are only incremented in materialize, one per entry, depending on
     * whether the spawn succeeds or is refused.
     */
    static long spawned;
    static long cancelled;
    static Haunt lastSpawned;

    private NightDirector() {
    }

    /**
     * Returns 0 outside day times 13000 to 23000. p runs from 0 to 1 across that span. A sine base
     * peaks at 0.75 at t = 18000, and three narrow 0.3 bumps sit at p = 0.3, 0.55 and 0.8. Worked
     * values: t = 13000 gives 0.15; t = 16000 gives 0.15 + 0.6·sin(0.3π) + 0.3 ≈ 0.935; t = 18000
     * gives about 0.75 + 0.063 ≈ 0.81.
     */
    public static float intensity(long dayTime) {
        long t = Math.floorMod(dayTime, 24000L);
        if (t < 13000L || t >= 23000L) {
            return 0.0f;
        }
        double p = (t - 13000L) / 10000.0;
        double v = 0.15 + 0.6 * Math.sin(Math.PI * p);
        for (double c : new double[]{0.3, 0.55, 0.8}) {
            v += 0.3 * Math.exp(-Math.pow((p - c) / 0.04, 2));
        }
        return (float) Mth.m_14008_(v, 0.0, 1.0);
    }

    /**
     * Ticks until a cluster may be directed again: intensity 0 gives 200, 0.5 gives 130, and 1
     * gives 60.
     */
    public static int interval(float intensity) {
        return Math.round(200.0f - 140.0f * intensity);
    }

    /** Population cap for a cluster, growing with its player count. */
    public static int budget(int cap, int players) {
        // Integer arithmetic. For cap 6, one player gives 6, two give 6 + 6/2 = 9, and three give
        // 12. Zero players behave like one because of the Math.max.
        return Math.min(MAX_POPULATION, cap + cap * Math.max(0, players - 1) / 2);
    }

    /** Population a cluster should reach at the given intensity. */
    public static int target(int budget, float intensity) {
        // Never below 1. For example, budget 12 at intensity 0.75 gives round(12 × 0.85) = 10.
        return Math.max(1, Math.round(budget * (0.4f + 0.6f * intensity)));
    }

    /**
     * hollow_shadow can only be drawn above intensity 0.35 and reaper above 0.6. The roll is
     * walked down the weights in order. At intensity 0.5 the sum is 90, and a roll of 55 leaves
     * 25, then 5, then -15, which picks trickster.
     */
    public static String pickKind(RandomSource random, float intensity) {
        int[] weights = {30, 20, 20, intensity > 0.35f ? 20 : 0, intensity > 0.6f ? 12 : 0};
        int roll = random.m_188503_(Arrays.stream(weights).sum());
        for (int i = 0; i < weights.length; i++) {
            roll -= weights[i];
            if (roll < 0) {
                return KINDS[i];
            }
        }
        return KINDS[0];
    }

    /**
     * Union-find grouping. Any pair within radius, compared by squared distance, is joined.
     * Joining is transitive, so a chain of players can form a cluster wider than radius. Groups
     * come out in the order their root is first met in items, and an empty list yields no groups.
     * The position function is called twice for every pair.
     */
    public static <T> List<List<T>> clusters(List<T> items,
                                              Function<T, Vec3> position, double radius) {
        int n = items.size();
        int[] parent = new int[n];
        for (int i = 0; i < n; i++) {
            parent[i] = i;
        }
        for (int i = 0; i < n; i++) {
            for (int j = i + 1; j < n; j++) {
                if (position.apply(items.get(i)).m_82557_(position.apply(items.get(j))) <= radius * radius) {
                    int a = root(parent, i);
                    int b = root(parent, j);
                    if (a != b) {
                        // Hangs j's tree under i's root, merging the two groups.
                        parent[b] = a;
                    }
                }
            }
        }
        Map<Integer, List<T>> groups = new LinkedHashMap<>();
        for (int i = 0; i < n; i++) {
            groups.computeIfAbsent(root(parent, i), k -> new ArrayList<>()).add(items.get(i));
        }
        return new ArrayList<>(groups.values());
    }

    /**
     * Path halving: each step repoints the node to its grandparent, which shortens later searches.
     */
    private static int root(int[] parent, int index) {
        while (parent[index] != index) {
            index = parent[index] = parent[parent[index]];
        }
        return index;
    }

    /**
     * True when at least one WARD point of interest, of any occupancy, lies within the configured
     * WARD_RADIUS of pos.
     */
    public static boolean warded(ServerLevel level, BlockPos pos) {
        return level.m_8904_().m_27121_(h -> h.m_203565_(WARD), pos,
                LorvaVio.WARD_RADIUS.get(), PoiManager.Occupancy.ANY) > 0L;
    }

    /** Natural ground with a sturdy top, two free blocks above, no fluid and low block light. */
    public static boolean validGround(ServerLevel level, BlockPos feet) {
        // Checks run in order with &&, so later block, fluid and light reads are skipped once one
        // fails. ground is the block under the feet, and the light test is taken at the feet
        // position.
        BlockPos below = feet.m_7495_();
        BlockState ground = level.m_8055_(below);
        boolean natural = ground.m_204336_(BlockTags.f_144274_) || ground.m_204336_(BlockTags.f_13029_)
                || ground.m_204336_(BlockTags.f_13061_)
                || ground.m_60713_(Blocks.f_49994_) || ground.m_60713_(Blocks.f_50127_)
                || ground.m_60713_(LorvaVio.block("hallowed_soil"));
        return natural && ground.m_60783_(level, below, Direction.UP)
                && level.m_8055_(feet).m_60812_(level, feet).m_83281_()
                && level.m_8055_(feet.m_7494_()).m_60812_(level, feet.m_7494_()).m_83281_()
                && level.m_6425_(feet).m_76178_()
                && level.m_45517_(LightLayer.BLOCK, feet) <= MAX_BLOCK_LIGHT;
    }

    /**
     * The entry becomes due WARNING ticks after the current game time, while the effect and sound
     * play immediately. That gap is the player's warning. pendingIn counts the entry from now on,
     * so a cluster's population includes spawns that have not yet emerged.
     */
    public static void schedule(ServerLevel level, String kind, BlockPos pos, UUID target) {
        PENDING.computeIfAbsent(level.m_46472_(), k -> new ArrayList<>())
                .add(new Pending(kind, pos.m_7949_(), level.m_46467_() + WARNING, target));
        scheduled++;
        VisualEffect.send(level, EffectPattern.Kind.SUMMON, Vec3.m_82539_(pos), 1.2f, WARNING, -1);
        level.m_5594_(null, pos, SoundEvents.f_12404_,
                SoundSource.HOSTILE, 1.4f, 0.6f);
    }

    /**
     * Counts pending entries in this level whose block centre lies inside area.
     */
    static int pendingIn(ServerLevel level, AABB area) {
        int n = 0;
        for (Pending pending : PENDING.getOrDefault(level.m_46472_(), List.of())) {
            if (area.m_82390_(Vec3.m_82512_(pending.pos()))) {
                n++;
            }
        }
        return n;
    }

    @SubscribeEvent
    public static void tick(TickEvent.LevelTickEvent event) {
        // Only the END phase on server levels is handled. resolve runs every tick in every server
        // level, so queued spawns anywhere still come due. New spawns are only directed every 20
        // ticks, and only in the overworld or the veil level.
        if (event.phase != TickEvent.Phase.END || !(event.level instanceof ServerLevel level)) {
            return;
        }
        resolve(level);
        if ((level.m_46472_() == Level.f_46428_
                || level.m_46472_().m_135782_().equals(LorvaVio.id("veil")))
                && level.m_46467_() % 20L == 0L) {
            direct(level);
        }
    }

    @SubscribeEvent
    public static void unload(LevelEvent.Unload event) {
        if (event.getLevel() instanceof ServerLevel level) {
            PENDING.remove(level.m_46472_());
            if (level.m_46472_() == Level.f_46428_) {
                NEXT.clear();
            }
        }
    }

    /**
     * The veil level skips the hallowed check. Peaceful difficulty or the m_46134_ game rule being
     * off stops direction entirely, and so does a cap of zero or less.
     */
    static void direct(ServerLevel level) {
        boolean veil = level.m_46472_().m_135782_().equals(LorvaVio.id("veil"));
        if ((!veil && !Events.hallowed(level)) || level.m_46791_() == Difficulty.PEACEFUL
                || !level.m_46469_().m_46207_(GameRules.f_46134_)) {
            return;
        }
        int cap = LorvaVio.NIGHT_MONSTER_CAP.get();
        if (cap <= 0) {
            return;
        }
        // The veil level uses a fixed danger of 0.75, which gives an interval of 95 ticks and
        // allows every kind in pickKind.
        float danger = veil ? 0.75f : intensity(level.m_46468_());
        long now = level.m_46467_();
        NEXT.values().removeIf(t -> t < now - 1200L);
        List<ServerPlayer> hunted = new ArrayList<>();
        for (ServerPlayer player : level.m_6907_()) {
            // Only players passing all three checks are clustered, and the same list is used as
            // everyone in candidate, so excluded players do not block spawn spots.
            if (player.m_6084_() && !player.m_5833_() && !player.m_7500_()) {
                hunted.add(player);
            }
        }
        for (List<ServerPlayer> group : clusters(hunted, Entity::m_20182_, CLUSTER_RADIUS)) {
            // Only the first member's entry is read. Every member gets the same next time below,
            // so a cluster that stays the same is throttled as a unit.
            if (NEXT.getOrDefault(group.get(0).m_20148_(), 0L) > now) {
                continue;
            }
            // Throttle each group by intensity; only spawn while it is below its target population.
            long next = now + interval(danger);
            for (ServerPlayer player : group) {
                NEXT.put(player.m_20148_(), next);
            }
            // Union of all members' bounding boxes, inflated by 40 blocks, is the area in which
            // population is counted.
            AABB area = group.get(0).m_20191_();
            for (ServerPlayer player : group) {
                area = area.m_82367_(player.m_20191_());
            }
            area = area.m_82400_(40.0);
            int population = level.m_6443_(Haunt.class, area,
                    h -> h.getPersistentData().m_128471_(TAG)).size()
                    + pendingIn(level, area);
            if (population >= target(budget(cap, group.size()), danger)) {
                continue;
            }
            // Up to six tries, each with a random anchor from the group. The loop stops after the
            // first scheduled spawn, so each group gets at most one spawn per call.
            for (int attempt = 0; attempt < 6; attempt++) {
                ServerPlayer anchor = group.get(level.f_46441_.m_188503_(group.size()));
                BlockPos pos = candidate(level, anchor, hunted, level.f_46441_);
                if (pos == null) {
                    continue;
                }
                schedule(level, pickKind(level.f_46441_, danger), pos, anchor.m_20148_());
                break;
            }
        }
    }

    static BlockPos candidate(ServerLevel level, Player anchor, List<? extends Player> everyone,
                              RandomSource random) {
        // The spot lies on a ring 14 to 26 blocks from the anchor. It must be in a loaded
        // position, on the heightmap surface, within 10 blocks of the anchor's height, and at
        // least MIN_DISTANCE from every listed player. A null return means this try failed.
        double angle = random.m_188500_() * Math.PI * 2.0;
        double dist = 14.0 + random.m_188500_() * 12.0;
        int x = Mth.m_14107_(anchor.m_20185_() + Math.cos(angle) * dist);
        int z = Mth.m_14107_(anchor.m_20189_() + Math.sin(angle) * dist);
        if (!level.m_46749_(new BlockPos(x, anchor.m_146904_(), z))) {
            return null;
        }
        BlockPos pos = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, new BlockPos(x, 0, z));
        if (Math.abs(pos.m_123342_() - anchor.m_20186_()) > 10) {
            return null;
        }
        for (Player player : everyone) {
            if (player.m_20238_(Vec3.m_82539_(pos)) < (double) MIN_DISTANCE * MIN_DISTANCE) {
                return null;
            }
        }
        return validGround(level, pos) && !warded(level, pos) ? pos : null;
    }

    /**
     * Due entries are removed before materialize runs, so a spawn that is refused is dropped
     * rather than retried.
     */
    static void resolve(ServerLevel level) {
        List<Pending> list = PENDING.get(level.m_46472_());
        if (list == null || list.isEmpty()) {
            return;
        }
        long now = level.m_46467_();
        Iterator<Pending> it = list.iterator();
        while (it.hasNext()) {
            Pending pending = it.next();
            if (pending.due() > now) {
                continue;
            }
            it.remove();
            materialize(level, pending);
        }
    }

    public static boolean isHallowedNight(Level level) {
        return Events.hallowed(level);
    }

    static boolean canSpawnAt(ServerLevel level, BlockPos pos) {
        return level.m_46749_(pos) && !warded(level, pos) && validGround(level, pos);
    }

    /**
     * The position is re-checked because terrain, light or wards may have changed during the
     * warning. A refusal in a loaded position plays a sound and particles at the spot.
     */
    static Haunt materialize(ServerLevel level, Pending pending) {
        if (!canSpawnAt(level, pending.pos())) {
            cancelled++;
            if (level.m_46749_(pending.pos())) {
                level.m_5594_(null, pending.pos(), SoundEvents.f_144243_,
                        SoundSource.BLOCKS, 0.7f, 1.2f);
                level.m_8767_(ParticleTypes.f_123809_,
                        pending.pos().m_123341_() + 0.5, pending.pos().m_123342_() + 0.8,
                        pending.pos().m_123343_() + 0.5, 8, 0.35, 0.4, 0.35, 0.05);
            }
            return null;
        }
        Haunt haunt = LorvaVio.MOBS.get(pending.kind()).get().m_20615_(level);
        if (haunt == null) {
            cancelled++;
            return null;
        }
        // Placed at the block centre with a random yaw. The spawn is then refused if either level
        // check on the haunt or its box fails.
        haunt.m_7678_(pending.pos().m_123341_() + 0.5, pending.pos().m_123342_(),
                pending.pos().m_123343_() + 0.5, level.f_46441_.m_188501_() * 360.0f, 0.0f);
        if (!level.m_45786_(haunt) || level.m_46855_(haunt.m_20191_())) {
            cancelled++;
            return null;
        }
        // Forge's finalize-spawn hook runs before the haunt is added, and a cancellation from it
        // counts as cancelled.
        ForgeEventFactory.onFinalizeSpawn(haunt, level, level.m_6436_(pending.pos()),
                MobSpawnType.EVENT, null, null);
        if (haunt.isSpawnCancelled()) {
            cancelled++;
            return null;
        }
        // The tag is set before the haunt is added, so direct counts it immediately. The target is
        // only set if that player is still present and still passes the same checks used for
        // hunted players.
        haunt.getPersistentData().m_128379_(TAG, true);
        Player target = pending.target() == null ? null : level.m_46003_(pending.target());
        if (target != null && target.m_6084_() && !target.m_5833_() && !target.m_7500_()) {
            haunt.m_6710_(target);
        }
        level.m_7967_(haunt);
        spawned++;
        lastSpawned = haunt;
        haunt.emerge();
        level.m_8767_(ParticleTypes.f_123746_,
                haunt.m_20185_(), haunt.m_20186_() + 1.0, haunt.m_20189_(), 10, 0.4, 0.5, 0.4, 0.0);
        return haunt;
    }
}
