/*
 * Game tests that spawn haunt mobs in a test room and check that what each mob reports through
 * action() and intent() matches what it does on later ticks. Mobs and targets come from the
 * haunt() and target() helpers, which place them relative to the room's (0,2,0) block. Targets
 * count the hits they receive. Each test schedules lambdas at fixed ticks, carries state between
 * them in one-element arrays, and at its final tick removes its entities through cleanup() before
 * the test ends.
 */
package dev.lorvavio;

import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

/**
 * Life tests. Each one places a mob, gives it a target, and reads the mob's
 * own {@code action()} to check that what it plans to do is what it does.
 */
@GameTestHolder("halloween")
@PrefixGameTestTemplate(false)
public final class LifeTests {

    /** A persistent haunt parked {@code dx,dz} into the test room, with or without its AI. */
    private static Haunt haunt(GameTestHelper h, String kind, double dx, double dz, boolean ai) {
        // kind selects the registered type from LorvaVio.MOBS, so this one helper spawns every
        // haunt kind used below.
        Haunt mob = LorvaVio.MOBS.get(kind).get().m_20615_(h.m_177100_());
        BlockPos at = h.m_177449_(new BlockPos(0, 2, 0));
        // Offsets start from the room's (0,2,0) block in world coordinates, and the 0.5 centres
        // the mob in its block: with that block at world x=100, z=200, dx=5 and dz=8 give x=105.5
        // and z=208.5.
        mob.m_7678_(at.m_123341_() + dx + 0.5D, at.m_123342_(), at.m_123343_() + dz + 0.5D, 0.0F, 0.0F);
        // The flag is passed negated, so ai=true leaves the mob's AI running and ai=false freezes
        // it to what the test scripts.
        mob.m_21557_(!ai);
        // Like every setup step here, this runs before the entity is added to the level, so the
        // mob enters the world already configured.
        mob.m_21530_();
        // Sets the base value of one attribute to 1.0 before spawning, so every haunt in these
        // tests starts from the same value for it.
        mob.m_21051_(Attributes.f_22278_).m_22100_(1.0D);
        h.m_177100_().m_7967_(mob);
        return mob;
    }

    /** A passive target that remembers whether anything struck it. */
    private static final class Target extends IronGolem {
        /**
         * The one entity whose hits are counted; it is compared by reference against both entities
         * of the damage source.
         */
        final LivingEntity attacker;
        /**
         * Incremented before the super call, so a hit that passes the attacker check counts even
         * if the golem's own damage handling then rejects it.
         */
        int attempts;

        Target(ServerLevel level, LivingEntity attacker) {
            super(EntityType.f_20460_, level);
            this.attacker = attacker;
            // Frozen and kept like a haunt built with ai=false, so the target neither fights back
            // nor wanders; callers still position it and add it to the level.
            m_21557_(true);
            m_21530_();
        }

        /**
         * Returning false for any other source rejects the damage outright, so stray hits never
         * reach the golem or the counter.
         */
        @Override
        public boolean m_6469_(DamageSource source, float amount) {
            // Only the haunt's own hits count.
            if (source.m_7639_() != attacker && source.m_7640_() != attacker) return false;
            attempts++;
            return super.m_6469_(source, amount);
        }

        /**
         * Knockback is ignored, so a hit does not push the target off the spot the test chose and
         * later distances stay as set.
         */
        @Override
        public void m_147240_(double strength, double x, double z) { }

        @Override
        public boolean m_6094_() {
            // Cannot be pushed out of place.
            return false;
        }
    }

    /**
     * Uses the same (0,2,0) origin and 0.5 centring as haunt(), so a haunt at dx=5 and a target at
     * dx=7 on the same dz stand exactly 2 blocks apart.
     */
    private static Target target(GameTestHelper h, LivingEntity attacker,
                                 double dx, double dz) {
        Target target = new Target(h.m_177100_(), attacker);
        BlockPos at = h.m_177449_(new BlockPos(0, 2, 0));
        target.m_7678_(at.m_123341_() + dx + 0.5D, at.m_123342_(), at.m_123343_() + dz + 0.5D, 0.0F, 0.0F);
        h.m_177100_().m_7967_(target);
        return target;
    }

