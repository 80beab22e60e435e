/*
 * Game tests that drive haunt mobs and the pumpkin king through scripted attacks and check on
 * which game tick damage, projectiles and summons occur. Helpers spawn a mob and CountingTarget
 * golems that record contact hits from that one mob, and begin logs the mob's state before
 * asserting that the attack started. Each test starts its attack on a scheduled tick, asserts on
 * every tick leading up to the expected contact, then runs a final check that removes all spawned
 * entities and marks the test succeeded.
 */
package dev.lorvavio;

import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.level.GameType;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("halloween")
@PrefixGameTestTemplate(false)
public final class AnimationTimingTests {
    /**
     * Tick on which the haunt tests start their attacks; offsets such as READY + duration + 1 are
     * counted from it.
     */
    private static final int READY = 36;

    private static void begin(GameTestHelper h, Haunt mob, CountingTarget target, String label) {
        // The mob is saved into a tag only to read its HauntCooldown value for the diagnostic
        // string, which is logged and repeated in the failure message.
        CompoundTag saved = new CompoundTag();
        mob.m_7380_(saved);
        String state = label + ": mob=" + mob.kind + " age=" + mob.f_19797_
                + " alive=" + mob.m_6084_() + " removal=" + mob.m_146911_()
                + " pos=" + mob.m_20182_() + " health=" + mob.m_21223_()
                + " action=" + mob.action()
                + " cooldown=" + saved.m_128451_("HauntCooldown")
                + " targetAge=" + target.f_19797_ + " targetAlive=" + target.m_6084_()
                + " targetRemoval=" + target.m_146911_()
                + " targetPos=" + target.m_20182_()
                + " targetHealth=" + target.m_21223_()
                + " distance=" + mob.m_20270_(target)
                + " lineOfSight=" + mob.m_142582_(target)
                + " mobBlock=" + h.m_177100_().m_8055_(mob.m_20183_())
                + " targetBlock=" + h.m_177100_().m_8055_(target.m_20183_())
                + " gameTime=" + h.m_177100_().m_46467_();
        LorvaVio.LOG.info("Animation timing preflight {}", state);
        // The return value of beginAttack is the assertion itself, so a refused start fails with
        // the full state snapshot.
        h.m_246336_(mob.beginAttack(target), "Could not begin: " + state);
    }

    private static Haunt mob(GameTestHelper h, String kind, int z) {
        Haunt mob = LorvaVio.MOBS.get(kind).get()
                .m_20615_(h.m_177100_());
        // Spawns centred on relative block (4, 2, z); tests vary z to keep several mobs apart.
        BlockPos at = h.m_177449_(new BlockPos(4, 2, z));
        mob.m_7678_(at.m_123341_() + 0.5, at.m_123342_(),
                at.m_123343_() + 0.5, 0F, 0F);
        // The same three flag calls are applied to targets, the king and summoned guards, so every
        // fixture entity is configured alike.
        mob.m_21557_(true);
        mob.m_20242_(true);
        mob.m_21530_();
        mob.m_7292_(new MobEffectInstance(MobEffects.f_19607_, 400));
        h.m_177100_().m_7967_(mob);
        return mob;
    }

    private static CountingTarget target(GameTestHelper h, Haunt mob,
            double dx, double dz) {
        // Each target is bound to one attacker and placed at the mob's height, offset by dx along
        // x and dz along z.
        CountingTarget target = new CountingTarget(h.m_177100_(), mob);
        target.m_7678_(mob.m_20185_() + dx, mob.m_20186_(),
                mob.m_20189_() + dz, 0F, 0F);
        target.m_21557_(true);
        target.m_20242_(true);
        target.m_21530_();
        h.m_177100_().m_7967_(target);
        return target;
    }

    /**
     * Golem that counts only its bound attacker's direct hits; hitAt holds the game time of the
     * latest accepted hit, or -1 before any.
     */
    private static final class CountingTarget extends IronGolem {
        final Haunt attacker;
        int attempts;
        int hits;
        long hitAt = -1L;

        CountingTarget(ServerLevel level, Haunt attacker) {
            super(EntityType.f_20460_, level);
            this.attacker = attacker;
        }

