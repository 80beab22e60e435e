/*
 * Game tests for the mod's Haunt mobs and their Ember projectile. Each test places mobs and iron
 * golem targets at positions relative to the test structure, then drives attacks, interruptions,
 * candy distraction and save/load round trips, and asserts the results in callbacks scheduled for
 * given ticks. The `mob` and `target` helpers centre entities on a block at relative height 2, and
 * `InterruptWitness` records every hit it receives. Most tests end by removing what they spawned
 * and then calling the success method.
 */
package dev.lorvavio;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

/**
 * The template names such as "test_room" are used exactly as written, because the prefix
 * annotation is set to false.
 */
@GameTestHolder("halloween")
@PrefixGameTestTemplate(false)
public class HauntTests {
    /**
     * `kind` is expected to be a key of `LorvaVio.MOBS`; the tests use scarecrow, reaper,
     * hollow_shadow, trickster and will_o_wisp. The +0.5 offsets centre the mob on the block, and
     * rotation is zero. Tests that need the mob to move later reverse the first flag with
     * `m_21557_(false)`.
     */
    private static Haunt mob(GameTestHelper h, String kind, int x, int z) {
        Haunt m = LorvaVio.MOBS.get(kind).get().m_20615_(h.m_177100_());
        BlockPos p = h.m_177449_(new BlockPos(x, 2, z));
        m.m_7678_(p.m_123341_() + 0.5, p.m_123342_(), p.m_123343_() + 0.5, 0, 0);
        m.m_21557_(true);
        m.m_21530_();
        h.m_177100_().m_7967_(m);
        return m;
    }

    /**
     * Placement matches `mob`, but `m_21530_()` is not called. Assertions treat a health of 100 as
     * an untouched golem.
     */
    private static IronGolem target(GameTestHelper h, int x, int z) {
        IronGolem t = EntityType.f_20460_.m_20615_(h.m_177100_());
        BlockPos p = h.m_177449_(new BlockPos(x, 2, z));
        t.m_7678_(p.m_123341_() + 0.5, p.m_123342_(), p.m_123343_() + 0.5, 0, 0);
        t.m_21557_(true);
        h.m_177100_().m_7967_(t);
        return t;
    }

    /**
     * This golem accepts damage only from the Haunt it was built with and turns every other hit
     * away. As a result, its health and `interruptedAttempts` show only what that one mob did,
     * even if other damage arrives.
     */
    private static final class InterruptWitness extends IronGolem {
        final Haunt interrupted;
        /**
         * Holds one diagnostic line per hit, attributed or not, and is printed in failure
         * messages.
         */
        final List<String> incoming = new ArrayList<>();
        /**
         * Counts the hits where either entity reported by the source is `interrupted`.
         */
        int interruptedAttempts;

        /**
         * Nothing here positions the witness or adds it to the level, so callers must do both, as
         * the shadow and interruption tests do.
         */
        InterruptWitness(ServerLevel level, Haunt interrupted) {
            super(EntityType.f_20460_, level);
            this.interrupted = interrupted;
            m_21557_(true);
            m_21530_();
        }

        @Override
        public boolean m_6469_(DamageSource source, float amount) {
            // Both references are checked by identity, so a hit delivered through another entity
            // still counts if either one is the interrupted mob.
            boolean attributed = source.m_7639_() == interrupted || source.m_7640_() == interrupted;
            if (attributed) {
                ++interruptedAttempts;
            }
            // Captures game time, age, positions, damage type, amount, both source entities, the
            // mob's current action and the block states at the feet and below, for diagnosing an
            // unexpected hit.
            String detail = "tick=" + m_9236_().m_46467_() + " witnessAge=" + f_19797_
                    + " pos=" + m_20182_()
                    + " type=" + source.m_19385_() + " amount=" + amount
                    + " direct=" + source.m_7640_() + " causing=" + source.m_7639_()
                    + " interruptedSource=" + attributed
                    + " interruptedState=" + interrupted.action()
                    + " interruptedPos=" + interrupted.m_20182_()
                    + " feet=" + m_9236_().m_8055_(m_20183_())
                    + " ground=" + m_9236_().m_8055_(m_20183_().m_7495_());
            incoming.add(detail);
            LorvaVio.LOG.info("Shadow interruption damage witness: {}", detail);
            // Because of short-circuit evaluation, an unattributed hit returns false without
            // reaching the superclass, so the golem's health changes only through the interrupted
            // mob.
            return attributed && super.m_6469_(source, amount);
        }

