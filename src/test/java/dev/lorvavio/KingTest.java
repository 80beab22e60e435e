/*
 * Tests the ritual altar and the Pumpkin King's boss fight on a test server: summoning at the
 * altar and its refusals, the boss bar and its phases, the ember shot, guard summons, the slam and
 * the warding rune's shield, haunts joining the fight, ember lifetime and the king's removal after
 * death. A fresh player is started before each test. The king is spawned with /summon, and tests
 * wait on KingAction or on health with Play.tickUntil, since its attacks come on their own timing.
 * Save and load are checked by writing an entity to a CompoundTag and loading that tag into a new
 * entity.
 */
package dev.lorvavio;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.BossEvent.BossBarColor;
import net.minecraft.world.Difficulty;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec3;

/** Issue 7: the ritual altar and the Pumpkin King's fight. */
class KingTest {
    @TempDir Path run;
    ServerPlayer player;

    @BeforeEach
    void start() {
        player = Play.start(run);
    }

    static <T extends Entity> List<T> all(Class<T> type) {
        // The box spans 200 blocks around the origin and the filter drops entities the predicate
        // rejects, so discarded embers and guards stop counting.
        return Play.overworld().m_6443_(type, new net.minecraft.world.phys.AABB(-100, -70, -100, 100, 0, 100), e -> !e.m_213877_());
    }

    static PumpkinKing king(double x, double z) {
        Play.run("/summon halloween:pumpkin_king " + x + " -60 " + z);
        // Entity ids rise as entities are created, so the largest id is the king this call just
        // summoned even when another already exists.
        return all(PumpkinKing.class).stream().max((a, b) -> a.m_19879_() - b.m_19879_()).orElseThrow();
    }

    /**
     * The damage is credited to the test player, so the code reacting to hits sees the player as
     * the attacker.
     */
    private void hit(Entity e, float damage) { e.m_6469_(player.m_269291_().m_269075_(player), damage); }

    @Test
    void altarSummonsThePersistentKingForASeed() {
        Play.run("/setblock 0 -60 4 halloween:ritual_altar", "/give halloween:royal_seed 2", "select 1", "useon 0 -60 4");
        PumpkinKing king = all(PumpkinKing.class).get(0);
        // The king appears centred on the block above the altar at y -60.
        assertEquals(new Vec3(0.5, -59, 4.5), king.m_20182_());
        assertTrue(king.m_20240_(new CompoundTag()).m_128471_("PersistenceRequired"));
        assertSame(player, king.m_5448_());
        // Two seeds were given and one was spent.
        assertEquals(1, player.m_21205_().m_41613_());

        Play.run("useon 0 -60 4");
        // A second use while the king lives is refused, leaves one king and spends no seed.
        assertEquals("The Pumpkin King is already abroad.", Play.said(player).get(Play.said(player).size() - 1));
        assertEquals(1, all(PumpkinKing.class).size());
        assertEquals(1, player.m_21205_().m_41613_());
    }

    @Test
    void altarRefusesWithoutSeedInPeacefulAndWithoutRoomAndSpendsNoSeedInCreative() {
        // The first use is made before any seed is given, which gives the first refusal.
        Play.run("/setblock 0 -60 4 halloween:ritual_altar", "useon 0 -60 4", "/give halloween:royal_seed", "select 1");
        Play.overworld().setDifficulty(Difficulty.PEACEFUL);
        Play.run("useon 0 -60 4");
        Play.overworld().setDifficulty(Difficulty.NORMAL);
        // Stone at y -57 blocks the space above the altar, which gives the room refusal.
        Play.run("/setblock 0 -57 4 minecraft:stone", "useon 0 -60 4");
        assertEquals(List.of("The altar waits for a royal seed.", "The King will not come on Peaceful difficulty.",
            "There is not enough room here."), Play.said(player).subList(Play.said(player).size() - 3, Play.said(player).size()));
        assertTrue(all(PumpkinKing.class).isEmpty());
        assertEquals(1, player.m_21205_().m_41613_());

        player.m_143403_(GameType.CREATIVE);
        // In creative mode the summon succeeds but the seed count stays at 1.
        Play.run("/setblock 0 -57 4 minecraft:air", "useon 0 -60 4");
        assertEquals(1, all(PumpkinKing.class).size());
        assertEquals(1, player.m_21205_().m_41613_());
    }

    @Test
    void trackingPlayersSeeTheBossBarUntilTheyLeave() {
        PumpkinKing king = king(0.5, 8.5);
        // One tick lets the bar pick up the player who is tracking the king.
        Play.tick(1);
        ServerBossEvent bar = player.bossBars.iterator().next();
        assertEquals(List.of(player), List.copyOf(bar.m_8324_()));
        assertEquals("Pumpkin King - Phase 1", bar.m_18861_().getString());
        assertEquals(BossBarColor.YELLOW, bar.m_18862_());
        hit(king, 30);
        Play.tick(1);
        // Bar progress is health divided by 300, the king's full health, as the check below
        // confirms health dropped from 300.
        assertEquals(king.m_21223_() / 300, bar.m_142717_(), 1e-6);
        assertTrue(king.m_21223_() < 300);

        // Teleporting 300 blocks away takes the player out of tracking range, which clears the bar
        // on both sides.
        Play.run("/tp 300 -60 0", "tick");
        assertTrue(player.bossBars.isEmpty());
        assertTrue(bar.m_8324_().isEmpty());
    }