        @Override
        public boolean m_6469_(DamageSource source, float amount) {
            // Damage not caused by the attacker, directly or indirectly, is refused outright and
            // never counted.
            if (source.m_7639_() != attacker && source.m_7640_() != attacker) {
                return false;
            }
            // Only direct hits from the attacker are counted; its projectiles pass uncounted.
            boolean contact = source.m_7640_() == attacker;
            // attempts counts every direct hit, hits only those the golem's own damage handling
            // accepts, so attempts above hits means a hit was rejected.
            if (contact) attempts++;
            boolean accepted = super.m_6469_(source, amount);
            if (contact && accepted) {
                hits++;
                hitAt = m_9236_().m_46467_();
            }
            return accepted;
        }

        /**
         * Knockback is ignored and the golem is not pushable, so its offset from the mob stays
         * fixed during a test.
         */
        @Override
        public void m_147240_(double strength, double x, double z) {}

        @Override
        public boolean m_6094_() { return false; }
    }

    /**
     * For scarecrow with duration 24 the attack starts on tick 36, ticks 37 through 59 assert no
     * attempt, tick 61 expects one hit at start + 24 with RECOVER running, and the last check runs
     * on tick 62 + RECOVER.duration.
     */
    private static void contact(GameTestHelper h, String kind, int duration) {
        Haunt mob = mob(h, kind, 8);
        CountingTarget target = target(h, mob, 1.6, 0D);
        // One-element array so the scheduled lambdas can share the start time written on tick
        // READY.
        long[] start = { -1L };
        h.m_177306_(READY, () -> {
            start[0] = h.m_177100_().m_46467_();
            begin(h, mob, target, kind + " contact");
        });
        // Check on every tick before contact that no damage has landed yet.
        for (int tick = 1; tick < duration; tick++) {
            h.m_177306_(READY + tick, () -> h.m_246336_(target.attempts == 0,
                    kind + ": damage before contact at "
                    + (h.m_177100_().m_46467_() - start[0])));
        }
        h.m_177306_(READY + duration + 1, () -> {
            h.m_246336_(target.hits == 1 && target.attempts == 1,
                    kind + ": contact count");
            h.m_246336_(target.hitAt == start[0] + duration, kind
                    + ": contact at " + (target.hitAt - start[0])
                    + ", expected " + duration);
            h.m_246336_(mob.action() == HauntAction.RECOVER,
                    kind + ": missing recovery");
            // A second beginAttack during recovery must return false.
            h.m_246336_(!mob.beginAttack(target),
                    kind + ": overlapping recovery attack");
        });
        // Two ticks after recovery should have ended, the hit must still be single and the mob
        // back in IDLE.
        h.m_177306_(READY + duration + HauntAction.RECOVER.duration + 2, () -> {
            h.m_246336_(target.hits == 1 && target.attempts == 1,
                    kind + ": repeated contact");
            h.m_246336_(mob.action() == HauntAction.IDLE,
                    kind + ": recovery did not finish");
            mob.m_146870_(); target.m_146870_(); h.m_177412_();
        });
    }

    @GameTest(m_177046_ = "test_room", m_177042_ = 120)
    public static void scarecrow_contact_timeline(GameTestHelper h) {
        contact(h, "scarecrow", 24);
    }

    @GameTest(m_177046_ = "test_room", m_177042_ = 120)
    public static void shadow_contact_timeline(GameTestHelper h) {
        contact(h, "hollow_shadow", 18);
    }

    @GameTest(m_177046_ = "test_room", m_177042_ = 120)
    public static void trickster_contact_timeline(GameTestHelper h) {
        contact(h, "trickster", 12);
    }

    @GameTest(m_177046_ = "test_room", m_177042_ = 120)
    public static void reaper_contact_timeline(GameTestHelper h) {
        contact(h, "reaper", 32);
    }