        /**
         * This override returns false on every call.
         */
        @Override
        public boolean m_6094_() {
            return false;
        }
    }

    /**
     * The checks run at ticks 36, 46 and 64, well inside the 110 limit.
     */
    @GameTest(m_177046_ = "test_room", m_177042_ = 110, m_177043_ = "scarecrow_sector")
    public static void scarecrow_warning_and_sector(GameTestHelper h) {
        // The target spawns two blocks to the +x side of the mob, on the same z.
        Haunt m = mob(h, "scarecrow", 7, 8);
        IronGolem t = target(h, 9, 8);
        m.m_6710_(t);
        // The second `beginAttack` must fail while RAKE is in progress; no attack may start on top
        // of another.
        h.m_177306_(36, () -> {
            h.m_246336_(m.beginAttack(t), "Scarecrow failed to wind up: ticks=" + m.f_19797_ + " removed=" + m.m_146911_() + " pos=" + m.m_20182_() + " target=" + t.m_20182_() + " targetAlive=" + t.m_6084_());
            h.m_246336_(m.action() == HauntAction.RAKE, "Wrong action");
            h.m_246336_(!m.beginAttack(t), "Attack overlap");
        });
        // At tick 46 the target must still be untouched, which is the warning window. It is then
        // moved to the mob's x minus 1, the side opposite its spawn.
        h.m_177306_(46, () -> {
            h.m_246336_(t.m_21223_() == 100, "Damage before warning: source=" + t.m_21225_() + " age=" + m.f_19797_ + " action=" + m.action());
            t.m_6034_(m.m_20185_() - 1, m.m_20186_(), m.m_20189_()); // escaping the sector is safe
        });
        // Full health plus RECOVER means the strike resolved between ticks 46 and 64 and skipped
        // the target now behind the mob.
        h.m_177306_(64, () -> {
            h.m_246336_(t.m_21223_() == 100, "Strike tracked target behind the mob");
            h.m_246336_(m.action() == HauntAction.RECOVER, "No recovery");
            m.m_146870_(); t.m_146870_(); h.m_177412_();
        });
    }

    @GameTest(m_177046_ = "test_room", m_177042_ = 110)
    public static void reaper_hit_and_wall(GameTestHelper h) {
        Haunt a = mob(h, "reaper", 5, 5);
        Haunt b = mob(h, "reaper", 5, 11);
        IronGolem hit = target(h, 8, 5);
        IronGolem blocked = target(h, 8, 11);
        h.m_177306_(36, () -> h.m_246336_(a.beginAttack(hit) && b.beginAttack(blocked), "Reaper windup missing"));
        h.m_177306_(46, () -> {
            // The wall spans relative x 6 between `b` at x 5 and its target at x 8, covers y 1 to
            // 4 and z 10 to 12, and is placed after the windup has already started.
            BlockPos wall = h.m_177449_(new BlockPos(6, 1, 11));
            for (int y = 0; y < 4; ++y) for (int z = -1; z <= 1; ++z)
                h.m_177100_().m_7731_(wall.m_7918_(0, y, z), Blocks.f_50069_.m_49966_(), 3);
            h.m_246336_(!b.canStrike(blocked), "Wall does not block reaper strike");
        });
        // The unblocked target must have lost health and carry effect `f_19615_`. The blocked one
        // must be at 100.
        h.m_177306_(72, () -> {
            h.m_246336_(hit.m_21223_() < 100 && hit.m_21023_(MobEffects.f_19615_), "Reaper did not hit within long reach");
            h.m_246336_(blocked.m_21223_() == 100, "Reaper hit through new wall: health=" + blocked.m_21223_() + " source=" + blocked.m_21225_());
            a.m_146870_(); b.m_146870_(); hit.m_146870_(); blocked.m_146870_(); h.m_177412_();
        });
    }

