/*
 * These tests check haunt behaviour on the server. They cover each kind's attributes and its
 * traits (staying aloft, burning, fall damage, effect immunity), and attacks with their side
 * effects. They also cover idle intents and their sync to the client copy, the trickster's theft
 * and candy lures, the hollow shadow's cloak, the lantern pulse, and how cooldown and a stolen
 * sweet survive save and load. Each test runs in a session begun by the BeforeEach method. Most
 * tests wait on an outcome through Play.tickUntil's tick cap instead of a fixed count. summon and
 * candyNear read the overworld's entities back after commands.
 */
package dev.lorvavio;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.client.Minecraft;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.ZombieVillager;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.phys.Vec3;

class HauntsTest {
    @TempDir
    Path dir;
    /**
     * The session's player, set again before each test, whose health, effects, inventory and
     * messages the tests read.
     */
    ServerPlayer player;

    @BeforeEach
    void start() {
        player = Play.start(dir);
    }

    /** Summons a haunt by command and returns it (the newest). */
    static Haunt summon(String kind, double x, double y, double z) {
        Play.run("/summon halloween:" + kind + " " + x + " " + y + " " + z);
        // Picks the Haunt with the highest id, so other entities such as villagers are never
        // returned.
        return Play.overworld().entities().stream().filter(e -> e instanceof Haunt).map(e -> (Haunt) e)
                .max((a, b) -> a.m_19879_() - b.m_19879_()).orElseThrow();
    }

    @Test
    void spawnsWithItsKindsAttributesAndNoZombieExtras() {
        // kind -> max health, attack damage, movement speed (the trickster a baby: half again)
        Map<String, double[]> figures = Map.of("scarecrow", new double[] {32, 6, 0.19}, "will_o_wisp", new double[] {16, 3, 0.24},
                "hollow_shadow", new double[] {20, 3, 0.29}, "trickster", new double[] {20, 3, 0.36}, "reaper", new double[] {44, 7, 0.24});
        figures.forEach((kind, f) -> {
            Haunt mob = summon(kind, 20, -60, 20);
            // Then flying speed, follow range, and no random knockback resistance or reinforcement chance.
            assertArrayEquals(new double[] {f[0], f[1], f[2], 0.3, 28, 0, 0}, Stream.of(Attributes.f_22276_, Attributes.f_22281_,
                    Attributes.f_22279_, Attributes.f_22280_, Attributes.f_22277_, Attributes.f_22278_, Attributes.f_22287_)
                    .mapToDouble(mob::m_21133_).toArray(), 1e-9, kind);
        });
        // On HARD the two villager kills below are compared for conversion.
        Play.overworld().setDifficulty(Difficulty.HARD);
        Haunt reaper = summon("reaper", 30, -60, 30);
        // The villager is killed once by the reaper and once by a freshly created entity of type
        // EntityType.f_20501_; only the second kill leaves a zombie villager within 5 blocks.
        for (var killer : List.of(reaper, EntityType.f_20501_.m_20615_(Play.overworld()))) {
            Play.run("/summon minecraft:villager 31 -60 30");
            // Takes the first living villager within 5 of the reaper; each round summons a new one
            // at 31 -60 30.
            Villager villager = Play.overworld().m_6443_(Villager.class, reaper.m_20191_().m_82400_(5), Villager::m_6084_).get(0);
            villager.m_6469_(killer.m_269291_().m_269333_((LivingEntity) killer), 1000);
            assertEquals(killer != reaper, !Play.overworld().m_45976_(ZombieVillager.class, reaper.m_20191_().m_82400_(5)).isEmpty());
        }
    }

