/*
 * Runs each mob AI scenario as a server GameTest in a shared room. Each test spawns a mob and a
 * Witness target, then schedules per-tick checks that record what the mob does into single-element
 * arrays. A final check at a fixed tick asserts on those records. The trace and sample helpers
 * record positions, intent, action and hit counters every 4 ticks into a Trace keyed by the mob's
 * UUID. finish writes that JSON file, removes the entities and succeeds the test, so a trace is
 * saved only for tests that reach finish.
 */
package dev.lorvavio;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

/**
 * Behavior checks for the live mob AI: observation/disguise, pursuit and
 * lateral flanking, short-lived invisible-target memory, spacing/withdrawal,
 * reachable nearby candy, ranged targeting/lead/self-preservation, and
 * King close-range and ranged behavior.
 */
@GameTestHolder("halloween")
@PrefixGameTestTemplate(false)
public final class BehaviourTests {

    /**
     * One recorded run: the JSON document, its samples array, the world position that all sampled
     * coordinates are made relative to, and the game time when recording began.
     */
    private record Trace(String id, JsonObject json, JsonArray samples, Vec3 origin, long started) {}
    /**
     * Shared by every test in this class and keyed by mob UUID. trace adds an entry and finish
     * removes it, so an entry stays only while its test is still running.
     */
    private static final Map<UUID, Trace> TRACES = new HashMap<>();
    /**
     * The passed flag is written as false here and is set to true only in finish. Example: with
     * endTick 230 there is one immediate sample, then 57 scheduled samples at ticks 4 to 228, and
     * finish adds a final one.
     */
    private static void trace(GameTestHelper h, HollowMonster mob, Witness target, String id, int endTick) {
        JsonObject json = new JsonObject(); JsonArray samples = new JsonArray();
        json.addProperty("id", id); json.addProperty("kind", mob instanceof Haunt haunt ? haunt.kind : "pumpkin_king");
        json.addProperty("source", "Minecraft server GameTest entity observations");
        json.addProperty("sampleIntervalTicks", 4); json.addProperty("ticksPerSecond", 20);
        json.addProperty("passed", false); json.add("samples", samples);
        // The test structure's origin converted to world coordinates. Subtracting it makes sample
        // positions comparable between runs placed at different spots.
        BlockPos base = h.m_177449_(BlockPos.f_121853_);
        Vec3 origin = new Vec3(base.m_123341_(), base.m_123342_(), base.m_123343_());
        json.add("worldOrigin", vector(origin));
        // The start game time lets each sample store a tick relative to the start of the trace,
        // next to the absolute game time.
        Trace trace = new Trace(id, json, samples, origin, h.m_177100_().m_46467_());
        TRACES.put(mob.m_20148_(), trace); sample(h, mob, target, trace);
        for (int tick = 4; tick <= endTick; tick += 4) h.m_177306_(tick, () -> sample(h, mob, target, trace));
    }
    /**
     * Writes a vector as a three-element [x, y, z] JSON array.
     */
    private static JsonArray vector(Vec3 value) { JsonArray array = new JsonArray(); array.add(value.f_82479_); array.add(value.f_82480_); array.add(value.f_82481_); return array; }
    /**
     * The tick field counts from the start of the trace, and mob and target positions are relative
     * to the trace origin. The cast in the action field assumes that any mob that is not a Haunt
     * is a PumpkinKing.
     */
    private static void sample(GameTestHelper h, HollowMonster mob, Witness target, Trace trace) {
        JsonObject sample = new JsonObject(); sample.addProperty("tick", h.m_177100_().m_46467_() - trace.started()); sample.addProperty("gameTime", h.m_177100_().m_46467_());
        sample.add("mob", vector(mob.m_20182_().m_82546_(trace.origin()))); sample.add("target", vector(target.m_20182_().m_82546_(trace.origin())));
        sample.addProperty("intent", mob.intent().name()); sample.addProperty("action", mob instanceof Haunt haunt ? haunt.action().name() : ((PumpkinKing) mob).action().name());
        sample.addProperty("ownHits", target.hits); sample.addProperty("directAttempts", target.directAttempts);
        sample.addProperty("lineOfSight", mob.m_142582_(target)); sample.addProperty("hasTarget", mob.m_5448_() == target); trace.samples().add(sample);
    }
    /**
     * Builds the mob type registered under kind in LorvaVio.MOBS and places it at the given
     * offset. It then sets one attribute's base value to 1.0 and applies a 1000-tick effect before
     * adding the mob to the level.
     */
    private static Haunt haunt(GameTestHelper h, String kind, double x, double z) {
        Haunt mob = LorvaVio.MOBS.get(kind).get().m_20615_(h.m_177100_()); place(h, mob, x, z); mob.m_21530_();
        mob.m_21051_(Attributes.f_22278_).m_22100_(1.0); mob.m_7292_(new MobEffectInstance(MobEffects.f_19607_, 1000));
        h.m_177100_().m_7967_(mob); return mob;
    }
    /**
     * Centres the entity on the block at relative (x, 2, z) by adding 0.5 on both axes. Example: x
     * 4, z 8 gives relative (4.5, 2, 8.5), which is then converted through the helper's structure
     * origin.
     */
    private static void place(GameTestHelper h, Entity e, double x, double z) {
        BlockPos origin = h.m_177449_(new BlockPos(0, 2, 0));
        e.m_7678_(origin.m_123341_() + x + 0.5, origin.m_123342_(), origin.m_123343_() + z + 0.5, 0, 0);
    }