    @GameTest(m_177046_ = "test_room", m_177042_ = 110)
    public static void shadow_reveal_interrupt(GameTestHelper h) {
        Haunt m = mob(h, "hollow_shadow", 7, 8);
        // The witness is built with the shadow so that only the shadow's hits can count or do
        // damage.
        InterruptWitness t = new InterruptWitness(h.m_177100_(), m);
        BlockPos p = h.m_177449_(new BlockPos(9, 2, 8));
        t.m_7678_(p.m_123341_() + 0.5, p.m_123342_(), p.m_123343_() + 0.5, 0, 0);
        h.m_177100_().m_7967_(t);
        // Logs both positions, the block states under the witness and each living entity within 12
        // blocks, for diagnosing a failed setup.
        LorvaVio.LOG.info("Shadow interruption fixture: mob={} target={} feet={} ground={} nearby={}",
                m.m_20182_(), t.m_20182_(), h.m_177100_().m_8055_(p),
                h.m_177100_().m_8055_(p.m_7495_()),
                h.m_177100_().m_45976_(LivingEntity.class, t.m_20191_().m_82400_(12)).stream()
                        .map(e -> e.m_6095_() + "@" + e.m_20182_()).toList());
        h.m_177306_(36, () -> {
            // Effect `f_19609_` is applied just before the windup; the next assertion requires
            // `beginAttack` to have removed it.
            m.m_7292_(new MobEffectInstance(MobEffects.f_19609_, 100));
            h.m_246336_(m.beginAttack(t), "Shadow windup missing");
            h.m_246336_(!m.m_21023_(MobEffects.f_19609_), "Invisible strike");
            m.revealAndInterrupt(160);
            h.m_246336_(m.action() == HauntAction.STUNNED, "Pulse did not interrupt shadow");
        });
        // At tick 60, 24 ticks into the 160-tick interrupt, the shadow must still be STUNNED, must
        // have made no attributed hit and must report `revealed()`.
        h.m_177306_(60, () -> {
            LorvaVio.LOG.info("Shadow interruption witness result: ownAttempts={}, incoming={}", t.interruptedAttempts, t.incoming);
            h.m_246336_(t.interruptedAttempts == 0, "Interrupted shadow attempted damage: " + t.incoming);
            h.m_246336_(m.m_6084_() && t.m_6084_() && m.action() == HauntAction.STUNNED,
                    "Interruption fixture/state invalid: " + m.action());
            h.m_246336_(m.revealed(), "Reveal lock missing");
            m.m_146870_(); t.m_146870_(); h.m_177412_();
        });
    }

    @GameTest(m_177046_ = "test_room", m_177042_ = 110)
    public static void trickster_candy_and_save(GameTestHelper h) {
        Haunt m = mob(h, "trickster", 7, 8);
        IronGolem t = target(h, 9, 8);
        m.m_6710_(t);
        // The stack of 3 spawns 0.4 blocks from the mob. These checks run at setup, before any
        // tick: one candy is eaten (3 to 2), a second call is refused while distracted, and the
        // target is cleared.
        ItemEntity candy = new ItemEntity(h.m_177100_(), m.m_20185_() + 0.4, m.m_20186_(), m.m_20189_(), new ItemStack(LorvaVio.item("candy_corn"), 3));
        h.m_177100_().m_7967_(candy);
        h.m_246336_(m.acceptCandy(candy), "Candy not accepted");
        h.m_246336_(candy.m_32055_().m_41613_() == 2, "Wrong candy cost");
        h.m_246336_(!m.acceptCandy(candy), "Repeated candy consumption while distracted");
        h.m_246336_(m.m_5448_() == null, "Candy did not break pursuit");
        h.m_177306_(40, () -> {
            h.m_246336_(m.action() == HauntAction.DISTRACTED, "Distraction too short");
            // Saves the distracted mob and loads the tag into a fresh entity that is never added
            // to the level, which is why only `m` is removed afterwards. The copy must load as
            // IDLE and must refuse an immediate attack.
            CompoundTag tag = new CompoundTag(); m.m_7380_(tag);
            Haunt copy = LorvaVio.MOBS.get("trickster").get().m_20615_(h.m_177100_());
            copy.m_7378_(tag);
            h.m_246336_(copy.action() == HauntAction.IDLE, "Loaded transient attack/distraction");
            h.m_246336_(!copy.beginAttack(t), "Reload has no safety cooldown");
            m.m_146870_(); candy.m_146870_(); t.m_146870_(); h.m_177412_();
        });
    }