    /**
     * Horizontal distance: the difference is scaled by (1,0,1) to drop height before its length is
     * taken, so (3,5,4) against the origin gives 5, and rising or sinking never counts as
     * movement.
     */
    private static double flat(Vec3 a, Vec3 b) {
        return a.m_82546_(b).m_82542_(1, 0, 1).m_82553_();
    }

    /** The rise is a promise, not a hit: nothing may land while it lasts. */
    @GameTest(m_177046_ = "test_room", m_177042_ = 140, m_177043_ = "life_emerge")
    public static void emerging_haunt_cannot_act(GameTestHelper h) {
        // Scarecrow and target share dz=8 and stand 2 blocks apart, close enough that only the
        // emergence can be holding back the strike.
        Haunt mob = haunt(h, "scarecrow", 5, 8, true);
        Target target = target(h, mob, 7, 8);
        // One-element arrays carry values between scheduled lambdas, which may only capture
        // effectively final locals; every test uses the same pattern.
        final Vec3[] start = {null};
        // Emergence, targeting and the reference position all happen on tick 1, so each later
        // check compares against the spot where rising began.
        h.m_177306_(1, () -> {
            mob.emerge();
            mob.m_6710_(target);
            start[0] = mob.m_20182_();
        });
        // One check is scheduled per tick from 2 to 29. Emergence must therefore last at least 28
        // ticks, with no move beyond 0.01 and no counted hit on any of them.
        for (int tick = 2; tick <= 29; tick++) {
            h.m_177306_(tick, () -> {
                h.m_246336_(mob.action() == HauntAction.EMERGE, "Emergence ended early: " + mob.action());
                h.m_246336_(flat(mob.m_20182_(), start[0]) < 0.01, "Moved while still in the ground: " + mob.m_20182_());
                h.m_246336_(target.attempts == 0, "Struck while still in the ground");
            });
        }
        // Ticks 30 and 31 go unchecked, which leaves emergence a small margin to end by tick 32.
        h.m_177306_(32, () -> h.m_246336_(mob.action() != HauntAction.EMERGE, "Never finished rising"));
        // The ticks after rising give the scarecrow time to reach the target and land a hit before
        // the 140-tick limit.
        h.m_177306_(130, () -> {
            h.m_246336_(target.attempts > 0, "Did not fight after rising: " + mob.action() + " " + mob.intent());
            cleanup(h, mob, target);
            h.m_177412_();
        });
    }