    /**
     * An iron golem target that accepts damage only from one attacker. directAttempts counts hits
     * delivered by the attacker's own body, hits counts damage the golem accepted, and
     * firstContactDistance stores the gap at the first direct attempt.
     */
    private static final class Witness extends IronGolem {
        final LivingEntity attacker; int directAttempts, hits; double firstContactDistance;
        Witness(ServerLevel level, LivingEntity attacker) {
            // Built with the attacker passed in directly, so sources that name any other entity
            // are refused.
            super(EntityType.f_20460_, level); this.attacker = attacker; m_21557_(true); m_21530_();
        }
        @Override public boolean m_6469_(DamageSource source, float amount) {
            // Refuses damage unless the attacker is either the source's owner or its direct
            // entity, so stray damage from other sources cannot change the counters.
            if (source.m_7639_() != attacker && source.m_7640_() != attacker) return false;
            // The post-increment compares the old count with zero, so the distance is recorded
            // only on the first direct attempt. Later attempts keep incrementing without
            // overwriting it.
            if (source.m_7640_() == attacker && directAttempts++ == 0) firstContactDistance = m_20270_(attacker);
            // hits rises only when the superclass accepts the damage. An attempt absorbed by
            // invulnerability frames still counts in directAttempts but not in hits.
            boolean accepted = super.m_6469_(source, amount);
            if (accepted) hits++;
            return accepted;
        }
        /**
         * Empty on purpose: knockback never moves the witness, so any change in distance comes
         * from the mob alone.
         */
        @Override public void m_147240_(double strength, double x, double z) {}
        @Override public boolean m_6094_() { return false; }
    }
    private static Witness witness(GameTestHelper h, LivingEntity attacker, double x, double z) {
        Witness target = new Witness(h.m_177100_(), attacker); place(h, target, x, z); h.m_177100_().m_7967_(target); return target;
    }
    /**
     * At tick 2 the mob takes 1 damage from a source attributed to the target, which starts the
     * mob's response toward it. The test fails right there if the damage is not accepted.
     */
    private static void provoke(GameTestHelper h, LivingEntity mob, Witness target) {
        h.m_177306_(2, () -> h.m_246336_(mob.m_6469_(h.m_177100_().m_269111_().m_269333_(target), 1), "Retaliation fixture did not receive damage"));
    }
    /**
     * Builds the diagnostic string appended to failure messages: age, action, intent, position,
     * current target, distance, the witness counters and the current path.
     */
    private static String state(Haunt mob, Witness target) {
        return mob.kind + " age=" + mob.f_19797_ + " action=" + mob.action() + " intent=" + mob.intent()
                + " pos=" + mob.m_20182_() + " target=" + mob.m_5448_() + " distance=" + mob.m_20270_(target)
                + " ownAttempts=" + target.directAttempts + " ownHits=" + target.hits
                + " nav=" + mob.m_21573_().m_26570_();
    }
    /**
     * Takes one last sample and marks the trace passed before writing it to
     * ../preview/ai110/traces/<id>.json. A write failure fails the test through the assertion.
     */
    private static void finish(GameTestHelper h, LivingEntity mob, Witness target) {
        Trace trace = TRACES.remove(mob.m_20148_());
        if (trace != null) {
            sample(h, (HollowMonster) mob, target, trace);
            trace.json().addProperty("passed", true);
            Path file = Path.of("..", "preview", "ai110", "traces", trace.id() + ".json");
            try {
                Files.createDirectories(file.getParent());
                Files.writeString(file, new GsonBuilder().setPrettyPrinting().create().toJson(trace.json()));
            } catch (IOException failure) {
                h.m_246336_(false, "Cannot save observed AI trace " + file + ": " + failure);
            }
        }
        // Discards Ember projectiles owned by the mob within 32 blocks of its box, then the mob
        // and target, and only then marks the test a success.
        h.m_177100_().m_6443_(Ember.class, mob.m_20191_().m_82400_(32), e -> e.m_19749_() == mob).forEach(Entity::m_146870_);
        mob.m_146870_(); target.m_146870_(); h.m_177412_();
    }