    @Test
    void traitsByKind() {
        // At time 6000, with the player moved far away, the haunts act on their own, and the 180
        // ticks that follow record which catch fire.
        Play.run("/time set 6000");
        Haunt wisp = summon("will_o_wisp", 10, -56, 0);
        Haunt scarecrow = summon("scarecrow", 10, -60, 4);
        Haunt reaper = summon("reaper", 10, -60, 8);
        Haunt trickster = summon("trickster", 10, -56, 12);
        Haunt shadow = summon("hollow_shadow", 10, -60, 16);
        Play.run("/tp 60 -60 60");
        Play.tick(20);
        assertEquals(-56, wisp.m_20186_(), 1e-9, "the wisp stays up");
        assertTrue(trickster.m_20096_(), "the trickster falls");
        Set<Haunt> burned = new HashSet<>();
        // The tick sits in the loop's update, so the first check comes before any tick and each
        // mob is checked after every one of the 180.
        for (int i = 0; i < 180; i++, Play.tick(1))
            for (Haunt mob : List.of(wisp, scarecrow, reaper, trickster, shadow)) if (mob.m_6060_()) burned.add(mob);
        assertTrue(wisp.m_20068_() && wisp.m_5825_() && !wisp.m_6060_());
        assertEquals(Set.of(reaper, trickster, shadow), burned);
        // Every haunt that caught fire has also lost health.
        for (Haunt mob : burned) assertTrue(mob.m_21223_() < mob.m_21233_(), mob.kind);
        // A fall of 30 with multiplier 1 returns false for the wisp and true for the trickster.
        assertFalse(wisp.m_142535_(30, 1, wisp.m_269291_().fall()));
        assertTrue(trickster.m_142535_(30, 1, trickster.m_269291_().fall()));
        // Only the scarecrow and the trickster accept this effect; the other three refuse it.
        for (Haunt mob : List.of(wisp, scarecrow, reaper, trickster, shadow))
            assertEquals(mob == scarecrow || mob == trickster, mob.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 100)), mob.kind);
        assertFalse(wisp.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 100)));
    }

    @Test
    void eachKindStrikesWithItsExtraAndRecoversTheWispFiresAndAnUnseenTargetIsDropped() {
        // The player raises a shield first, so its disabling by the reaper's strike can be seen.
        Play.run("/time set 18000", "/give minecraft:shield 1", "select 1", "use");
        // A three-high stone wall along x 14, from z -6 to 6, later stands between the reaper and
        // the player at x 18.
        for (int z = -6; z <= 6; z++)
            for (int y = -60; y <= -58; y++) Play.run("/setblock 14 " + y + " " + z + " minecraft:stone");
        Haunt reaper = summon("reaper", 6, -60, 0);
        assertTrue(Play.tickUntil(500, () -> reaper.action() == HauntAction.REAP), "attacks");
        assertTrue(Play.tickUntil(40, () -> reaper.action() == HauntAction.RECOVER));
        assertTrue(player.m_21223_() < 20 && player.m_21023_(MobEffects.f_19615_), "strike with wither");
        assertTrue(!player.m_6117_() && player.m_36335_().m_41519_(Items.SHIELD), "shield disabled");
        // RECOVER lasts its duration, and one tick past it the reaper is idle again.
        Play.tick(HauntAction.RECOVER.duration + 1);
        assertEquals(HauntAction.IDLE, reaper.action());
        Play.run("/tp 18 -60 0");
        // Behind the wall the reaper turns to SEARCH within 60 ticks, then clears its target
        // within 200 more.
        assertTrue(Play.tickUntil(60, () -> reaper.intent() == MobIntent.SEARCH), "searches");
        assertTrue(Play.tickUntil(200, () -> reaper.m_5448_() == null), "drops the target");

        // Each kind is paired with the effect its strike adds.
        var extras = new Object[][] {{"scarecrow", MobEffects.f_19597_}, {"trickster", MobEffects.f_19597_},
                {"hollow_shadow", MobEffects.f_216964_}};
        int x = 100;
        for (Object[] e : extras) {
            // Each kind is tried 100 blocks further along x, with the player healed to 20 and the
            // effect cleared first, so an earlier kind's effect cannot pass the check.
            Play.run("/tp " + x + " -60 0");
            player.m_21153_(20);
            player.m_21195_((MobEffect) e[1]);
            Haunt mob = summon((String) e[0], x + 2, -60, 0);
            assertTrue(Play.tickUntil(400, () -> player.m_21023_((MobEffect) e[1])), mob.kind);
            mob.m_146870_();
            x += 100;
        }
        Play.run("/tp " + x + " -60 0");
        Haunt wisp = summon("will_o_wisp", x + 8, -60, 0);
        // An Ember within 20 blocks of the wisp counts as its shot.
        assertTrue(Play.tickUntil(200, () -> !Play.overworld().m_45976_(Ember.class, wisp.m_20191_().m_82400_(20)).isEmpty()), "an ember");
    }

    @Test
    void ambientPausesRoamsAndSyncsTheScarecrowHoldsItsPose() {
        Play.run("/time set 18000", "/tp 100 -60 100");
        Haunt trickster = summon("trickster", 0, -60, 0);
        Haunt scarecrow = summon("scarecrow", 112, -60, 100);
        Play.tick(1);
        var client = (Haunt) Minecraft.m_91087_().f_91073_.m_6815_(trickster.m_19879_());
        // seen collects the server's intents and synced the client copy's, so equal sets show the
        // intents reach the client.
        Set<MobIntent> seen = new HashSet<>(), synced = new HashSet<>();
        double roamed = 0;
        for (int i = 0; i < 200; i++) {
            Play.tick(1);
            // Keeps the trickster's farthest distance from its summon point over the 200 ticks.
            roamed = Math.max(roamed, trickster.m_20182_().m_82554_(new Vec3(0, -60, 0)));
            seen.add(trickster.intent());
            synced.add(client.intent());
            // On every tick the scarecrow, 12 blocks from the player, stays disguised, and the
            // trickster never leaves IDLE.
            assertTrue(scarecrow.disguised() && trickster.action() == HauntAction.IDLE);
        }
        assertEquals(Set.of(MobIntent.WATCH, MobIntent.CALM), seen);
        assertEquals(seen, synced);
        assertTrue(roamed > 1, "roams");
        // Moves the player to 3 blocks from the scarecrow.
        Play.run("/tp 112 -60 103");
        assertTrue(Play.tickUntil(400, () -> scarecrow.m_5448_() == player), "notices within 6 blocks");
        assertFalse(scarecrow.disguised());
    }

    @Test
    void tricksterStealsTauntsDropsAndIsLuredByCandy() {
        Play.run("/time set 18000", "/give halloween:candy_corn 3");
        Haunt trickster = summon("trickster", 3, -60, 0);
        // Summoned 3 blocks away, the trickster takes one of the 3 candy corn within 200 ticks.
        assertTrue(Play.tickUntil(200, () -> Play.said(player).contains("The trickster snatched a sweet!")));
        assertEquals(2, player.m_150109_().m_18947_(LorvaVio.item("candy_corn")));
        assertTrue(Play.tickUntil(200, () -> trickster.action() == HauntAction.TAUNT), "taunts");
        Play.run("attack " + trickster.m_19879_());
        // One hit stuns it at once and it lets go of the sweet, which lands within 3 blocks.
        assertEquals(HauntAction.STUNNED, trickster.action());
        assertTrue(trickster.stolenSweet().m_41619_() && Play.said(player).contains("The trickster drops the sweet."));
        assertEquals(1, candyNear(trickster));
        trickster.m_146870_();

        Play.run("/tp 100 -60 100");
        Haunt thief = summon("trickster", -20, -60, 0);
        // The theft is called directly while the player is far away; the 100-point hit then kills
        // the thief, which drops the sweet.
        thief.stealOneSweet(player);
        thief.m_6469_(thief.m_269291_().m_269075_(player), 100);
        assertEquals(1, candyNear(thief), "drops the sweet on death");

        Haunt eater = summon("trickster", 20, -60, 0);
        // A single candy corn is dropped about 3.5 blocks from the eater, and it is eaten, leaving
        // none within 3 blocks.
        Play.overworld().m_7967_(new ItemEntity(Play.overworld(), 23.5, -60, 0.5, new ItemStack(LorvaVio.item("candy_corn"))));
        assertTrue(Play.tickUntil(100, () -> eater.action() == HauntAction.DISTRACTED), "lured by candy on the ground");
        assertEquals(0, candyNear(eater));

        // The player stands beside the bowl to put one candy corn in, then moves away before the
        // guest is summoned.
        Play.run("/setblock 40 -60 0 halloween:candy_bowl", "/tp 40 -60 1.5", "select 1", "useon 40 -60 0 up", "/tp 100 -60 100");
        var bowl = new BlockPos(40, -60, 0);
        assertEquals(1, Play.overworld().m_8055_(bowl).m_61143_(RelicBlock.CANDY));
        Haunt guest = summon("trickster", 44, -60, 0);
        assertTrue(Play.tickUntil(100, () -> guest.action() == HauntAction.DISTRACTED), "lured by the bowl");
        // Taking the lure empties the bowl's single candy.
        assertEquals(0, Play.overworld().m_8055_(bowl).m_61143_(RelicBlock.CANDY));
    }

    static int candyNear(Haunt mob) {
        // Counts candy corn in living item entities within 3 blocks of the mob's box, summing
        // stack sizes.
        return Play.overworld().m_6443_(ItemEntity.class, mob.m_20191_().m_82400_(3), e -> e.m_6084_()).stream()
                .filter(e -> e.m_32055_().m_150930_(LorvaVio.item("candy_corn"))).mapToInt(e -> e.m_32055_().m_41613_()).sum();
    }

    @Test
    void shadowCloaksInTheDarkAtFourToSixteenBlocks() {
        Play.run("/time set 18000");
        Haunt shadow = summon("hollow_shadow", 20, -60, 0);
        assertTrue(Play.tickUntil(200, () -> shadow.m_21023_(MobEffects.f_19609_)), "cloaks");
        // A squared distance between 16 and 256 means 4 to 16 blocks away.
        assertTrue(shadow.m_20280_(player) > 16 && shadow.m_20280_(player) < 256);
        Play.run("/tp 100 -60 0");
        // Ember lanterns every 4 blocks from x 100 to 120 light the ground where the lit shadow
        // moves.
        for (int x = 100; x <= 120; x += 4) Play.run("/setblock " + x + " -57 0 halloween:ember_lantern");
        Haunt lit = summon("hollow_shadow", 120, -60, 0);
        int litTicks = 0;
        for (int i = 0; i < 200; i++, Play.tick(1))
            if (Play.overworld().m_45517_(LightLayer.BLOCK, lit.m_20183_()) >= 10 && ++litTicks > 0)
                assertFalse(lit.m_21023_(MobEffects.f_19609_), "no cloak in light");
        assertTrue(litTicks > 0);
    }

    @Test
    void lanternPulseSpendsEssenceAndRevealsHaunts() {
        Play.run("/time set 18000", "/give halloween:wisp_lantern_charm 1", "select 1", "use");
        // With no essence the charm only reports it and starts no cooldown.
        assertTrue(Play.said(player).contains("The charm needs spectral essence."));
        assertFalse(player.m_36335_().m_41519_(LorvaVio.item("wisp_lantern_charm")));
        Haunt shadow = summon("hollow_shadow", 16, -60, 0);
        Haunt far = summon("reaper", 0, -60, 40);
        // The cloak comes 4 to 16 blocks away; the pulse waits until the cloaked shadow is within its 12.
        assertTrue(Play.tickUntil(200, () -> shadow.m_21023_(MobEffects.f_19609_) && shadow.m_20280_(player) <= 144));
        // Two essence are given, and the pulse spends one.
        Play.run("/give halloween:spectral_essence 2", "use");
        assertTrue(Play.said(player).contains("The lantern pulses and reveals 1 haunts."));
        assertEquals(1, player.m_150109_().m_18947_(LorvaVio.item("spectral_essence")));
        assertTrue(player.m_36335_().m_41519_(LorvaVio.item("wisp_lantern_charm")));
        assertTrue(shadow.revealed() && shadow.m_21023_(MobEffects.f_19619_) && !shadow.m_21023_(MobEffects.f_19609_));
        assertEquals(HauntAction.STUNNED, shadow.action(), "a cloaked shadow is interrupted");
        // The reaper 40 blocks away is outside the pulse's 12.
        assertFalse(far.revealed());
    }

    @Test
    void cooldownAndStolenSweetSurviveSaveAndLoad() {
        Play.run("/time set 18000", "/give halloween:candy_corn 1");
        Haunt reaper = summon("reaper", 3, -60, 0);
        // The state is saved in the same tick that RECOVER is first seen.
        assertTrue(Play.tickUntil(200, () -> reaper.action() == HauntAction.RECOVER));
        Haunt trickster = summon("trickster", 30, -60, 0);
        trickster.stealOneSweet(player);
        for (Haunt mob : List.of(reaper, trickster)) {
            CompoundTag tag = mob.m_20240_(new CompoundTag());
            // A new entity of the same type loads the tag, and saving it again must give an equal
            // tag, so every saved field is read back.
            Haunt loaded = (Haunt) mob.m_6095_().m_20615_(Play.overworld());
            loaded.m_20258_(tag);
            assertEquals(tag, loaded.m_20240_(new CompoundTag()));
        }
        // Read at that moment, the reaper's saved cooldown is 55.
        assertEquals(55, reaper.m_20240_(new CompoundTag()).m_128451_("HauntCooldown"));
        assertTrue(trickster.m_20240_(new CompoundTag()).m_128441_("StolenSweet"));
    }
}