    /** The Scarecrow disguise is an ability, awakening is a threat, and the jolt is readable. */
    @GameTest(m_177046_ = "test_room", m_177042_ = 260, m_177043_ = "life_disguise")
    public static void scarecrow_disguise_and_awakening(GameTestHelper h) {
        // The target stands 6 blocks off on the same dz but is not assigned until tick 31, so the
        // first stretch tests the disguise alone.
        Haunt mob = haunt(h, "scarecrow", 4, 8, true);
        Target target = target(h, mob, 10, 8);
        final Vec3[] rest = {null};
        final boolean[] awoke = {false};
        final int[] awakeTicks = {0};
        // The profile UUID is derived from a fixed name, so the fake player is the same one on
        // every run.
        FakePlayer player =
                FakePlayerFactory.get(h.m_177100_(),
                        new GameProfile(
                                UUID.nameUUIDFromBytes("disguise".getBytes(StandardCharsets.UTF_8)),
                                "disguise"));
        player.m_143403_(GameType.SURVIVAL);
        h.m_177306_(12, () -> {
            // Nothing in the test asks for the disguise, so by tick 12 the scarecrow must have
            // taken up POSE on its own.
            h.m_246336_(mob.intent() == MobIntent.POSE && mob.disguised(),
                    "Scarecrow did not take up its disguise: " + mob.intent());
            rest[0] = mob.m_20182_();
            // Moving the player only along +x at the mob's height puts it exactly 10 and then 4
            // blocks away, so the disguised notice range must lie between those two distances.
            player.m_6034_(mob.m_20185_() + 10, mob.m_20186_(), mob.m_20189_());
            h.m_246336_(!mob.notices(player), "Disguised scarecrow noticed a player 10 blocks away");
            player.m_6034_(mob.m_20185_() + 4, mob.m_20186_(), mob.m_20189_());
            h.m_246336_(mob.notices(player), "Disguised scarecrow ignored a player 4 blocks away");
            // A stationary target has a stationary intercept point.
            Vec3 stationary = mob.scarecrowInterceptPoint(target);
            // A squared distance under 1.0E-4 means the point lies within 0.01 of the target.
            h.m_246336_(stationary.m_82557_(target.m_20182_()) < 1.0E-4D,
                    "Stationary target intercept shifted away from target");
            // A z velocity of 0.35 is sideways to a scarecrow that faces the target along x, and
            // the lead point must sit more than a block ahead in z. The velocity is cleared right
            // after, so the target does not drift for the rest of the test.
            target.m_20334_(0.0D, 0.0D, 0.35D);
            Vec3 lead = mob.scarecrowInterceptPoint(target);
            target.m_20256_(Vec3.f_82478_);
            h.m_246336_(lead.f_82481_ > target.m_20189_() + 1.0D,
                    "Scarecrow intercept did not lead laterally moving target: " + lead + " vs " + target.m_20182_());
        });
        // With no target yet, the posed scarecrow must hold its tick-12 position to within 0.01 up
        // to tick 30.
        for (int tick = 13; tick <= 30; tick++) {
            h.m_177306_(tick, () -> h.m_246336_(flat(mob.m_20182_(), rest[0]) < 0.01, "Disguise moved"));
        }
        // Assigning the target is the threat that should end the disguise.
        h.m_177306_(31, () -> mob.m_6710_(target));
        // The jolt need not start at once, but AWAKEN must be seen on at least 12 of these 29
        // sampled ticks, and the mob must stay on its rest spot during each of them.
        for (int tick = 32; tick <= 60; tick++) {
            h.m_177306_(tick, () -> {
                if (mob.action() == HauntAction.AWAKEN) {
                    awoke[0] = true;
                    awakeTicks[0]++;
                    // The jolt is on the spot: no movement while it reads.
                    h.m_246336_(flat(mob.m_20182_(), rest[0]) < 0.01, "Moved during the awakening jolt");
                }
            });
        }
        h.m_177306_(62, () -> {
            h.m_246336_(awoke[0] && awakeTicks[0] >= 12, "No readable awakening: " + awakeTicks[0] + " ticks");
            // The player is still where tick 12 left it, 4 blocks from the rest spot; what this
            // check adds is that disguised() is now false.
            h.m_246336_(!mob.disguised() && mob.notices(player), "Awake scarecrow still disguised");
        });
        // The ticks up to 250 leave time to cross the 6-block gap and strike.
        h.m_177306_(250, () -> {
            h.m_246336_(target.attempts > 0, "Awakened scarecrow never struck: "
                    + mob.action() + " " + mob.intent() + " " + mob.m_20182_());
            cleanup(h, mob, target);
            h.m_177412_();
        });
    }

    /** Taunting is an interrupt window: if you strike in it, it is taken from you as a stun. */
    @GameTest(m_177046_ = "test_room", m_177042_ = 80, m_177043_ = "life_taunt")
    public static void taunt_opening(GameTestHelper h) {
        // Both have their AI off and just stand and taunt, so the only hit in
        // this run is the scripted one.
        Haunt free = haunt(h, "trickster", 4, 4, false);
        // free is the untouched control and punished takes the hit at tick 8; cursed serves only
        // as the entity the damage source comes from.
        Haunt punished = haunt(h, "trickster", 4, 12, false);
        Target cursed = target(h, punished, 10, 12);
        // Both taunts start on tick 2, so the windows below are measured from there.
        h.m_177306_(2, () -> {
            free.taunt();
            punished.taunt();
            h.m_246336_(free.action() == HauntAction.TAUNT && punished.action() == HauntAction.TAUNT,
                    "Taunt did not start");
        });
        h.m_177306_(8, () -> {
            // The hit, 6 ticks into the taunt, must be accepted and turned into STUNNED on the
            // same tick.
            h.m_246336_(punished.m_6469_(h.m_177100_().m_269111_().m_269333_(cursed), 1.0F), "Hit was not accepted");
            h.m_246336_(punished.action() == HauntAction.STUNNED, "Punished taunt did not stun: " + punished.action());
        });
        // With the start at tick 2, TAUNT still showing at 20 and IDLE by 24 put the taunt's
        // length between 18 and 22 ticks.
        h.m_177306_(20, () -> h.m_246336_(free.action() == HauntAction.TAUNT, "Taunt shorter than its window"));
        h.m_177306_(24, () -> h.m_246336_(free.action() == HauntAction.IDLE, "Taunt never ended: " + free.action()));
        // From the hit at tick 8, STUNNED at 30 and IDLE by 42 put the stun's length between 22
        // and 34 ticks.
        h.m_177306_(30, () -> h.m_246336_(punished.action() == HauntAction.STUNNED, "Stun shorter than expected"));
        h.m_177306_(42, () -> {
            h.m_246336_(punished.action() == HauntAction.IDLE, "Stun never ended");
            cleanup(h, free, punished, cursed);
            h.m_177412_();
        });
    }