    @GameTest(m_177046_ = "test_room", m_177042_ = 260, m_177043_ = "behaviour_scarecrow")
    public static void scarecrow_observes_then_pursues(GameTestHelper h) {
        // The scarecrow is not provoked at tick 2, unlike the other mobs, so ticks 10 to 27 check
        // its behaviour when left alone.
        Haunt mob = haunt(h, "scarecrow", 4, 8); Witness target = witness(h, mob, 10, 8); trace(h, mob, target, "scarecrow_watch_and_hunt", 230);
        // Single-element arrays let the scheduled lambdas share and change values, because
        // captured locals must be effectively final.
        Vec3[] resting = { null }; double[] pursuitStart = { 0 };
        // The resting position is taken at tick 8, after the mob has had a few ticks to settle.
        h.m_177306_(8, () -> resting[0] = mob.m_20182_());
        for (int tick = 10; tick <= 27; tick++) h.m_177306_(tick, () -> {
            h.m_246336_(mob.m_5448_() == null && mob.intent() == MobIntent.POSE,
                    "Scarecrow did not hold its disguise before being provoked: " + state(mob, target));
            // Only horizontal drift counts, because y is zeroed. The squared length must stay
            // below 0.0025, so the scarecrow may move less than 0.05 blocks.
            Vec3 displacement = mob.m_20182_().m_82546_(resting[0]).m_82542_(1, 0, 1);
            h.m_246336_(displacement.m_82556_() < 0.0025, "Idle watch still moved the scarecrow: " + displacement);
        });
        // Records x at the moment of provocation. The target stands at x 10.5, in the +x
        // direction, so pursuit shows as x growing.
        h.m_177306_(30, () -> { pursuitStart[0] = mob.m_20185_(); h.m_246336_(mob.m_6469_(h.m_177100_().m_269111_().m_269333_(target), 1), "Scarecrow retaliation fixture failed"); });
        h.m_177306_(232, () -> {
            // Requires more than 1 block of x travel since tick 30, plus at least one accepted
            // direct hit by tick 232.
            h.m_246336_(mob.m_20185_() > pursuitStart[0] + 1.0, "Scarecrow did not leave its idle pause to pursue: " + state(mob, target));
            h.m_246336_(target.directAttempts > 0 && target.hits > 0, "Scarecrow pursuit never completed a strike: " + state(mob, target));
            finish(h, mob, target);
        });
    }

    @GameTest(m_177046_ = "test_room", m_177042_ = 240, m_177043_ = "behaviour_shadow")
    public static void shadow_flanks_then_commits(GameTestHelper h) {
        // The mob and target start 8 blocks apart on the same z line, so any change in z is
        // sideways movement.
        Haunt mob = haunt(h, "hollow_shadow", 4, 8); Witness target = witness(h, mob, 12, 8);
        provoke(h, mob, target); trace(h, mob, target, "shadow_flank", 210);
        double startZ = mob.m_20189_(); boolean[] flanked = { false }; double[] lateral = { 0 };
        for (int tick = 3; tick <= 210; tick++) h.m_177306_(tick, () -> {
            if (mob.intent() == MobIntent.FLANK) flanked[0] = true;
            // The largest z offset is recorded only before the first direct attempt, so movement
            // after contact cannot satisfy the flank check, which needs more than 0.45 blocks.
            if (target.directAttempts == 0) lateral[0] = Math.max(lateral[0], Math.abs(mob.m_20189_() - startZ));
        });
        h.m_177306_(212, () -> {
            h.m_246336_(flanked[0] && lateral[0] > 0.45, "Shadow never actually flanked: lateral=" + lateral[0] + " " + state(mob, target));
            h.m_246336_(target.directAttempts > 0 && target.hits > 0, "Shadow circled without finishing a strike: " + state(mob, target));
            finish(h, mob, target);
        });
    }