    /**
     * Four kinds are spawned at z 3, 6, 9 and 12, each with an original target 0.8 blocks to one
     * side and a replacement 0.8 blocks to the other; retargeting right after the start must not
     * move the hit.
     */
    @GameTest(m_177046_ = "test_room", m_177042_ = 120)
    public static void committed_targets_do_not_redirect(GameTestHelper h) {
        String[] kinds = { "scarecrow", "hollow_shadow", "trickster", "reaper" };
        Haunt[] mobs = new Haunt[kinds.length];
        CountingTarget[] original = new CountingTarget[kinds.length];
        CountingTarget[] replacement = new CountingTarget[kinds.length];
        for (int i = 0; i < kinds.length; i++) {
            mobs[i] = mob(h, kinds[i], 3 + i * 3);
            original[i] = target(h, mobs[i], 1.4, -0.8D);
            replacement[i] = target(h, mobs[i], 1.4, 0.8D);
        }

        h.m_177306_(READY, () -> {
            for (int i = 0; i < kinds.length; i++) {
                begin(h, mobs[i], original[i], kinds[i] + " committed attack");
                // Retargeting must not affect the running attack.
                mobs[i].m_6710_(replacement[i]);
            }
        });
        // Tick 70 is 34 ticks after the start, past 32, the longest duration used by the contact
        // tests.
        h.m_177306_(70, () -> {
            for (int i = 0; i < kinds.length; i++) {
                h.m_246336_(original[i].hits == 1,
                        kinds[i] + ": lost original target");
                h.m_246336_(replacement[i].attempts == 0,
                        kinds[i] + ": redirected attack");
                mobs[i].m_146870_(); original[i].m_146870_();
                replacement[i].m_146870_();
            }
            h.m_177412_();
        });
    }

    /**
     * Kills the original target on tick 44, 8 ticks into the scarecrow's 24-tick windup, and
     * retargets; by tick 63, 27 ticks in, neither target may have been struck.
     */
    @GameTest(m_177046_ = "test_room", m_177042_ = 120)
    public static void dead_committed_target_cancels(GameTestHelper h) {
        Haunt mob = mob(h, "scarecrow", 8);
        CountingTarget original = target(h, mob, 1.4, -0.8D);
        CountingTarget replacement = target(h, mob, 1.4, 0.8D);
        h.m_177306_(READY, () -> begin(h, mob, original, "cancelled attack"));
        h.m_177306_(44, () -> {
            original.m_21153_(0F);
            mob.m_6710_(replacement);
        });
        h.m_177306_(READY + 27, () -> {
            h.m_246336_(original.attempts == 0 && replacement.attempts == 0,
                    "Dead target redirected or completed attack");
            // IDLE or RECOVER both pass, so the check only requires the attack state to have been
            // dropped.
            h.m_246336_(mob.action() == HauntAction.IDLE
                    || mob.action() == HauntAction.RECOVER,
                    "Dead target retained attack state");
            mob.m_146870_(); original.m_146870_(); replacement.m_146870_();
            h.m_177412_();
        });
    }

    /**
     * Two wisps aim at targets 8 blocks ahead; one target stays alive, the other dies on tick 46,
     * 10 ticks in, and both wisps are retargeted to the opposite side at the start.
     */
    @GameTest(m_177046_ = "test_room", m_177042_ = 120)
    public static void wisp_committed_target_and_cancellation(GameTestHelper h) {
        Haunt firing = mob(h, "will_o_wisp", 5);
        Haunt cancelled = mob(h, "will_o_wisp", 11);
        CountingTarget a = target(h, firing, 8D, -2D);
        CountingTarget b = target(h, firing, 8D, 2D);
        CountingTarget doomed = target(h, cancelled, 8D, -2D);
        CountingTarget replacement = target(h, cancelled, 8D, 2D);
        Set<UUID> emitted = new HashSet<>();

        h.m_177306_(READY, () -> {
            begin(h, firing, a, "committed wisp");
            begin(h, cancelled, doomed, "cancelled wisp");
            firing.m_6710_(b);
            cancelled.m_6710_(replacement);
        });
        h.m_177306_(46, () -> doomed.m_21153_(0F));
        // Sweep for embers on every tick of the attack.
        for (int tick = 1; tick <= 34; tick++) h.m_177306_(READY + tick, () -> {
            // The 20-block box around the firing wisp also covers the other wisp 6 blocks away;
            // embers from other owners are skipped.
            for (Ember ember : h.m_177100_().m_45976_(Ember.class,
                    firing.m_20191_().m_82400_(20D))) {
                if (ember.m_19749_() != firing && ember.m_19749_() != cancelled) continue;
                h.m_246336_(ember.m_19749_() == firing,
                        "Wisp fired after committed target died");
                // The projectile continues toward A and does not home toward B.
                h.m_246336_(ember.m_20184_().f_82481_ < 0D,
                        "Wisp redirected shot toward replacement target");
                // Each found ember is removed after its id is recorded, so no later sweep sees it
                // again.
                emitted.add(ember.m_20148_()); ember.m_146870_();
            }
        });
        // Tick 72 follows the last sweep on tick 70; exactly one distinct ember id must have been
        // recorded.
        h.m_177306_(72, () -> {
            h.m_246336_(emitted.size() == 1,
                    "Committed wisp did not fire exactly once");
            firing.m_146870_(); cancelled.m_146870_(); a.m_146870_();
            b.m_146870_(); doomed.m_146870_(); replacement.m_146870_();
            h.m_177412_();
        });
    }