    @GameTest(m_177046_ = "test_room", m_177042_ = 150, m_177043_ = "wisp_flight")
    public static void wisp_flight_and_charge(GameTestHelper h) {
        // The mob and target start eight blocks apart on the same z. The two 1-point hits credited
        // to the target, at setup and at tick 2, come from a source built from `t`.
        Haunt m = mob(h, "will_o_wisp", 4, 8);
        IronGolem t = target(h, 12, 8);
        m.m_21557_(false);
        m.m_6710_(t);
        m.m_6469_(h.m_177100_().m_269111_().m_269333_(t), 1);
        h.m_177306_(2, () -> m.m_6469_(h.m_177100_().m_269111_().m_269333_(t), 1));
        // The starting height is read at setup, before any tick has run.
        double startY = m.m_20186_();
        // An array is used so the scheduled lambdas can set a flag from inside the
        // effectively-final capture.
        boolean[] fired = new boolean[1];
        h.m_246336_(m.m_21573_() instanceof FlyingPathNavigation, "Wisp still uses ground navigation");
        // The check registered for every tick from 1 to 85 records whether the wisp ever entered
        // WISP_CHARGE or had an Ember of its own within 20 blocks. A shot that has already
        // despawned by tick 85 still counts.
        for (int tick = 1; tick <= 85; ++tick) {
            h.m_177306_(tick, () -> {
                if (m.action() == HauntAction.WISP_CHARGE || !h.m_177100_().m_6443_(Ember.class,
                        m.m_20191_().m_82400_(20), e -> e.m_19749_() == m).isEmpty()) fired[0] = true;
            });
        }
        h.m_177306_(40, () -> {
            h.m_246336_(m.m_20068_(), "Wisp gravity enabled");
            h.m_246336_(m.m_20186_() > startY + 0.1, "Wisp failed to rise toward target: ticks=" + m.f_19797_ + " removed=" + m.m_146911_() + " target=" + m.m_5448_() + " pos=" + m.m_20182_());
        });
        h.m_177306_(85, () -> {
            // `m_20280_` is a squared distance, so a value above 4 means the wisp is more than two
            // blocks from the target.
            h.m_246336_(m.m_20280_(t) > 4, "Wisp rushed into melee range");
            h.m_246336_(fired[0] || t.m_21223_() < 100 || !h.m_177100_().m_6443_(Ember.class,
                    m.m_20191_().m_82400_(20), e -> e.m_19749_() == m).isEmpty(), "Wisp never fired");
            m.m_146870_(); t.m_146870_(); h.m_177412_();
        });
    }

    @GameTest(m_177046_ = "test_room")
    public static void ember_save_damage_and_age(GameTestHelper h) {
        Ember e = LorvaVio.EMBER.get().m_20615_(h.m_177100_());
        CompoundTag tag = new CompoundTag();
        e.m_7380_(tag);
        // The Ember is never added to the level. The round trip overwrites EmberDamage as a float
        // and EmberAge as an int, then checks that a second save returns 3 and 80 unchanged.
        tag.m_128350_("EmberDamage", 3);
        tag.m_128405_("EmberAge", 80);
        e.m_7378_(tag);
        CompoundTag saved = new CompoundTag(); e.m_7380_(saved);
        h.m_246336_(saved.m_128457_("EmberDamage") == 3 && saved.m_128451_("EmberAge") == 80, "Projectile resets on load");
        h.m_177412_();
    }