    @GameTest(m_177046_ = "test_room", m_177042_ = 260, m_177043_ = "behaviour_trickster")
    public static void trickster_strikes_withdraws_and_returns(GameTestHelper h) {
        // Starts only 1.6 blocks apart, so contact comes early and the later withdraw is measured
        // against firstContactDistance.
        Haunt mob = haunt(h, "trickster", 7, 8); Witness target = witness(h, mob, 8.6, 8); provoke(h, mob, target);
        trace(h, mob, target, "trickster_withdraw_and_return", 230); boolean[] withdrew = { false };
        boolean[] taunted = { false }; double[] furthest = { 0 };
        for (int tick = 3; tick <= 230; tick++) h.m_177306_(tick, () -> {
            // Distance counts only after contact and while the intent is WITHDRAW. Example: a
            // first contact at 1.7 requires some withdrawing tick beyond 2.2.
            if (target.directAttempts > 0 && mob.intent() == MobIntent.WITHDRAW) {
                withdrew[0] = true; furthest[0] = Math.max(furthest[0], mob.m_20270_(target));
            }
            // A taunt counts only if it happens after the withdraw has been seen, which forces the
            // order strike, withdraw, taunt.
            if (withdrew[0] && mob.action() == HauntAction.TAUNT) taunted[0] = true;
        });
        h.m_177306_(232, () -> {
            h.m_246336_(withdrew[0] && furthest[0] > target.firstContactDistance + 0.5,
                    "Trickster failed to move away after contact: max=" + furthest[0] + " first=" + target.firstContactDistance + " " + state(mob, target));
            h.m_246336_(taunted[0], "Trickster escaped but never taunted: " + state(mob, target));
            // At least two direct attempts and two accepted hits show that the mob came back after
            // withdrawing.
            h.m_246336_(target.directAttempts >= 2 && target.hits >= 2, "Trickster never returned to attack: " + state(mob, target));
            // The candy entity is built one block in +x from the mob but never added to the level,
            // so only canReachCandy's own judgement is checked.
            ItemEntity candy = new ItemEntity(h.m_177100_(), mob.m_20185_() + 1, mob.m_20186_(), mob.m_20189_(),
                    new ItemStack(LorvaVio.item("candy_corn")));
            h.m_246336_(mob.canReachCandy(candy), "Trickster rejected reachable nearby candy");
            finish(h, mob, target);
        });
    }

    @GameTest(m_177046_ = "test_room", m_177042_ = 200, m_177043_ = "behaviour_reaper")
    public static void reaper_makes_space_for_scythe(GameTestHelper h) {
        // The reaper starts 1.3 blocks from its target, too close for the scythe window checked
        // below.
        Haunt mob = haunt(h, "reaper", 7, 8); Witness target = witness(h, mob, 8.3, 8); provoke(h, mob, target);
        trace(h, mob, target, "reaper_spacing", 170); boolean[] withdrew = { false }; double[] distance = { 0 };
        for (int tick = 3; tick <= 170; tick++) h.m_177306_(tick, () -> {
            if (mob.intent() == MobIntent.WITHDRAW) withdrew[0] = true;
            // Distance is sampled only before the first direct attempt, so more than 1.9 blocks of
            // spacing must exist before the scythe lands.
            if (target.directAttempts == 0) distance[0] = Math.max(distance[0], mob.m_20270_(target));
        });
        h.m_177306_(172, () -> {
            h.m_246336_(withdrew[0] && distance[0] > 1.9, "Reaper did not create actual swing space: max=" + distance[0] + " " + state(mob, target));
            h.m_246336_(target.directAttempts > 0 && target.hits > 0, "Reaper spacing prevented its attack: " + state(mob, target));
            // The first direct hit must come from more than 1.6 and at most 3.2 blocks away.
            h.m_246336_(target.firstContactDistance > 1.6 && target.firstContactDistance <= 3.2, "Scythe contact outside expected distance: " + target.firstContactDistance);
            finish(h, mob, target);
        });
    }