    /**
     * One wisp fires freely while the other is interrupted on tick 48, 12 ticks into its attack;
     * an ember may be found only 28 or 29 ticks after the start.
     */
    @GameTest(m_177046_ = "test_room", m_177042_ = 120)
    public static void wisp_single_contact_and_interruption(GameTestHelper h) {
        Haunt firing = mob(h, "will_o_wisp", 5);
        Haunt interrupted = mob(h, "will_o_wisp", 11);
        CountingTarget a = target(h, firing, 9D, 0D);
        CountingTarget b = target(h, interrupted, 9D, 0D);
        Set<UUID> emitted = new HashSet<>();
        long[] start = { -1L };

        h.m_177306_(READY, () -> {
            start[0] = h.m_177100_().m_46467_();
            begin(h, firing, a, "firing wisp");
            begin(h, interrupted, b, "interrupted wisp");
        });
        h.m_177306_(48, () -> interrupted.revealAndInterrupt(100));

        // Collect every ember fired by either wisp, tick by tick.
        for (int tick = 1; tick <= 49; tick++) h.m_177306_(READY + tick, () -> {
            long elapsed = h.m_177100_().m_46467_() - start[0];
            for (Ember ember : h.m_177100_().m_45976_(Ember.class,
                    firing.m_20191_().m_82400_(20D))) {
                Entity owner = ember.m_19749_();
                if (owner != firing && owner != interrupted) continue;
                h.m_246336_(owner == firing, "Interrupted wisp fired");
                h.m_246336_(elapsed >= 28L && elapsed <= 29L,
                        "Wisp emitted outside contact tick: " + elapsed);
                emitted.add(ember.m_20148_()); ember.m_146870_();
            }
            // Checked on every sweep, not only when an ember is found, so a second ember fails on
            // the tick it appears.
            h.m_246336_(emitted.size() <= 1, "Repeated wisp projectile");
        });
        // Tick 87 is 51 ticks after the start, by which the firing wisp must be back in IDLE.
        h.m_177306_(87, () -> {
            h.m_246336_(emitted.size() == 1, "Missing wisp contact projectile");
            h.m_246336_(firing.action() == HauntAction.IDLE,
                    "Wisp recovery did not finish");
            firing.m_146870_(); interrupted.m_146870_();
            a.m_146870_(); b.m_146870_(); h.m_177412_();
        });
    }

