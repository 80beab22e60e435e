/*
 * Drives the hallowed-night director through a running server and checks where it schedules haunt
 * spots, when the haunts emerge and when it holds back. A scheduled spot is announced by a summon
 * sound at volume 1.4 and becomes a Haunt tagged with NightDirector.TAG after WARNING ticks. The
 * helpers find that sound, tick until the director's scheduled counter rises, and keep the players
 * healed and pinned while ticking. The scheduled, cancelled and spawned counters are static, so
 * the tests compare them with earlier readings rather than fixed values, and the counts persist
 * across Play.start restarts.
 */
package dev.lorvavio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Issue 6: the hallowed-night director announces haunts around players and lets them emerge. */
class NightTest {
    @TempDir Path run;

    /** The spot the director announced last in the level, from the summon sound it plays there. */
    static BlockPos announced(ServerLevel level) {
        // The sound and the volume 1.4 together mark the director's announcement; the reduce keeps
        // the last match, and null comes back when the level has played none.
        return level.sounds.stream().filter(s -> s.sound() == SoundEvents.f_12404_ && s.volume() == 1.4f)
            .map(s -> BlockPos.m_274561_(s.x(), s.y(), s.z())).reduce((a, b) -> b).orElse(null);
    }

    /** Ticks until the director schedules its next spot (keeping the players alive), and returns it. */
    static BlockPos nextSpot(ServerLevel level, int max, ServerPlayer... players) {
        long before = NightDirector.scheduled;
        // Stops on the first tick that moves the counter; if that tick scheduled two spots, the
        // exact check below fails.
        for (int i = 0; i < max && NightDirector.scheduled == before; i++) tick(1, players);
        assertEquals(before + 1, NightDirector.scheduled, "a spot scheduled within " + max + " ticks");
        return announced(level);
    }

    /** Ticks with the players healed and held in place each tick. */
    static void tick(int n, ServerPlayer... players) {
        // The players are healed and held in place, so the haunts neither kill nor push them out
        // of the area the director counts.
        Vec3[] at = new Vec3[players.length];
        for (int j = 0; j < players.length; j++) at[j] = players[j].m_20182_();
        for (int i = 0; i < n; i++) {
            for (ServerPlayer p : players) p.m_21153_(20.0f);
            Play.tick(1);
            // Positions recorded before the first tick are restored after every tick, so movement
            // during a tick never accumulates.
            for (int j = 0; j < players.length; j++) players[j].m_6034_(at[j].f_82479_, at[j].f_82480_, at[j].f_82481_);
        }
    }

    static List<Haunt> nightHaunts(ServerLevel level, AABB area) {
        // Only entities whose persistent data holds the director's boolean tag count, which leaves
        // out haunts from any other spawning.
        return level.m_6443_(Haunt.class, area, h -> h.getPersistentData().m_128471_(NightDirector.TAG));
    }

    @Test
    void hallowedNightAnnouncesHauntsOnTheRingThatEmergeHuntingThePlayer() {
        ServerPlayer player = Play.start(run);
        ServerLevel level = Play.overworld();
        Play.run("/lorvavio night");
        BlockPos spot = nextSpot(level, 40, player);
        // Horizontal distance from the centre of the spot's block to the player; the height is
        // checked separately against the player's block Y.
        double d = Math.hypot(spot.m_123341_() + 0.5 - player.m_20185_(), spot.m_123343_() + 0.5 - player.m_20189_());
        assertTrue(d > 13.29 && d < 26.71, "ring distance " + d);
        assertEquals(player.m_146904_(), spot.m_123342_());
        // The SUMMON warning reaches the client: its swirl of particles rises at the spot.
        tick(4, player);
        // Either of the two particle kinds within three blocks horizontally of the spot's centre
        // counts, read from the client's particle engine.
        assertTrue(Minecraft.m_91087_().f_91061_.live().stream().anyMatch(p -> (p.options == ParticleTypes.f_123745_
            || p.options == ParticleTypes.f_123746_) && Math.hypot(p.x - spot.m_123341_() - 0.5, p.z - spot.m_123343_() - 0.5) < 3));
        AABB at = new AABB(spot).m_82400_(0.5);
        // Four ticks have passed since the scheduling tick, so after WARNING - 5 more the count
        // stands at WARNING - 1 and nothing may exist yet; the single tick after that reaches
        // WARNING, the due tick.
        tick(NightDirector.WARNING - 5, player);
        assertTrue(nightHaunts(level, at).isEmpty(), "nothing before the due tick");
        tick(1, player);
        Haunt haunt = nightHaunts(level, at).get(0);
        assertSame(player, haunt.m_5448_());
    }