    @GameTest(m_177046_ = "test_room", m_177042_ = 220, m_177043_ = "behaviour_wall_escape")
    public static void tactical_withdraw_bypasses_wall_behind(GameTestHelper h) {
        Map<BlockPos, BlockState> originalWall = new LinkedHashMap<>();
        // Fills relative x 2 to 5, z 6 to 10 and y 1 to 5 with one block type, 100 positions in
        // all. The states they replace are saved in insertion order.
        for (int x = 2; x <= 5; x++) for (int z = 6; z <= 10; z++) for (int y = 1; y <= 5; y++) {
            BlockPos position = h.m_177449_(new BlockPos(x, y, z));
            originalWall.put(position, h.m_177100_().m_8055_(position));
            h.m_177100_().m_7731_(position, Blocks.f_50069_.m_49966_(), 3);
        }
        // The mob's centre is at x 6.5, half a block from the wall's face at x 6, so a straight
        // retreat in -x is blocked.
        Haunt mob = haunt(h, "reaper", 6, 8); Witness target = witness(h, mob, 7.3, 8); provoke(h, mob, target);
        double startZ = mob.m_20189_(); boolean[] withdrew = { false }; double[] distance = { 0 }, lateral = { 0 };
        for (int tick = 3; tick <= 190; tick++) h.m_177306_(tick, () -> {
            if (mob.intent() == MobIntent.WITHDRAW) withdrew[0] = true;
            if (target.directAttempts == 0) { distance[0] = Math.max(distance[0], mob.m_20270_(target));
                lateral[0] = Math.max(lateral[0], Math.abs(mob.m_20189_() - startZ)); }
        });
        h.m_177306_(192, () -> {
            try {
                h.m_246336_(withdrew[0] && distance[0] > 1.9, "Reaper did not create swing space when wall blocked straight retreat: max=" + distance[0] + " " + state(mob, target));
                // Sideways travel of more than 0.6 blocks before contact shows the withdraw went
                // around the wall rather than backing straight into it.
                h.m_246336_(lateral[0] > 0.6, "Reaper did not bypass wall laterally during withdraw: lateral=" + lateral[0] + " " + state(mob, target));
                // The finally block puts back the replaced blocks even when an assertion throws,
                // so this test's blocks are always restored.
                h.m_246336_(target.directAttempts > 0 && target.hits > 0, "Reaper failed to strike after bypassing wall: " + state(mob, target));
            } finally { originalWall.forEach((position, block) -> h.m_177100_().m_7731_(position, block, 3)); }
            finish(h, mob, target);
        });
    }