    /**
     * Reaper pacing: it stalks slowly at range and only closes when a strike
     * is imminent.
     */
    @GameTest(m_177046_ = "test_room", m_177042_ = 320, m_177043_ = "life_stalk")
    public static void reaper_stalks_then_closes(GameTestHelper h) {
        // The 14-block gap between reaper and target leaves room to stalk at range before closing
        // in.
        Haunt mob = haunt(h, "reaper", 1, 8, true);
        // The effect's 1000 ticks outlast the 320-tick test, so it holds for every sample.
        mob.m_7292_(new MobEffectInstance(
                MobEffects.f_19607_, 1000));
        Target target = target(h, mob, 15, 8);
        final double[] stalk = {0.0D, 0.0D};
        final double[] close = {0.0D, 0.0D};
        final Vec3[] last = {null};
        final boolean[] stalked = {false};
        // The hit comes from a damage source built on the target and must be accepted, or none of
        // the stalking below can follow.
        h.m_177306_(2, () -> h.m_246336_(mob.m_6469_(h.m_177100_().m_269111_().m_269333_(target), 1.0F),
                "Provocation failed"));
        // Only ground actually crossed while IDLE counts.
        for (int tick = 4; tick <= 300; tick++) {
            h.m_177306_(tick, () -> {
                Vec3 here = mob.m_20182_();
                // A sample needs a previous position and an IDLE action, so movement during
                // attacks or other actions never enters either average.
                if (last[0] != null && mob.action() == HauntAction.IDLE) {
                    double d = flat(here, last[0]);
                    double gap = mob.m_20270_(target);
                    // Any STALK sample closer than 7 blocks fails the test; a STALK tick without
                    // movement still marks stalking but adds no pace sample.
                    if (mob.intent() == MobIntent.STALK) {
                        stalked[0] = true;
                        h.m_246336_(gap > 7.0D, "Stalking at close range: " + gap);
                        if (d > 0.0D) { stalk[0] += d; stalk[1]++; }
                    }
                    // APPROACH samples count only inside 7.5 blocks, where closing in should be
                    // under way, and only on ticks when the reaper moved.
                    if (mob.intent() == MobIntent.APPROACH && gap < 7.5D && d > 0.0D) {
                        close[0] += d;
                        close[1]++;
                    }
                }
                // Updated on every tick whatever the action, so d is always a one-tick
                // displacement and never spans skipped ticks.
                last[0] = here;
            });
        }
        h.m_177306_(305, () -> {
            // At least 11 stalk samples and 4 close samples are required before the averages are
            // taken.
            h.m_246336_(stalked[0] && stalk[1] > 10, "Reaper never stalked: samples=" + stalk[1]);
            h.m_246336_(close[1] > 3, "Reaper never closed in: samples=" + close[1]);
            double stalking = stalk[0] / stalk[1];
            double closing = close[0] / close[1];
            LorvaVio.LOG.info(
                    "Reaper pace: stalking {} blocks/tick, closing {} blocks/tick", stalking, closing);
            // Stalking must average under 80% of the closing pace: a closing pace of 0.20 blocks
            // per tick allows stalking only below 0.16.
            h.m_246336_(stalking < closing * 0.8D,
                    "Stalking is not slower than closing in: " + stalking + " vs " + closing);
            h.m_246336_(target.attempts > 0, "Reaper never struck after stalking");
            cleanup(h, mob, target);
            h.m_177412_();
        });
    }