    @Test
    void populationGrowsWithIntensityWithinTheClusterBudget() {
        ServerPlayer player = Play.start(run);
        ServerLevel level = Play.overworld();
        AABB area = player.m_20191_().m_82400_(40.0);
        Play.run("/lorvavio night");
        int cap = LorvaVio.NIGHT_MONSTER_CAP.get();
        int dusk = 0;
        for (int i = 0; i < 500; i++) {
            tick(1, player);
            dusk = nightHaunts(level, area).size();
            // Checked on every tick: the tagged haunts near the player never exceed the one-player
            // target at the current intensity, and after 500 ticks they equal it.
            assertTrue(dusk <= NightDirector.target(NightDirector.budget(cap, 1), NightDirector.intensity(level.m_46468_())));
        }
        assertEquals(NightDirector.target(NightDirector.budget(cap, 1), NightDirector.intensity(level.m_46468_())), dusk);
        // 6 * 24000 + 18000 = 162000, which is tick 18000 of the same hallowed day index 6 that
        // the night command jumped to.
        Play.run("/time set " + (6 * 24000 + 18000));
        tick(500, player);
        int midnight = nightHaunts(level, area).size();
        assertEquals(NightDirector.target(NightDirector.budget(cap, 1), NightDirector.intensity(level.m_46468_())), midnight);
        assertTrue(midnight > dusk, dusk + " at dusk, " + midnight + " at midnight");
        // A second player 16 blocks away joins the cluster: its budget grows, and every new spot
        // keeps 12 blocks from both players.
        ServerPlayer other = Main.login("Other");
        other.m_7678_(16.5, -60.0, 0.5, 0.0f, 0.0f);
        for (int i = 0; i < 400; i++) {
            Vec3 a = player.m_20182_(), b = other.m_20182_();
            long scheduled = NightDirector.scheduled;
            tick(1, player, other);
            // Only ticks that scheduled a spot are checked, against the positions read before that
            // tick.
            if (NightDirector.scheduled == scheduled) continue;
            Vec3 spot = Vec3.m_82512_(announced(level));
            assertTrue(spot.m_82554_(a) >= NightDirector.MIN_DISTANCE && spot.m_82554_(b) >= NightDirector.MIN_DISTANCE, spot.toString());
        }
        // The union of both players' 40-block boxes, so a haunt near either player is counted
        // once.
        int pair = nightHaunts(level, area.m_82367_(other.m_20191_().m_82400_(40.0))).size();
        // The pair's haunts must exceed the single player's midnight count and stay within
        // budget(cap, 2).
        assertTrue(pair > midnight && pair <= NightDirector.budget(cap, 2), midnight + " for one, " + pair + " for two");
    }

    @Test
    void noSpawnsOnOrdinaryNightsInPeacefulWithoutMobSpawningAtCapZeroOrForNonSurvivalPlayers() throws Exception {
        ServerPlayer player = Play.start(run);
        ServerLevel level = Play.overworld();
        GameRules.BooleanValue mobSpawning = level.m_46469_().get(GameRules.f_46134_);
        long scheduled = NightDirector.scheduled;
        // Tick 13000 of day index 0 is night but not a hallowed one, so nothing may be scheduled.
        Play.run("/time set 13000");
        tick(40, player);
        assertEquals(scheduled, NightDirector.scheduled, "ordinary night");
        // From here each condition is switched on alone and then undone, so every 40-tick window
        // tests one reason to hold back.
        Play.run("/lorvavio night");
        level.setDifficulty(Difficulty.PEACEFUL);
        tick(40, player);
        assertEquals(scheduled, NightDirector.scheduled, "peaceful");
        level.setDifficulty(Difficulty.NORMAL);
        mobSpawning.set(false);
        tick(40, player);
        assertEquals(scheduled, NightDirector.scheduled, "doMobSpawning off");
        mobSpawning.set(true);
        for (GameType mode : new GameType[] {GameType.CREATIVE, GameType.SPECTATOR}) {
            player.m_143403_(mode);
            tick(40, player);
            assertEquals(scheduled, NightDirector.scheduled, mode.toString());
        }
        player.m_143403_(GameType.SURVIVAL);
        tick(40, player);
        assertEquals(scheduled + 1, NightDirector.scheduled, "a survival player on a hallowed night");
        Path file = run.resolve("serverconfig/halloween-server.toml");
        Files.writeString(file, Files.readString(file).replace("nightMonsterCap = 6", "nightMonsterCap = 0"));
        // The restart rereads the config with a cap of 0; the counter, one ahead of the baseline
        // since the survival check, must stay there.
        player = Play.start(run);
        Play.run("/lorvavio night");
        tick(40, player);
        assertEquals(scheduled + 1, NightDirector.scheduled, "nightMonsterCap 0");
    }