    @GameTest(m_177046_ = "test_room", m_177042_ = 220, m_177043_ = "behaviour_wisp")
    public static void wisp_escapes_close_target_then_fires(GameTestHelper h) {
        // The wisp starts 2 blocks from its target, crowded enough that it must move away before
        // charging.
        Haunt mob = haunt(h, "will_o_wisp", 7, 8); Witness target = witness(h, mob, 9, 8);
        provoke(h, mob, target);
        // A still target is aimed at its eyes; a moving one is led along its velocity.
        Vec3 baseAim = Ember.aimVector(mob, target, mob.m_146892_());
        // The stationary aim must match the eye-to-eye vector within a squared error of 1e-4.
        h.m_246336_(baseAim.m_82557_(target.m_146892_().m_82546_(mob.m_146892_())) < 0.0001, "Stationary aimVector shifted away from target eye position");
        // The target gets a z velocity of 0.35 only for the second aim call and is set back to
        // zero right after, so the live run starts from rest. The led aim's z must exceed the
        // still aim's z by more than 0.5.
        target.m_20334_(0, 0, 0.35); Vec3 leadAim = Ember.aimVector(mob, target, mob.m_146892_()); target.m_20256_(Vec3.f_82478_);
        h.m_246336_(leadAim.f_82481_ > baseAim.f_82481_ + 0.5, "Predictive aimVector did not lead moving target: " + leadAim + " vs " + baseAim);
        trace(h, mob, target, "wisp_escape", 190); boolean[] withdrew = { false };
        double[] furthest = { 0 }; Set<UUID> shots = new HashSet<>();
        for (int tick = 3; tick <= 190; tick++) h.m_177306_(tick, () -> {
            if (mob.intent() == MobIntent.WITHDRAW) withdrew[0] = true;
            furthest[0] = Math.max(furthest[0], mob.m_20270_(target));
            // The squared distance must be at least 15.9, about 3.99 blocks, whenever WISP_CHARGE
            // is the action.
            if (mob.action() == HauntAction.WISP_CHARGE) h.m_246336_(mob.m_20280_(target) >= 15.9, "Wisp charged while crowded: " + state(mob, target));
            // Each shot's UUID is stored and the shot is removed at once. The set counts every
            // shot only once, and a removed shot cannot reach the target.
            for (Ember shot : h.m_177100_().m_6443_(Ember.class, mob.m_20191_().m_82400_(24), e -> e.m_19749_() == mob)) {
                shots.add(shot.m_20148_()); shot.m_146870_();
            }
        });
        h.m_177306_(192, () -> {
            h.m_246336_(withdrew[0] && furthest[0] >= 4.0, "Wisp did not really escape: max=" + furthest[0] + " " + state(mob, target));
            h.m_246336_(!shots.isEmpty(), "Wisp retreated but never fired: " + state(mob, target));
            // A wisp must never hit with its own body, so directAttempts has to stay at zero for
            // the whole run.
            h.m_246336_(target.directAttempts == 0, "Wisp inflicted a direct melee attack");
            finish(h, mob, target);
        });
    }


    @GameTest(m_177046_ = "test_room", m_177042_ = 160, m_177043_ = "behaviour_memory")
    public static void hidden_target_does_not_update_memory(GameTestHelper h) {
        // The mob and target start 10 blocks apart along z 6.5, with open floor between them.
        Haunt mob = haunt(h, "hollow_shadow", 3, 6); Witness target = witness(h, mob, 13, 6);
        provoke(h, mob, target); trace(h, mob, target, "shadow_memory", 120);
        Vec3[] lastSeen = { null }; boolean[] searched = { false };
        Map<BlockPos, BlockState> originalWall = new LinkedHashMap<>();
        // At tick 18 the remembered position is stored while the target is still visible. Then a
        // wall is built at x 9 and the target is moved to z 12.5 behind it.
        h.m_177306_(18, () -> {
            lastSeen[0] = mob.rememberedTargetPosition();
            h.m_246336_(lastSeen[0] != null && mob.m_142582_(target), "No visible target memory before occlusion: " + state(mob, target));
            // Covers z -4 to 20 and y 1 to 9, 225 positions, wide and tall enough that no sight
            // line passes around or over the wall.
            for (int z = -4; z <= 20; z++) for (int y = 1; y <= 9; y++) {
                BlockPos position = h.m_177449_(new BlockPos(9, y, z));
                originalWall.put(position, h.m_177100_().m_8055_(position));
                h.m_177100_().m_7731_(position, Blocks.f_50069_.m_49966_(), 3);
            }
            place(h, target, 13, 12);
        });
        for (int tick = 22; tick <= 70; tick++) h.m_177306_(tick, () -> {
            h.m_246336_(!mob.m_142582_(target), "Memory fixture lost wall occlusion");
            Vec3 remembered = mob.rememberedTargetPosition();
            // From ticks 22 to 70 the stored memory must stay within a squared distance of 1e-4 of
            // the tick-18 position, even though the target has moved 6 blocks.
            h.m_246336_(remembered != null && remembered.m_82557_(lastSeen[0]) < 1.0E-4,
                    "Hidden target coordinates leaked into memory: " + remembered + " initial=" + lastSeen[0]);
            if (mob.intent() == MobIntent.SEARCH) searched[0] = true;
        });
        h.m_177306_(122, () -> {
            try {
                h.m_246336_(searched[0], "Mob never searched remembered ground");
                // Tick 122 is 104 ticks after the target was hidden at tick 18, so the mob must
                // have dropped its target by then.
                h.m_246336_(mob.m_5448_() == null, "Invisible target memory did not expire within 104 ticks: " + state(mob, target));
                h.m_246336_(target.directAttempts == 0, "Mob hit through memory-test wall");
            } finally { originalWall.forEach((position, block) -> h.m_177100_().m_7731_(position, block, 3)); }
            finish(h, mob, target);
        });
    }