    @Test
    void crossingHealthThresholdsChangesPhase() {
        PumpkinKing king = king(0.5, 8.5);
        Play.tick(1);
        ServerBossEvent bar = player.bossBars.iterator().next();
        // Health 201 minus a 5 damage hit is 196, which crosses the 200 threshold into phase 2.
        king.m_21153_(201);
        hit(king, 5);
        Play.tick(1);
        assertEquals(2, king.phase());
        assertTrue(king.m_21023_(MobEffects.f_19606_));
        assertTrue(Play.overworld().particles.stream().anyMatch(p -> p.particle() == ParticleTypes.f_123745_ && p.count() == 30));
        assertEquals("Pumpkin King - Phase 2", bar.m_18861_().getString());
        assertEquals(BossBarColor.PURPLE, bar.m_18862_());
        // The same 5 damage from 101 takes health to 96, below 100, which gives phase 3 and the
        // red bar.
        king.m_21153_(101);
        Play.tick(20);
        hit(king, 5);
        Play.tick(1);
        assertEquals(BossBarColor.RED, bar.m_18862_());
        assertTrue(Play.said(player).containsAll(List.of("The Pumpkin King burns brighter!", "The Pumpkin King rages!")));
    }

    @Test
    void emberShotHitsThePlayerForPhasePlusThreeThroughSaveAndLoad() {
        PumpkinKing king = king(0.5, 5.5);
        assertTrue(Play.tickUntil(400, () -> all(Ember.class).size() == 1));
        // The ember is reloaded before it lands, so the owner link must survive save and load.
        Ember ember = reload(all(Ember.class).get(0));
        assertSame(king, ember.m_19749_());
        assertTrue(Play.tickUntil(40, () -> player.m_21223_() < 20));
        // In phase 1 the shot costs 4 health, 20 to 16, which is the phase plus three.
        assertEquals(16, player.m_21223_(), 1e-4);
    }

    @Test
    void summonCallsTwoGuardsWithTheKingsTargetScarecrowsThenReapers() {
        PumpkinKing king = king(0.5, 6.5);
        // Health 200 is phase 2, which summons scarecrows; 100 below is phase 3, which summons
        // reapers.
        king.m_21153_(200);
        assertTrue(Play.tickUntil(400, () -> all(Haunt.class).size() == 2));
        for (Haunt guard : all(Haunt.class)) {
            assertEquals("scarecrow", guard.kind);
            assertEquals(HauntAction.EMERGE, guard.action());
            assertSame(player, guard.m_5448_());
        }
        // The first guards are discarded so the second count sees only the new pair.
        all(Haunt.class).forEach(Entity::m_146870_);
        king.m_21153_(100);
        assertTrue(Play.tickUntil(400, () -> all(Haunt.class).size() == 2));
        assertTrue(all(Haunt.class).stream().allMatch(g -> g.kind.equals("reaper") && g.m_5448_() == player));
    }

    @Test
    void slamHitsGroundedPlayersNearbyForSixAndKnocksThemBack() {
        PumpkinKing king = king(0.5, 2.5);
        assertTrue(Play.tickUntil(400, () -> king.action() == KingAction.SLAM));
        assertTrue(Play.tickUntil(40, () -> player.m_21223_() < 20));
        // The slam costs 6 health, 20 to 14.
        assertEquals(14, player.m_21223_(), 1e-4);
        Play.tick(10);
        // The king stands at z 2.5 and the player is pushed away from it to below z -1.
        assertTrue(player.m_20189_() < -1, "knocked back to " + player.m_20182_());
    }

    @Test
    void chargedRuneShieldsFromTheSlamAndStaggersTheKing() {
        // The rune is charged once with the essence before the king comes.
        Play.run("/setblock 1 -60 0 halloween:warding_rune", "/give halloween:spectral_essence", "select 1", "useon 1 -60 0");
        ServerPlayer guest = Main.login("Guest");
        guest.m_6034_(2.5, -60, 0.5);
        // The second king far off gives a health baseline for the stagger damage comparison.
        PumpkinKing king = king(0.5, 2.5), other = king(40.5, 40.5);
        other.m_21557_(true);
        assertTrue(Play.tickUntil(400, () -> king.action() == KingAction.STAGGER));
        // One charge shields both players standing in the wave, so both keep full health.
        assertEquals(List.of(20f, 20f), List.of(player.m_21223_(), guest.m_21223_()), "one charge shields both in the wave");
        assertEquals("The warding rune shields you.", Play.said(player).get(Play.said(player).size() - 1));
        assertEquals(0, Play.overworld().m_8055_(new BlockPos(1, -60, 0)).m_61143_(WardingRuneBlock.CHARGES));
        Play.tick(1);
        assertEquals(BossBarColor.WHITE, player.bossBars.iterator().next().m_18862_());
        hit(king, 10);
        hit(other, 12.5F);
        // The staggered king takes 10 as the other takes 12.5, which gives the same loss, a
        // multiplier of 1.25.
        assertEquals(other.m_21223_(), king.m_21223_(), 1e-4);
        assertFalse(Play.tickUntil(48, () -> king.action() != KingAction.STAGGER));
        // The stagger lasts more than 48 ticks but ends within the 3 after them.
        assertTrue(Play.tickUntil(3, () -> king.action() != KingAction.STAGGER));
    }