    /**
     * The Shadow's rule is that light is the one thing it has to respect:
     * a lit shadow must never cloak, a dark one must, and light reaching an
     * already cloaked one must strip the cloak.
     */
    @GameTest(m_177046_ = "test_room", m_177042_ = 120, m_177043_ = "life_light")
    public static void bright_light_pins_the_shadow(GameTestHelper h) {
        // lit and dark stand 10 blocks apart along z, both with AI off, and the target at (12,8)
        // lies between them.
        Haunt lit = haunt(h, "hollow_shadow", 3, 3, false);
        Haunt dark = haunt(h, "hollow_shadow", 3, 13, false);
        // The target's recorded attacker is lit, but only the target's gaze and position matter in
        // this test.
        Target seen = target(h, lit, 12, 8);
        // Floor blocks replaced by light sources, restored at the end.
        Map<BlockPos, BlockState> floors = new HashMap<>();
        // putIfAbsent keeps the first original state, so lighting the same spot twice still
        // restores the real floor at the end.
        Consumer<Haunt> lightUp = mob -> {
            BlockPos at = mob.m_20183_().m_7495_();
            floors.putIfAbsent(at, h.m_177100_().m_8055_(at));
            h.m_177100_().m_46597_(at, Blocks.f_50141_.m_49966_());
        };
        // The blind spot is a point behind the target's gaze.
        final Vec3[] blind = {null};
        h.m_177306_(2, () -> {
            lit.m_6853_(true);
            seen.m_146922_(0.0F); // Gazing toward +Z: the blind spot is on the -Z side.
            blind[0] = lit.shadowFlankPoint(seen);
            // At yaw 0 the flank point must fall on the -Z side; after the turn to yaw 180 it must
            // move to +Z.
            h.m_246336_(blind[0] != null && blind[0].f_82481_ < seen.m_20189_(),
                    "Shadow did not prefer blind spot behind +Z gaze: " + blind[0] + " vs " + seen.m_20182_());
            seen.m_146922_(180.0F);
            Vec3 flipped = lit.shadowFlankPoint(seen);
            h.m_246336_(flipped != null && flipped.f_82481_ > seen.m_20189_(),
                    "Shadow did not switch flank when target turned 180 degrees: " + flipped + " vs " + seen.m_20182_());
        });
        // Lights the floor under lit and the floor under the tick-2 blind spot, so the preferred
        // -Z flank becomes bright.
        h.m_177306_(4, () -> {
            lightUp.accept(lit);
            // The light goes into the floor just beneath the blind-spot point, the same way
            // lightUp does beneath a mob.
            BlockPos at = BlockPos.m_274446_(blind[0]).m_7495_();
            floors.putIfAbsent(at, h.m_177100_().m_8055_(at));
            h.m_177100_().m_46597_(at, Blocks.f_50141_.m_49966_());
        });
        h.m_177306_(12, () -> {
            // The light has had 8 ticks to spread. Checking lit at or above Haunt.PINNING_LIGHT
            // and dark below it first means any later failure concerns the shadows and not the
            // room.
            int here = h.m_177100_().m_45517_(LightLayer.BLOCK, lit.m_20183_());
            int there = h.m_177100_().m_45517_(LightLayer.BLOCK, dark.m_20183_());
            h.m_246336_(here >= Haunt.PINNING_LIGHT && there < Haunt.PINNING_LIGHT,
                    "Light precondition: lit=" + here + " at " + lit.m_20183_()
                            + " dark=" + there + " at " + dark.m_20183_());
            seen.m_146922_(0.0F);
            // With the -Z blind spot now bright, the flank point must move to the dark +Z side
            // instead.
            Vec3 shaded = lit.shadowFlankPoint(seen);
            h.m_246336_(shaded != null
                            && h.m_177100_().m_45517_(LightLayer.BLOCK,
                            BlockPos.m_274446_(shaded)) < Haunt.PINNING_LIGHT
                            && shaded.f_82481_ > seen.m_20189_(),
                    "Shadow flank did not bypass bright light on preferred blind-spot side: " + shaded);
            // Both shadows get the same target and must see it, so light is the only difference
            // between them.
            lit.m_6710_(seen);
            dark.m_6710_(seen);
            h.m_246336_(lit.m_142582_(seen) && dark.m_142582_(seen), "Target not visible to both shadows");
        });
        boolean[] cloaked = {false};
        // lit must stay uncloaked on every tick from 13 to 70, while dark only has to cloak at
        // some point in that span.
        for (int tick = 13; tick <= 70; tick++) {
            h.m_177306_(tick, () -> {
                h.m_246336_(!lit.m_21023_(MobEffects.f_19609_),
                        "Shadow cloaked in bright light");
                if (dark.m_21023_(MobEffects.f_19609_)) cloaked[0] = true;
            });
        }
        h.m_177306_(71, () -> {
            // If the cloak was about to lapse anyway, the new-light assertion
            // below would pass for the effect expiring rather than for the rule.
            h.m_246336_(cloaked[0] && dark.m_21023_(MobEffects.f_19609_),
                    "Control shadow must already be cloaked before placing the light");
            // More than 20 ticks left at tick 71 means the cloak would outlast tick 91, past the
            // last check at tick 90.
            h.m_246336_(dark.m_21124_(MobEffects.f_19609_).m_19557_() > 20,
                    "Cloak would expire before the new-light assertion");
            // The light under dark goes in at tick 71 and checks start at 79, which leaves 8 ticks
            // for the light to spread and strip the cloak.
            lightUp.accept(dark);
        });
        for (int tick = 79; tick <= 90; tick++) {
            h.m_177306_(tick, () -> {
                int light = h.m_177100_().m_45517_(LightLayer.BLOCK, dark.m_20183_());
                // At least 10 block light at the shadow's own block confirms the placed source
                // reached it before the cloak is judged.
                h.m_246336_(light >= 10,
                        "Placed light did not reach the shadow: " + light + " at " + dark.m_20183_());
                h.m_246336_(!dark.m_21023_(MobEffects.f_19609_),
                        "Already cloaked shadow remained invisible after the light reached it");
                h.m_246336_(!lit.m_21023_(MobEffects.f_19609_),
                        "Continuously lit shadow cloaked");
            });
        }
        h.m_177306_(92, () -> {
            cleanup(h, lit, dark, seen);
            // Entities are removed first, then each saved floor block is put back to its recorded
            // state.
            floors.forEach((at, state) -> h.m_177100_().m_46597_(at, state));
            h.m_177412_();
        });
    }