    @GameTest(m_177046_ = "test_room", m_177042_ = 220)
    public static void actual_ground_hunt_and_candy_goal(GameTestHelper h) {
        // The scarecrow hunts a golem five blocks away in +x. The trickster, ten blocks further
        // along z, is given candy three blocks ahead of it.
        Haunt guard = mob(h, "scarecrow", 3, 4);
        Haunt trick = mob(h, "trickster", 3, 12);
        IronGolem t = target(h, 8, 4);
        guard.m_21557_(false);
        trick.m_21557_(false);
        h.m_177306_(2, () -> guard.m_6469_(h.m_177100_().m_269111_().m_269333_(t), 1));
        ItemEntity candy = new ItemEntity(h.m_177100_(), trick.m_20185_() + 3, trick.m_20186_(), trick.m_20189_(), new ItemStack(LorvaVio.item("candy_corn"), 1));
        // The no-gravity flag and zero motion keep the single candy item at its spawn point, so
        // the trickster must walk to it.
        candy.m_20242_(true);
        candy.m_20256_(Vec3.f_82478_);
        h.m_177100_().m_7967_(candy);
        h.m_177306_(160, () -> {
            // Starting at relative x 3.5, the guard must end past relative block 4, meaning it
            // moved at least half a block toward the target.
            h.m_246336_(guard.m_20185_() > h.m_177449_(new BlockPos(4, 2, 4)).m_123341_(),
                    "Ground hunt did not walk toward target: pos=" + guard.m_20182_()
                            + " target=" + guard.m_5448_()
                            + " action=" + guard.action()
                            + " nav=" + guard.m_21573_().m_26570_()
                            + " candyAlive=" + candy.m_6084_());
            h.m_246336_(t.m_21223_() < 100, "Live hunt AI never landed a strike: pos=" + guard.m_20182_()
                    + " target=" + guard.m_5448_() + " goal=" + t.m_20182_()
                    + " action=" + guard.action()
                    + " distance=" + guard.m_20270_(t)
                    + " line=" + guard.m_142582_(t)
                    + " strike=" + guard.canStrike(t));
            h.m_246336_(!candy.m_6084_(), "Candy goal did not approach and eat");
            guard.m_146870_(); trick.m_146870_(); t.m_146870_(); candy.m_146870_(); h.m_177412_();
        });
    }

    @GameTest(m_177046_ = "test_room", m_177042_ = 110)
    public static void interruptions_and_windup_reload(GameTestHelper h) {
        // The witnesses sit three blocks from the reaper and six from the wisp, on the same z.
        Haunt reaper = mob(h, "reaper", 4, 4);
        Haunt wisp = mob(h, "will_o_wisp", 4, 12);
        InterruptWitness a = new InterruptWitness(h.m_177100_(), reaper);
        InterruptWitness b = new InterruptWitness(h.m_177100_(), wisp);
        BlockPos pa = h.m_177449_(new BlockPos(7, 2, 4)), pb = h.m_177449_(new BlockPos(10, 2, 12));
        a.m_7678_(pa.m_123341_() + 0.5, pa.m_123342_(), pa.m_123343_() + 0.5, 0, 0);
        b.m_7678_(pb.m_123341_() + 0.5, pb.m_123342_(), pb.m_123343_() + 0.5, 0, 0);
        h.m_177100_().m_7967_(a); h.m_177100_().m_7967_(b);
        h.m_177306_(36, () -> {
            h.m_246336_(reaper.beginAttack(a) && wisp.beginAttack(b), "Cannot start special attacks");
            CompoundTag tag = new CompoundTag(); reaper.m_7380_(tag);
            // The copy made from the mid-windup reaper is moved onto the reaper's position but is
            // never spawned. It must load as IDLE and must not attack the same witness.
            Haunt copy = LorvaVio.MOBS.get("reaper").get().m_20615_(h.m_177100_()); copy.m_7378_(tag); copy.m_20219_(reaper.m_20182_());
            h.m_246336_(copy.action() == HauntAction.IDLE && !copy.beginAttack(a), "Loaded an instant attack");
            reaper.revealAndInterrupt(160); wisp.revealAndInterrupt(160);
            h.m_246336_(reaper.action() == HauntAction.STUNNED && wisp.action() == HauntAction.STUNNED, "Reveal failed to interrupt");
        });
        // Tick 73 is 37 ticks after the interrupt. No attributed hit, full health on both
        // witnesses and no wisp Ember within 15 blocks show that neither special attack finished.
        h.m_177306_(73, () -> {
            h.m_246336_(a.interruptedAttempts == 0 && b.interruptedAttempts == 0 && a.m_21223_() == 100 && b.m_21223_() == 100,
                    "Interrupted special dealt damage");
            h.m_246336_(h.m_177100_().m_6443_(Ember.class, wisp.m_20191_().m_82400_(15), e -> e.m_19749_() == wisp).isEmpty(),
                    "Interrupted wisp fired");
            reaper.m_146870_(); wisp.m_146870_(); a.m_146870_(); b.m_146870_(); h.m_177412_();
        });
    }
}