    @Test
    void idleHauntsNearTheKingTakeItsTargetWhenItIsHitOrActs() {
        // Air is cleared below ground at z 16 so the reaper can be summoned there.
        for (int y = -61; y >= -63; y--) Play.run("/setblock 0 " + y + " 16 minecraft:air");
        Play.run("/summon halloween:reaper 0.5 -63 16.5");
        Haunt ally = all(Haunt.class).get(0);
        PumpkinKing king = king(0.5, 5.5);
        Play.tick(5);
        // After 5 ticks the buried reaper still has no target of its own.
        assertNull(ally.m_5448_());
        Play.run("attack " + king.m_19879_());
        assertSame(player, ally.m_5448_());
        ally.m_6710_(null);
        // With its target cleared, the ally takes the player again once the king starts any
        // action.
        assertTrue(Play.tickUntil(200, () -> king.action() != KingAction.IDLE));
        assertSame(player, ally.m_5448_());
    }

    @Test
    void emberFallsSlowlySparesItsOwnerAndKeepsItsAgeThroughSaveAndLoad() {
        var level = Play.overworld();
        PumpkinKing king = king(0.5, 10.5);
        king.m_21557_(true);
        Ember back = new Ember(LorvaVio.EMBER.get(), level), free = new Ember(LorvaVio.EMBER.get(), level);
        back.m_5602_(king);
        back.m_6034_(3.5, -58, 10.5);
        back.m_20256_(new Vec3(-0.8, 0, 0));
        free.m_6034_(0.5, 20, 30.5);
        level.m_7967_(back);
        level.m_7967_(free);
        Play.tick(1);
        // An ember with no owner falls at 0.01 blocks a tick, checked after one tick.
        assertEquals(-0.01, free.m_20184_().f_82480_, 1e-9);
        assertTrue(Play.tickUntil(10, back::m_213877_));
        // The owned ember moving toward the king disappears within 10 ticks and leaves the king at
        // full 300 health.
        assertEquals(300, king.m_21223_());

        // Ticks the free ember to age 60; then 40 more ticks keep it alive and the next one
        // removes it, which holds only if the reload kept its age.
        Play.tick(60 - free.f_19797_);
        Ember aged = reload(free);
        Play.tick(40);
        assertFalse(aged.m_213877_());
        Play.tick(1);
        assertTrue(aged.m_213877_());
    }

    /** The ember saved, discarded and loaded into a new one in the level. */
    static Ember reload(Ember ember) {
        // The tag is written before the discard, so it holds the ember's state from before it was
        // removed.
        CompoundTag tag = ember.m_20240_(new CompoundTag());
        ember.m_146870_();
        Ember copy = new Ember(LorvaVio.EMBER.get(), Play.overworld());
        copy.m_20258_(tag);
        Play.overworld().m_7967_(copy);
        return copy;
    }

    @Test
    void deadKingIsRemovedAfterFiftyTicksAndItsStepsSurviveSaveAndLoad() {
        PumpkinKing king = king(0.5, 5.5);
        assertTrue(Play.tickUntil(400, () -> king.action() != KingAction.IDLE));
        assertTrue(Play.tickUntil(200, () -> king.action() == KingAction.IDLE));
        CompoundTag tag = king.m_20240_(new CompoundTag());
        // After one action and the return to IDLE the sequence value is 1; the round-trip below
        // must give back both saved values unchanged.
        assertEquals(1, tag.m_128451_("HollowSequence"));
        PumpkinKing copy = new PumpkinKing(LorvaVio.KING.get(), Play.overworld());
        copy.m_20258_(tag);
        CompoundTag again = copy.m_20240_(new CompoundTag());
        for (String key : List.of("HollowCooldown", "HollowSequence")) assertEquals(tag.m_128451_(key), again.m_128451_(key), key);

        ServerBossEvent bar = player.bossBars.iterator().next();
        hit(king, 1000);
        // The dead king stays for 49 ticks with the bar at zero and is removed, with its bar, on
        // the 50th.
        Play.tick(49);
        assertFalse(king.m_213877_());
        assertEquals(0, bar.m_142717_());
        Play.tick(1);
        assertTrue(king.m_213877_());
        assertTrue(player.bossBars.isEmpty());
    }
}