    /**
     * Spawns the king at a block-centred offset. Unlike haunt, it changes no attribute and adds no
     * effect.
     */
    private static PumpkinKing king(GameTestHelper h, double x, double z) {
        PumpkinKing king = LorvaVio.KING.get().m_20615_(h.m_177100_()); place(h, king, x, z);
        king.m_21530_(); h.m_177100_().m_7967_(king); return king;
    }

    @GameTest(m_177046_ = "test_room", m_177042_ = 180, m_177043_ = "behaviour_king_close")
    public static void king_close_combat_always_warns(GameTestHelper h) {
        PumpkinKing king = king(h, 7, 8); Witness target = witness(h, king, 9, 8); provoke(h, king, target);
        trace(h, king, target, "king_close_warning", 140); boolean[] warned = { false }; boolean[] released = { false }; long[] start = { -1 };
        // Calling the king's melee attack hook directly must report no hit and leave
        // directAttempts at zero.
        h.m_177306_(4, () -> h.m_246336_(!king.m_7327_(target) && target.directAttempts == 0, "King retained an instant vanilla melee attack"));
        for (int tick = 5; tick <= 140; tick++) h.m_177306_(tick, () -> {
            h.m_246336_(target.directAttempts == 0, "King dealt untelegraphed melee damage at age " + king.f_19797_);
            // Stores the game time of the first tick seen with SLAM as the warning start.
            if (king.action() == KingAction.SLAM && !warned[0]) { warned[0] = true; start[0] = h.m_177100_().m_46467_(); }
            if (king.action() == KingAction.IMPACT && !released[0]) {
                // The first IMPACT must come at least 35 ticks, 1.75 seconds at 20 ticks per
                // second, after the first SLAM.
                h.m_246336_(warned[0] && h.m_177100_().m_46467_() - start[0] >= 35, "King wave skipped its warning");
                released[0] = true;
            }
        });
        h.m_177306_(142, () -> {
            h.m_246336_(warned[0] && released[0], "King live AI did not complete its close-range wave: " + king.action() + " target=" + king.m_5448_());
            finish(h, king, target);
        });
    }

    @GameTest(m_177046_ = "test_room", m_177042_ = 200, m_177043_ = "behaviour_king_range")
    public static void king_approaches_then_casts_at_range(GameTestHelper h) {
        // Starts 11 blocks apart, so the king must close some distance before it casts.
        PumpkinKing king = king(h, 3, 8); Witness target = witness(h, king, 14, 8); provoke(h, king, target);
        trace(h, king, target, "king_ranged_approach", 170); double startX = king.m_20185_(); Set<UUID> shots = new HashSet<>(); boolean[] warned = { false };
        for (int tick = 3; tick <= 170; tick++) h.m_177306_(tick, () -> {
            if (king.action() == KingAction.EMBER) warned[0] = true;
            // Any Ember owned by the king fails the test unless an EMBER action has already been
            // seen. Each shot is recorded and removed on the tick it is found.
            for (Ember shot : h.m_177100_().m_6443_(Ember.class, king.m_20191_().m_82400_(24), e -> e.m_19749_() == king)) {
                h.m_246336_(warned[0], "King shot without a preceding charge");
                shots.add(shot.m_20148_()); shot.m_146870_();
            }
        });
        h.m_177306_(172, () -> {
            h.m_246336_(king.m_20185_() > startX + 0.5, "King never approached casting distance");
            h.m_246336_(!shots.isEmpty() && king.m_20270_(target) > 3, "King never cast while holding range");
            h.m_246336_(target.directAttempts == 0, "King retained vanilla contact damage");
            // Sets health to 180 and then calls selectAction with fixed arguments. The result must
            // be SUMMON.
            king.m_21153_(180); h.m_246336_(king.selectAction(h.m_177100_(), target, 2, 1) == KingAction.SUMMON, "Phase 2 King without guards did not prioritize SUMMON");
            finish(h, king, target);
        });
    }
}