    /** The king's death plays out before its body is removed, not in an instant. */
    @GameTest(m_177046_ = "test_room", m_177042_ = 80, m_177043_ = "life_king_death")
    public static void king_falls_slowly(GameTestHelper h) {
        // The king is spawned without the haunt() helper, at (8,2,8) and with AI off, so it does
        // nothing before the kill.
        PumpkinKing king = LorvaVio.KING.get().m_20615_(h.m_177100_());
        BlockPos at = h.m_177449_(new BlockPos(8, 2, 8));
        king.m_7678_(at.m_123341_() + 0.5D, at.m_123342_(), at.m_123343_() + 0.5D, 0.0F, 0.0F);
        king.m_21557_(true);
        h.m_177100_().m_7967_(king);
        h.m_177306_(2, () -> {
            // Killed on tick 2, the king must stop being alive at once, while its body stays in
            // the world.
            king.m_6074_();
            h.m_246336_(!king.m_6084_(), "King survived");
        });
        // The body must stay up while the fall plays out, and be gone by its end.
        h.m_177306_(30, () -> h.m_246336_(!king.m_213877_() && king.f_20919_ >= 20,
                "King removed before its fall finished: deathTime=" + king.f_20919_));
        // Together with the tick-30 check, this places removal between 28 and 56 ticks after the
        // kill.
        h.m_177306_(58, () -> {
            h.m_246336_(king.m_213877_(), "King body never removed: deathTime=" + king.f_20919_);
            h.m_177412_();
        });
    }

    /**
     * Removes each given entity from the level so spawned mobs and targets do not outlive their
     * test; called with no arguments it does nothing.
     */
    private static void cleanup(GameTestHelper h, net.minecraft.world.entity.Entity... entities) {
        for (net.minecraft.world.entity.Entity entity : entities) entity.m_146870_();
    }
}