    /**
     * Checks the summon contact at tick 44, the release that follows it,
     * and the timing of the next attack.
     */
    @GameTest(m_177046_ = "test_room", m_177042_ = 130,
            m_177043_ = "animation_ritual")
    public static void king_ritual_contact_release_and_cadence(GameTestHelper h) {
        ServerLevel level = h.m_177100_();
        // The king stands at relative (8, 2, 6) in the ritual structure, with a fake survival
        // player 7 blocks away along z.
        BlockPos at = h.m_177449_(new BlockPos(8, 2, 6));
        PumpkinKing king = LorvaVio.KING.get().m_20615_(level);
        king.m_7678_(at.m_123341_() + 0.5, at.m_123342_(),
                at.m_123343_() + 0.5, 0F, 0F);
        king.m_21557_(true);
        king.m_20242_(true);
        king.m_21530_();
        level.m_7967_(king);
        // The profile id is derived from the fixed name bytes, so every run uses the same player
        // identity.
        FakePlayer player = FakePlayerFactory.get(level, new GameProfile(
                UUID.nameUUIDFromBytes("ritual_timing".getBytes(StandardCharsets.UTF_8)),
                "ritual_timing"));
        player.m_143403_(GameType.SURVIVAL);
        player.m_21153_(20F);
        player.m_20331_(true);
        player.m_20242_(true);
        player.m_6034_(king.m_20185_(), king.m_20186_(), king.m_20189_() + 7D);
        level.m_7967_(player);
        king.m_6710_(player);

        long[] start = { -1L };
        Set<Haunt> guards = new HashSet<>();

        // Starts on tick 2 (READY - 34); a lambda scheduled at READY - 34 + T therefore runs at
        // elapsed T.
        h.m_177306_(READY - 34, () -> {
            start[0] = level.m_46467_();
            h.m_246336_(king.phase() == 1 && king.m_5448_() == player
                    && player.m_6084_(), "Ritual fixture target/phase invalid");
            // The 24-block search proves no haunt exists before the ritual, so later counts
            // include only summoned guards.
            h.m_246336_(level.m_45976_(Haunt.class,
                    king.m_20191_().m_82400_(24D)).isEmpty(),
                    "Ritual fixture contains unrelated guards");
            h.m_246336_(king.beginAction(KingAction.SUMMON), "Could not start ritual");
        });
        // Until contact the king holds the summon pose and no guard exists.
        for (int tick = 1; tick < 44; tick++) h.m_177306_(READY - 34 + tick, () -> {
            h.m_246336_(king.action() == KingAction.SUMMON,
                    "Ritual pose released before summon contact");
            h.m_246336_(level.m_45976_(Haunt.class,
                    king.m_20191_().m_82400_(8D)).isEmpty(),
                    "Guard appeared before tick 44");
        });
        // Tick 47 is elapsed 45: exactly two guards must exist, still in EMERGE, with the king in
        // RITUAL_RELEASE.
        h.m_177306_(47, () -> {
            guards.addAll(level.m_45976_(Haunt.class,
                    king.m_20191_().m_82400_(8D)));
            h.m_246336_(guards.size() == 2,
                    "Ritual did not spawn two guards at contact: " + guards.size());
            for (Haunt guard : guards) {
                guard.m_21530_();
                guard.m_21557_(true);
                // Freshly summoned guards should still be emerging.
                h.m_246336_(guard.action() == HauntAction.EMERGE,
                        "Summoned guard did not rise from the ground: " + guard.action());
            }
            h.m_246336_(king.action() == KingAction.RITUAL_RELEASE,
                    "No follow-through after summon contact");
            float elapsed = level.m_46467_() - start[0];
            // Progress times 14 must equal elapsed minus 44; at elapsed 45 a progress of 1/14
            // shows the release began on elapsed 44.
            h.m_246336_(Math.abs(king.actionProgress(0F) * 14F - (elapsed - 44F)) < .01F,
                    "Ritual release did not start exactly on tick 44");
        });
        // Tick 59 is elapsed 57, still inside a 14-tick release begun at 44.
        h.m_177306_(59, () -> h.m_246336_(king.action() == KingAction.RITUAL_RELEASE,
                "Ritual release ended before tick 58"));
        // After the release the king stays idle until tick 99.
        for (int tick = 59; tick < 99; tick++) h.m_177306_(READY - 34 + tick, () -> {
            h.m_246336_(king.action() == KingAction.IDLE, "Next boss attack started before tick 99: "
                    + (level.m_46467_() - start[0]) + " / " + king.action());
        });
        // Tick 102 is elapsed 100; an EMBER progress of 1/24 means that action began on elapsed
        // 99.
        h.m_177306_(102, () -> {
            h.m_246336_(king.action() == KingAction.EMBER,
                    "Ritual release changed next attack cadence");
            float elapsed = level.m_46467_() - start[0];
            h.m_246336_(Math.abs(king.actionProgress(0F) * 24F - (elapsed - 99F)) < .01F,
                    "Next attack did not start exactly on tick 99");
            // The release must not have spawned further guards.
            h.m_246336_(level.m_45976_(Haunt.class,
                    king.m_20191_().m_82400_(12D)).size() == 2,
                    "Ritual spawned duplicate guards during release");
            guards.forEach(Entity::m_146870_);
            king.m_146870_(); player.m_146870_(); h.m_177412_();
        });
    }
}