    @Test
    void wardsKeepSpotsAwayAndSpotsChangedDuringTheWarningFizzle() {
        ServerPlayer player = Play.start(run);
        ServerLevel level = Play.overworld();
        BlockPos rune = new BlockPos(20, -60, 0), scarecrow = new BlockPos(-20, -60, 0);
        // Time 162000 falls on day index 6, hallowed for an interval of 7; the rune and scarecrow
        // sit 20 blocks to either side on x.
        Play.run("/setblock 20 -60 0 halloween:warding_rune", "/setblock -20 -60 0 halloween:scarecrow", "/time set 162000");
        int radius = LorvaVio.WARD_RADIUS.get();
        List<BlockPos> spots = new ArrayList<>();
        // Each change lands on an announced spot before its due tick: warded, lit, blocked, wet.
        for (Map.Entry<BlockPos, String> change : List.of(Map.entry(new BlockPos(2, 0, 0), "halloween:warding_rune"),
            Map.entry(new BlockPos(1, 0, 0), "halloween:ember_lantern"), Map.entry(new BlockPos(0, 1, 0), "minecraft:stone"),
            Map.entry(new BlockPos(0, 0, 0), "minecraft:water"))) {
            // The offsets put the change at +2 x, at +1 x, at +1 y and on the spot itself, each
            // time on a newly announced spot.
            BlockPos spot = nextSpot(level, 200, player), at = spot.m_121955_(change.getKey());
            spots.add(spot);
            Play.run("/setblock " + at.m_123341_() + " " + at.m_123342_() + " " + at.m_123343_() + " " + change.getValue());
            long cancelled = NightDirector.cancelled;
            tick(NightDirector.WARNING, player);
            // Each change must cancel exactly one spot within the warning, and no tagged haunt may
            // stand within a block of that spot.
            assertEquals(cancelled + 1, NightDirector.cancelled, change.getValue());
            assertTrue(nightHaunts(level, new AABB(spot).m_82400_(1.0)).isEmpty(), change.getValue());
        }
        while (spots.size() < 8) spots.add(nextSpot(level, 200, player));
        for (BlockPos spot : spots) {
            // Squared distance is compared with the radius squared: at the default 16, a spot at
            // 256 or less fails, including one exactly on the edge.
            assertTrue(spot.m_123331_(rune) > radius * radius, spot + " outside the rune's ward");
            assertTrue(spot.m_123331_(scarecrow) > radius * radius, spot + " outside the scarecrow's ward");
        }
    }

    @Test
    void unloadingALevelDropsItsPendingSpawns() {
        ServerPlayer player = Play.start(run);
        Play.run("/lorvavio night");
        nextSpot(Play.overworld(), 40, player);
        AABB world = new AABB(-1000, -64, -1000, 1000, 320, 1000);
        assertEquals(1, NightDirector.pendingIn(Play.overworld(), world));
        long spawned = NightDirector.spawned;
        // The restart drops the pending spot: the new overworld holds none, and ticking past the
        // warning adds nothing to spawned.
        player = Play.start(run);
        assertEquals(0, NightDirector.pendingIn(Play.overworld(), world));
        tick(NightDirector.WARNING + 10, player);
        assertEquals(spawned, NightDirector.spawned);
    }

    @Test
    void theVeilIsHauntedAtNoonAtDangerThreeQuarters() {
        ServerPlayer player = Play.start(run);
        // It is noon in the overworld; using the key on the rune at 1, -60, 0 takes the player
        // into the veil, where the director still schedules spots.
        Play.run("/time set 6000", "/setblock 1 -60 0 halloween:warding_rune", "/give halloween:veil_key", "select 1", "useon 1 -60 0");
        ServerLevel veil = (ServerLevel) player.m_9236_();
        assertEquals(LorvaVio.id("veil"), veil.m_46472_().m_135782_());
        nextSpot(veil, 40, player);
        long first = veil.m_46467_();
        nextSpot(veil, 200, player);
        // interval(0.75) = 95 ticks, on the director's 20-tick beat.
        assertEquals(100, veil.m_46467_() - first);
        // The veil holds tagged haunts around the player although it is noon.
        assertFalse(nightHaunts(veil, player.m_20191_().m_82400_(40.0)).isEmpty());
    }
}
