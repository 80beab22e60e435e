/*
 * Implements a hostile mob whose behaviour depends on a kind string fixed at construction:
 * scarecrow, reaper, trickster, will_o_wisp or hollow_shadow, with other strings falling to the
 * switch defaults. A synced action id and its start tick drive an action state machine: while an
 * action runs, m_8119_ freezes movement and plays its effects, and when a committed attack
 * finishes it resolves the strike or ember shot and moves to RECOVER. While the haunt is IDLE,
 * three goals compete. CandyGoal lures the trickster to candy corn or bowls, HuntGoal chases,
 * searches, flanks or withdraws using a remembered target position and velocity, and AmbientGoal
 * pauses and roams. Tactical points come from ring searches around the target that
 * resolveTacticalGround grounds and canReachTactical checks, and canReachTactical caches the path
 * it finds so move can reuse it in the same tick.
 */
package dev.lorvavio;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;

public class Haunt extends HollowMonster {
    /**
     * Synced integer holding the ordinal of the current HauntAction; setAction writes it and
     * action() decodes it through HauntAction.fromId.
     */
    private static final EntityDataAccessor<Integer> ACTION = SynchedEntityData.m_135353_(Haunt.class, EntityDataSerializers.f_135028_);
    /**
     * Synced tick at which the current action began; actionProgress measures elapsed time from it,
     * and new trackers of a wisp charge receive it.
     */
    private static final EntityDataAccessor<Long> START = SynchedEntityData.m_135353_(Haunt.class, EntityDataSerializers.f_244073_);
    public final String kind;
    /**
     * Counts down by one per server tick in m_8119_, and beginAttack refuses while it is above
     * zero, so a new haunt waits 35 ticks before its first attack. Actions and hits raise it
     * again, and a loaded value is clamped to 35..100.
     */
    private int cooldown = 35;
    /**
     * A hollow_shadow may only cloak once this reaches zero. It is set to 100 after an attack
     * starts or a hit is taken, 140 after cloaking, 50 after a shadow strike lands and 80 on load.
     */
    private int cloakCooldown = 60;
    /**
     * Yaw fixed when an attack starts. It is reapplied on every tick of a committed action, so the
     * haunt cannot turn mid-swing, and it sets both canStrike's facing cone and the sweep effect's
     * direction.
     */
    private float lockedYaw;
    /**
     * Victim of the current committed action. setAction clears it for any action that is not
     * committed, so it is only non-null between beginAttack and the RECOVER that follows.
     */
    private LivingEntity attackTarget;
    private Vec3 rememberedTargetPosition;
    private Vec3 tacticalDestination;
    /**
     * Smoothed horizontal velocity of the remembered target in blocks per tick; remember never
     * stores a vector longer than 0.5.
     */
    private Vec3 rememberedTargetVelocity = Vec3.f_82478_;
    /**
     * Optional point 2.5 blocks along the lost target's heading. searchProbed ensures only one
     * probe is chosen per sighting, and remember clears both so a new sighting allows a new probe.
     */
    private Vec3 searchProbePoint;
    /**
     * The path cache written by canReachTactical only on success. move reuses the path only in the
     * same tick and for a target within 0.01 blocks of the cached one, and nulls it after every
     * tactical move so it is never used twice.
     */
    private Vec3 cachedTacticalTarget;
    private Path cachedTacticalPath;
    private long cachedTacticalTick = Long.MIN_VALUE;
    private boolean searchProbed;
    private int rememberedTargetId = -1;
    /**
     * Tick of the last remember call. CandyGoal also refreshes it, so time spent on candy does not
     * count toward HuntGoal's 80-tick search limit.
     */
    private long rememberedAt;
    /**
     * Until this tick CandyGoal neither starts nor continues; hits, bowl snacks and abandoned
     * lures push it forward.
     */
    private long candyIgnoreUntil;
    /**
     * Set when a trickster's hit lands; HuntGoal consumes it on its next idle tick to start a
     * mocking retreat, and target changes, lost sight, candy and loading clear it.
     */
    private boolean retreatAfterRecovery;
    /**
     * Holds at most one item, because tryStealSweet returns early unless this is empty and splits
     * off a single item; it is saved, dropped on death or when hit during a taunt.
     */
    private ItemStack stolenSweet = ItemStack.f_41583_;
    /**
     * Shared scratch position for block queries. Each user sets all three coordinates before
     * reading, so a resolveTacticalGround call between uses in the same method does not corrupt a
     * later read.
     */
    private final BlockPos.MutableBlockPos groundCursor = new BlockPos.MutableBlockPos();
    /**
     * Rotations tried in order, straight away from the target first and then widening alternately
     * to each side; findTacticalPoint flips their sign for odd entity ids so neighbouring haunts
     * prefer opposite sides.
     */
    static final double[] WITHDRAW_ANGLES = {0.0, 35.0, -35.0, 65.0, -65.0, 95.0, -95.0};
    private static final double[] SEARCH_ANGLES = {0.0, 35.0, -35.0, 65.0, -65.0};
    /**
     * The 3 back distances times the 4 lateral offsets give the 12 slots that shadowFlankPoint
     * allocates for its candidates.
     */
    private static final double[] FLANK_BACK = {2.8, 1.8, 1.0};
    private static final double[] FLANK_LATERAL = {2.5, -2.5, 3.2, -3.2};
    /**
     * Escape search covers 11 angles, 2 radii and 4 heights, so up to 88 candidates; the orbit
     * ring covers 7 angles, 1 radius and 4 heights, so up to 28.
     */
    private static final double[] WISP_ESCAPE_ANGLES = {0.0, 35.0, -35.0, 65.0, -65.0, 95.0, -95.0, 130.0, -130.0,
            165.0, -165.0};
    private static final double[] WISP_ORBIT_ANGLES = {45.0, 75.0, -45.0, -75.0, 110.0, -110.0, 0.0};
    private static final double[] WISP_HEIGHTS = {1.2, 0.6, 1.6, 0.2};
    private static final double[] WISP_ORBIT_RADII = {4.8};
    private static final double[] WISP_ESCAPE_RADII = {5.0, 4.3};
    /**
     * Floor levels tried in order relative to the desired block: same level, one up, one down, two
     * down.
     */
    private static final int[] GROUND_OFFSETS = {0, 1, -1, -2};
    /**
     * Six blocks, the square root of the 36.0 radius compared in notices and watchedFromAfar.
     */
    static final double DISGUISE_NOTICE = 6.0;
    /**
     * Block light level at or above which a hollow_shadow counts as pinned, a flank point scores
     * -40, and darkestDestination rejects a point while the shadow stands in the dark.
     */
    static final int PINNING_LIGHT = 10;
    /**
     * Eight blocks, the square root of the 64.0 threshold at which HuntGoal starts a reaper's
     * stalk.
     */
    static final double STALK_RANGE = 8.0;

    Vec3 rememberedTargetPosition() {
        return rememberedTargetPosition;
    }

    Vec3 rememberedTargetVelocity() {
        return rememberedTargetVelocity;
    }

    Vec3 searchProbePoint() {
        return searchProbePoint;
    }

    int rememberedTargetId() {
        return rememberedTargetId;
    }

    /**
     * Ticks since the last sighting. With nothing remembered it returns Long.MAX_VALUE, so any age
     * threshold, such as HuntGoal's 80, treats the memory as stale.
     */
    long rememberedTargetAge() {
        return rememberedTargetPosition == null ? Long.MAX_VALUE : m_9236_().m_46467_() - rememberedAt;
    }

    Vec3 tacticalDestination() {
        return tacticalDestination;
    }

    // Records the target's position and a smoothed horizontal velocity, capped at 0.5 blocks per tick.
    private void remember(LivingEntity target) {
        long now = m_9236_().m_46467_();
        // Same target seen again: velocity comes from the displacement since the last sighting. A
        // new or different target instead seeds the velocity from its current motion, capped to
        // 0.5.
        if (rememberedTargetId == target.m_19879_() && rememberedTargetPosition != null) {
            if (now > rememberedAt) {
                // Displacement divided by the elapsed ticks. For example, 3 blocks over 10 ticks
                // gives 0.3 per tick; with an old velocity of 0.1 the blend below gives 0.35 * 0.1
                // + 0.65 * 0.3 = 0.23.
                Vec3 step = target.m_20182_().m_82546_(rememberedTargetPosition).m_82542_(1.0, 0.0, 1.0).m_82490_(1.0 / (now - rememberedAt));
                // A target sighted at the same spot falls back to its own motion vector, so a
                // target sliding in place still yields a heading.
                if (step.m_82556_() < 0.0001) step = target.m_20184_().m_82542_(1.0, 0.0, 1.0);
                // A squared length above 0.25 means more than 0.5 blocks per tick, as after a
                // teleport, and is rescaled to exactly 0.5.
                if (step.m_82556_() > 0.25) step = step.m_82541_().m_82490_(0.5);
                // A fresh step is blended 35% old and 65% new, or taken as-is when there was no
                // old velocity; when both are near zero the old velocity decays by 15% per
                // sighting.
                rememberedTargetVelocity = step.m_82556_() > 0.0001
                        ? rememberedTargetVelocity.m_82556_() < 0.0001 ? step : rememberedTargetVelocity.m_82490_(0.35).m_82549_(step.m_82490_(0.65))
                        : rememberedTargetVelocity.m_82490_(0.85);
            } else {
                // A second sighting within the same tick has no elapsed time to divide by, so the
                // raw displacement is used and only a nonzero step changes the velocity.
                Vec3 step = target.m_20182_().m_82546_(rememberedTargetPosition).m_82542_(1.0, 0.0, 1.0);
                if (step.m_82556_() > 0.0001) {
                    if (step.m_82556_() > 0.25) step = step.m_82541_().m_82490_(0.5);
                    rememberedTargetVelocity = rememberedTargetVelocity.m_82556_() < 0.0001 ? step : rememberedTargetVelocity.m_82490_(0.35).m_82549_(step.m_82490_(0.65));
                }
            }
        } else {
            Vec3 initial = target.m_20184_().m_82542_(1.0, 0.0, 1.0);
            rememberedTargetVelocity = initial.m_82556_() > 0.25 ? initial.m_82541_().m_82490_(0.5) : initial;
        }
        rememberedTargetPosition = target.m_20182_();
        rememberedTargetId = target.m_19879_();
        rememberedAt = now;
        // A new sighting resets the search, so the next loss of sight may choose a fresh probe
        // point along the updated heading.
        searchProbePoint = null;
        searchProbed = false;
    }

    /**
     * Drops all target memory and any maneuver or cached path; rememberedAt is left as is, but
     * rememberedTargetAge reports Long.MAX_VALUE once the position is null. retreatAfterRecovery
     * is not touched, so callers reset it themselves.
     */
    private void forget() {
        rememberedTargetPosition = null;
        rememberedTargetId = -1;
        tacticalDestination = null;
        rememberedTargetVelocity = Vec3.f_82478_;
        searchProbePoint = null;
        searchProbed = false;
        cachedTacticalPath = null;
        cachedTacticalTarget = null;
    }

    /**
     * Horizontal unit vector from the target toward the haunt; when the two share a horizontal
     * spot the normalized vector is degenerate, so the haunt's own facing is used instead.
     */
    Vec3 awayFrom(LivingEntity target) {
        Vec3 away = m_20182_().m_82546_(target.m_20182_()).m_82542_(1.0, 0.0, 1.0).m_82541_();
        return away.m_82556_() < 0.01 ? Vec3.m_82498_(0.0F, m_146908_()) : away;
    }

    /**
     * Returns a standable point near desired, or null. A wisp accepts the exact point if that
     * block has no fluid, has an empty collision shape and its bounding box fits there. Walkers
     * try each GROUND_OFFSETS level for a floor block whose upward face passes the face check,
     * with the feet and head blocks both free of collision and fluid, and the box fitting at the
     * block centre.
     */
    Vec3 resolveTacticalGround(Vec3 desired) {
        if (isWisp()) {
            groundCursor.m_122178_(Mth.m_14107_(desired.f_82479_), Mth.m_14107_(desired.f_82480_), Mth.m_14107_(desired.f_82481_));
            return m_9236_().m_6425_(groundCursor).m_76178_()
                    && m_9236_().m_8055_(groundCursor).m_60812_(m_9236_(), groundCursor).m_83281_()
                    && m_9236_().m_45756_(this, m_6972_(m_20089_()).m_20384_(
                            desired.f_82479_, desired.f_82480_, desired.f_82481_))
                    ? desired : null;
        }
        // Example: desired (10.7, 64.2, -3.4) gives block (10, 64, -4); if block 63 below is a
        // floor and blocks 64 and 65 are open, the result is (10.5, 64, -3.5).
        int bx = Mth.m_14107_(desired.f_82479_);
        int by = Mth.m_14107_(desired.f_82480_);
        int bz = Mth.m_14107_(desired.f_82481_);
        for (int dy : GROUND_OFFSETS) {
            int fy = by + dy;
            groundCursor.m_122178_(bx, fy - 1, bz);
            if (!m_9236_().m_8055_(groundCursor).m_60783_(m_9236_(), groundCursor, Direction.UP))
                continue;
            groundCursor.m_142448_(fy);
            if (!m_9236_().m_8055_(groundCursor).m_60812_(m_9236_(), groundCursor).m_83281_()
                    || !m_9236_().m_6425_(groundCursor).m_76178_())
                continue;
            groundCursor.m_142448_(fy + 1);
            if (!m_9236_().m_8055_(groundCursor).m_60812_(m_9236_(), groundCursor).m_83281_()
                    || !m_9236_().m_6425_(groundCursor).m_76178_())
                continue;
            Vec3 ground = new Vec3(bx + 0.5, fy, bz + 0.5);
            if (m_9236_().m_45756_(this, m_6972_(m_20089_()).m_20384_(
                    ground.f_82479_, ground.f_82480_, ground.f_82481_))) return ground;
        }
        return null;
    }

    /**
     * Wisps skip pathfinding entirely. Walkers accept a path that passes its own reach check, or
     * one ending within 1.75 blocks of the candidate (3.0625 squared) but at least 0.8 blocks from
     * the haunt (0.64), so a path that stops at the haunt's feet does not count.
     */
    private boolean canReachTactical(Vec3 candidate) {
        if (isWisp()) return true;
        Path path = f_21344_.m_7864_(BlockPos.m_274446_(candidate), 0);
        if (path == null) return false;
        Node end = path.m_77395_();
        boolean reachable = path.m_77403_()
                || end != null && candidate.m_82531_(end.f_77271_ + 0.5, end.f_77272_, end.f_77273_ + 0.5) <= 3.0625
                && m_20182_().m_82531_(end.f_77271_ + 0.5, end.f_77272_, end.f_77273_ + 0.5) >= 0.64;
        // Caching the path with the current tick lets move in the same tick reuse it instead of
        // building an identical path again.
        if (reachable) {
            cachedTacticalPath = path;
            cachedTacticalTarget = candidate;
            cachedTacticalTick = m_9236_().m_46467_();
        }
        return reachable;
    }

    /**
     * Tries points desiredDistance from the target along the away direction rotated by each angle,
     * mirrored for odd ids, and returns the first grounded, reachable one. Points within 0.8
     * blocks of the haunt, or nearer the target than minDist, are rejected.
     */
    Vec3 findTacticalPoint(LivingEntity target, double desiredDistance, double[] anglesDeg) {
        Vec3 base = awayFrom(target);
        double sign = (m_19879_() & 1) == 0 ? 1.0 : -1.0;
        // minDist keeps a retreat from ending closer than the haunt already is. At 2 blocks with
        // desiredDistance 3.5 it is min(2.2, 2.6) = 2.2, so at least 4.84 squared; at 3 blocks
        // with 2.6 it is min(3.2, 1.7) = 1.7. The floor of 1.0 squared applies to tiny values.
        double minDist = Math.min(Math.sqrt(m_20280_(target)) + 0.2, desiredDistance - 0.9);
        double minDistSqr = Math.max(1.0, minDist * minDist);
        for (double angle : anglesDeg) {
            Vec3 rotated = angle == 0.0 ? base : base.m_82524_((float) Math.toRadians(angle * sign));
            Vec3 candidate = resolveTacticalGround(
                    target.m_20182_().m_82549_(rotated.m_82490_(desiredDistance)));
            if (candidate != null
                    && candidate.m_82557_(m_20182_()) >= 0.64
                    && candidate.m_82557_(target.m_20182_()) >= minDistSqr
                    && canReachTactical(candidate)) return candidate;
        }
        return null;
    }

    /**
     * Only a valid player triggers this. Other living haunts within 10 blocks of this one's box
     * that have no target, are IDLE, are not disguised and can see the player receive this haunt's
     * memory of the player and take it as their target.
     */
    private void alertAllies(LivingEntity victim) {
        if (!(victim instanceof Player player) || !validTarget(player)) return;
        m_9236_().m_6443_(Haunt.class, m_20191_().m_82400_(10.0),
                ally -> ally != this
                        && ally.m_6084_()
                        && !ally.m_21525_()
                        && ally.m_5448_() == null
                        && ally.action() == HauntAction.IDLE
                        && !ally.disguised()
                        && ally.m_142582_(player))
                .forEach(ally -> {
                    ally.remember(player);
                    ally.m_6710_(player);
                });
    }

    /**
     * kind is assigned only after the superclass constructor returns, so any override reached from
     * inside that constructor sees null; the sound switches map a null kind to their default
     * branch.
     */
    public Haunt(EntityType<? extends Zombie> type, Level level, String kind) {
        super(type, level);
        this.kind = kind;
        // The argument is ignored by the override below, so only tricksters end up baby.
        m_6863_(kind.equals("trickster"));
        if ("scarecrow".equals(kind)) setIntent(MobIntent.POSE);
        // Wisps get flying movement and navigation and m_20242_(true), which m_8119_ repeats every
        // tick.
        if (isWisp()) {
            f_21342_ = new FlyingMoveControl(this, 15, true);
            f_21344_ = new FlyingPathNavigation(this, level);
            m_20242_(true);
        }
    }

    public boolean isWisp() {
        return "will_o_wisp".equals(kind);
    }

    /**
     * Per-kind attribute values on top of the zombie defaults: the first is 44 for reapers, 32 for
     * scarecrows, 16 for wisps and 20 otherwise. The fifth value, 28.0, matches the 784.0 (28
     * squared) upper range in watchedFromAfar.
     */
    public static AttributeSupplier.Builder attributes(String kind) {
        return Zombie.m_34328_().m_22268_(Attributes.f_22276_, kind.equals("reaper") ? 44.0 : kind.equals("scarecrow") ? 32.0 : kind.equals("will_o_wisp") ? 16.0 : 20.0).m_22268_(Attributes.f_22281_, kind.equals("reaper") ? 7.0 : kind.equals("scarecrow") ? 6.0 : 3.0)
                .m_22268_(Attributes.f_22279_, kind.equals("scarecrow") ? 0.19 : kind.equals("hollow_shadow") ? 0.29 : 0.24).m_22268_(Attributes.f_22280_, 0.3).m_22268_(Attributes.f_22277_, 28.0).m_22268_(Attributes.f_22287_, 0.0);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Both synced values must be defined here before setAction or action() can read or write
        // them.
        f_19804_.m_135372_(ACTION, 0);
        f_19804_.m_135372_(START, 0L);
    }

    /**
     * Lower numbers take precedence, so CandyGoal at 1 preempts HuntGoal at 2 and a tempted
     * trickster pursues candy rather than its target; AmbientGoal only runs with no valid target.
     * Retaliation targeting comes first, then the nearest player, filtered by notices.
     */
    protected void m_8099_() {
        f_21345_.m_25352_(0, new FloatGoal(this));
        f_21345_.m_25352_(1, new CandyGoal());
        f_21345_.m_25352_(2, new HuntGoal());
        f_21345_.m_25352_(5, new AmbientGoal());
        f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, 10, true, false, this::notices));
    }

    /**
     * True only for a scarecrow whose intent is POSE while it performs no action; any action sets
     * WATCH, which ends the disguise.
     */
    boolean disguised() {
        return "scarecrow".equals(kind) && intent() == MobIntent.POSE && action() == HauntAction.IDLE;
    }

    /**
     * A disguised scarecrow only accepts candidates within 6 blocks (36 squared); everything else
     * notices at whatever range the targeting goal allows.
     */
    boolean notices(LivingEntity candidate) {
        return !disguised() || m_20280_(candidate) <= 36.0;
    }

    /**
     * Only scarecrows are ever watched. Any valid player 6 to 28 blocks away within its line of
     * sight counts, and AmbientGoal uses this to keep the scarecrow frozen in its pose.
     */
    boolean watchedFromAfar() {
        if (!"scarecrow".equals(kind)) return false;
        for (Player p : m_9236_().m_6907_())
            if (validTarget(p)) {
                double d = m_20280_(p);
                // Seen from beyond the notice radius but within follow range.
                if (d > 36.0 && d <= 784.0 && m_142582_(p)) return true;
            }
        return false;
    }

    // HuntGoal's APPROACH destination for the scarecrow: a point ahead of the
    // target along its remembered motion. Motion away from the haunt is removed,
    // so it leads the target without chasing its retreat; a close or still
    // target is approached directly.
    Vec3 scarecrowInterceptPoint(LivingEntity target) {
        // The remembered velocity is used when it exceeds 0.05 blocks per tick, otherwise the
        // target's own horizontal motion, and it is capped at 0.5 either way.
        double distSqr = m_20280_(target);
        Vec3 vel = rememberedTargetVelocity.m_82556_() > 0.0025
                ? rememberedTargetVelocity
                : target.m_20184_().m_82542_(1.0, 0.0, 1.0);
        if (vel.m_82556_() > 0.25) vel = vel.m_82541_().m_82490_(0.5);
        Vec3 toTarget = target.m_20182_().m_82546_(m_20182_()).m_82542_(1.0, 0.0, 1.0);
        // Only the part of the velocity pointing back toward the haunt is subtracted; sideways and
        // receding motion stay in the lead. For example, with the target due +x and velocity
        // (-0.2, 0, 0.3), closing is -0.2 and the velocity becomes (0, 0, 0.3).
        if (toTarget.m_82556_() > 0.0001) {
            Vec3 dirToTarget = toTarget.m_82541_();
            double closing = vel.m_82526_(dirToTarget);
            if (closing < 0.0) vel = vel.m_82546_(dirToTarget.m_82490_(closing));
        }
        if (distSqr <= 9.0 || vel.m_82556_() <= 0.0025) return target.m_20182_();
        // Lead time is 1.4 ticks per block of distance, clamped to 2..6. At 4 blocks that is 5.6
        // ticks, beyond about 4.3 blocks it stays at 6, so at the 0.5 cap the lead is at most 3
        // blocks.
        double leadTicks = Mth.m_14008_(Math.sqrt(distSqr) * 1.4, 2.0, 6.0);
        Vec3 ground = resolveTacticalGround(target.m_20182_().m_82549_(vel.m_82490_(leadTicks)));
        // A lead point without ground, or more than 4 blocks from the target,
        // falls back to the target itself.
        return ground == null || ground.m_82557_(target.m_20182_()) > 16.0
                ? target.m_20182_() : ground;
    }

    // Scores flank points around the target, preferring dark ground outside its
    // view, and returns the best-scored one navigation can reach.
    Vec3 shadowFlankPoint(LivingEntity target) {
        // Candidates sit behind the target along the away direction at each FLANK_BACK depth and
        // to the side at each FLANK_LATERAL offset, mirrored by entity id parity. Points that do
        // not ground, or lie within 0.8 blocks of the haunt, are dropped.
        Vec3 away = awayFrom(target);
        Vec3 right = new Vec3(-away.f_82481_, 0.0, away.f_82479_); // 90deg from away: the lateral lane
        Vec3 look = target.m_20154_().m_82542_(1.0, 0.0, 1.0).m_82541_();
        double prefSign = (m_19879_() & 1) == 0 ? 1.0 : -1.0;
        double currentDistSqr = m_20280_(target);
        Vec3[] candidates = new Vec3[FLANK_BACK.length * FLANK_LATERAL.length];
        double[] scores = new double[candidates.length];
        int count = 0;
        for (double back : FLANK_BACK)
            for (double baseLat : FLANK_LATERAL) {
                double lateral = baseLat * prefSign;
                Vec3 ground = resolveTacticalGround(target.m_20182_().m_82549_(
                        away.m_82490_(back)).m_82549_(right.m_82490_(lateral)));
                if (ground == null || ground.m_82557_(m_20182_()) < 0.64) continue;
                // The cursor is reset here because resolveTacticalGround just moved it.
                groundCursor.m_122178_(Mth.m_14107_(ground.f_82479_), Mth.m_14107_(ground.f_82480_), Mth.m_14107_(ground.f_82481_));
                int blockLight = m_9236_().m_45517_(LightLayer.BLOCK, groundCursor);
                // Dark ground scores 2 per level below 10, so light 3 gives 14, while lit ground
                // scores -40. The look term then adds up to +6 for a point directly behind the
                // target's gaze and subtracts up to 6 for one in front.
                double score = blockLight >= PINNING_LIGHT ? -40.0 : (PINNING_LIGHT - blockLight) * 2.0;
                score += -look.m_82526_(ground.m_82546_(target.m_20182_()).m_82542_(1.0, 0.0, 1.0).m_82541_()) * 6.0
                        // among equals, take the preferred lane.
                        + (lateral * prefSign > 0.0 ? 0.05 : 0.0)
                        // deep flanks are preferred while far, shallow ones once close.
                        + (currentDistSqr > 36.0 ? (back > 2.2 ? 0.25 : 0.0) : (back < 2.0 ? 0.35 : 0.0));
                candidates[count] = ground;
                scores[count++] = score;
            }
        // Try candidates best-first; without AI, fall back to the best one that isn't lit.
        Vec3 bestFallback = null;
        // Repeated best-first selection: each pass takes the highest remaining score, nulls it out
        // and tries a path, so at most 12 path searches run.
        for (int step = 0; step < count; step++) {
            int bestIdx = -1;
            double bestScore = Double.NEGATIVE_INFINITY;
            for (int i = 0; i < count; i++)
                if (candidates[i] != null && scores[i] > bestScore) {
                    bestScore = scores[i];
                    bestIdx = i;
                }
            if (bestIdx < 0) break;
            Vec3 chosen = candidates[bestIdx];
            candidates[bestIdx] = null;
            // Any lit candidate scores at most -40 + 6 + 0.05 + 0.35, so the -20 bar makes the
            // fallback the best unlit point in score order.
            if (bestFallback == null && bestScore > -20.0) bestFallback = chosen;
            if (canReachTactical(chosen)) return chosen;
        }
        return m_21525_() ? bestFallback : null;
    }

    // Picks an open point in the air around the target: an orbit ring while the
    // wisp holds range and waits on its cooldown, an escape ring otherwise. The
    // rotation direction alternates per entity.
    Vec3 wispTacticalPoint(LivingEntity target) {
        // Orbiting applies while the wisp is 4 to 6.5 blocks away (16 to 42.25 squared) and its
        // cooldown is above 12; otherwise it uses the wider escape ring.
        Vec3 base = awayFrom(target);
        double sign = (m_19879_() & 1) == 0 ? 1.0 : -1.0;
        double distSqr = m_20280_(target);
        boolean orbiting = distSqr >= 16.0 && distSqr <= 42.25 && cooldown > 12;
        double[] angles = orbiting ? WISP_ORBIT_ANGLES : WISP_ESCAPE_ANGLES;
        double[] radii = orbiting ? WISP_ORBIT_RADII : WISP_ESCAPE_RADII;
        for (double angle : angles) {
            Vec3 rotated = angle == 0.0 ? base : base.m_82524_((float) Math.toRadians(angle * sign));
            for (double radius : radii) {
                for (double dy : WISP_HEIGHTS) {
                    // The point at 60% of the radius must be open air, a simple check that the way
                    // toward the candidate is not blocked halfway.
                    Vec3 mid = target.m_20182_().m_82549_(rotated.m_82490_(radius * 0.6)).m_82520_(0.0, dy, 0.0);
                    groundCursor.m_122178_(Mth.m_14107_(mid.f_82479_), Mth.m_14107_(mid.f_82480_), Mth.m_14107_(mid.f_82481_));
                    if (!m_9236_().m_6425_(groundCursor).m_76178_()
                            || !m_9236_().m_8055_(groundCursor).m_60812_(m_9236_(), groundCursor).m_83281_())
                        continue;
                    Vec3 candidate = target.m_20182_().m_82549_(rotated.m_82490_(radius)).m_82520_(0.0, dy, 0.0);
                    // Candidates must stay at least 4 blocks from the target and pass the wisp
                    // branch of resolveTacticalGround, which requires an open block and room for
                    // the box.
                    if (candidate.m_82557_(target.m_20182_()) >= 16.0
                            && resolveTacticalGround(candidate) != null) return candidate;
                }
            }
        }
        // With no ring point open, the wisp tries 4.5 blocks straight away and 1 up; if that fails
        // it returns its own position, which keeps it in place.
        Vec3 fallback = target.m_20182_().m_82549_(base.m_82490_(4.5)).m_82520_(0.0, 1.0, 0.0);
        return resolveTacticalGround(fallback) != null ? fallback : m_20182_();
    }

    /**
     * TAUNT is not a committed action, so it ends through the normal progress check in m_8119_; a
     * hit while it runs stuns the trickster in m_6469_.
     */
    void taunt() {
        f_21344_.m_26573_();
        setAction(HauntAction.TAUNT);
        m_5496_(SoundEvents.f_11944_, 0.8F, 1.7F);
    }

    void emerge() {
        setAction(HauntAction.EMERGE);
        // Raising the cooldown to the emerge duration plus 12 keeps the haunt from attacking for
        // 12 ticks after it finishes emerging.
        cooldown = Math.max(cooldown, HauntAction.EMERGE.duration + 12);
        m_5496_(SoundEvents.f_144206_, 0.9F, 0.6F);
    }

    @Override
    protected SoundEvent m_7660_() {
        return switch (kind == null ? "" : kind) {
            case "scarecrow" -> SoundEvents.f_11992_;
            case "reaper" -> SoundEvents.f_12383_;
            case "trickster" -> SoundEvents.f_12591_;
            default -> super.m_7660_();
        };
    }

    /**
     * Hollow shadows and wisps make no step sound; scarecrows step louder than the rest,
     * tricksters at a higher pitch and reapers lower.
     */
    protected void m_7355_(BlockPos pos, BlockState state) {
        if (!"hollow_shadow".equals(kind) && !isWisp())
            m_5496_(m_7660_(), "scarecrow".equals(kind) ? 0.25F : 0.15F,
                    "trickster".equals(kind) ? 1.5F : "reaper".equals(kind) ? 0.7F : 1.0F);
    }

    protected boolean m_5884_() {
        return !isWisp() && !"scarecrow".equals(kind);
    }

    @Override
    protected boolean m_7593_() {
        return false;
    }

    public boolean m_6040_() {
        return true;
    }

    @Override
    public boolean m_5825_() {
        return isWisp() || super.m_5825_();
    }

    @Override
    public void m_6863_(boolean baby) {
        // Whatever value is passed, only a trickster is set baby.
        super.m_6863_("trickster".equals(kind));
    }

    @Override
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        // Wisps always return false here; every other kind defers to the superclass.
        return isWisp() ? false : super.m_142535_(distance, multiplier, source);
    }

    @Override
    public void m_7023_(Vec3 input) {
        // Any non-IDLE action replaces the travel input with zero; together with the velocity
        // clamp in m_8119_ this holds the haunt still during its actions.
        super.m_7023_(action() != HauntAction.IDLE ? Vec3.f_82478_ : input);
    }

    public HauntAction action() {
        return HauntAction.fromId(f_19804_.m_135370_(ACTION));
    }

    @Override
    public void m_6457_(ServerPlayer player) {
        super.m_6457_(player);
        // A player reached by this call during a wisp charge gets its own CHARGE effect with the
        // original START tick, so the effect shows at the point the charge actually reached.
        if (action() == HauntAction.WISP_CHARGE)
            BroomNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                    new VisualEffect(EffectPattern.Kind.CHARGE, m_9236_().m_46472_().m_135782_(),
                            m_20182_(), 0.7F, HauntAction.WISP_CHARGE.duration, m_19879_(),
                            f_19804_.m_135370_(START)));
    }

    /**
     * Progress is (now - START + partial) / duration, clamped to 0..1. For example, 5 ticks into a
     * 20-tick action with partial 0.5 gives 0.275; IDLE always reports 0.
     */
    public float actionProgress(float partial) {
        return action() == HauntAction.IDLE ? 0.0F : Mth.m_14036_((m_9236_().m_46467_() - f_19804_.m_135370_(START) + partial) / action().duration, 0.0F, 1.0F);
    }

    /**
     * Compares against the tick stored by revealAndInterrupt; a haunt never revealed reads 0 for
     * the missing key and so is not revealed.
     */
    public boolean revealed() {
        return m_9236_().m_46467_() < getPersistentData().m_128454_("HollowRevealedUntil");
    }

    private void setAction(HauntAction value) {
        // START is rewritten even when the same action is set again, so re-setting an action
        // restarts its progress.
        f_19804_.m_135381_(ACTION, value.ordinal());
        f_19804_.m_135381_(START, m_9236_().m_46467_());
        m_21573_().m_26573_();
        if (value != HauntAction.IDLE) setIntent(MobIntent.WATCH);
        // Only attack sequences keep their attack target.
        if (!committed(value)) attackTarget = null;
    }

    /**
     * The five attack actions; only these keep attackTarget and resolve a strike when their
     * progress completes.
     */
    static boolean committed(HauntAction action) {
        return action == HauntAction.RAKE || action == HauntAction.WISP_CHARGE || action == HauntAction.SHADOW_STRIKE || action == HauntAction.TRICK || action == HauntAction.REAP;
    }

    /**
     * Compared squared elsewhere: 3.2 gives 10.24 for the reaper, 2.6 gives 6.76, 1.9 gives 3.61
     * and 2.3 gives 5.29.
     */
    double strikeReach() {
        return "reaper".equals(kind) ? 3.2 : "scarecrow".equals(kind) ? 2.6 : "trickster".equals(kind) ? 1.9 : 2.3;
    }

    /**
     * The default branch gives TRICK to tricksters and to any kind not listed.
     */
    HauntAction attackKind() {
        return switch (kind) {
            case "scarecrow" -> HauntAction.RAKE;
            case "will_o_wisp" -> HauntAction.WISP_CHARGE;
            case "hollow_shadow" -> HauntAction.SHADOW_STRIKE;
            case "reaper" -> HauntAction.REAP;
            default -> HauntAction.TRICK;
        };
    }

    // The mod's own sweets plus a set of vanilla foods.
    static boolean isStealableSweet(ItemStack stack) {
        // An empty stack is never stealable.
        if (stack.m_41619_()) return false;
        return stack.m_150930_(LorvaVio.item("candy_corn"))
                || stack.m_150930_(LorvaVio.item("toffee_apple"))
                || stack.m_150930_(Items.f_42572_) || stack.m_150930_(Items.f_42687_)
                || stack.m_150930_(Items.f_42780_) || stack.m_150930_(Items.f_151079_)
                || stack.m_150930_(Items.f_42501_) || stack.m_150930_(Items.f_42410_)
                || stack.m_150930_(Items.f_42787_);
    }

    ItemStack stolenSweet() {
        return stolenSweet;
    }

    void stealOneSweet(Player player) {
        tryStealSweet(player);
    }

    // Takes one sweet from the player's inventory while the trickster holds
    // none; it is dropped again on death or when hit while taunting.
    void tryStealSweet(Player player) {
        // Searches the first inventory list and then the second, and takes a single item from the
        // first stealable stack, which shrinks that stack by one; the message and particles
        // confirm the theft.
        if (!stolenSweet.m_41619_()) return;
        for (NonNullList<ItemStack> list : List.of(player.m_150109_().f_35974_, player.m_150109_().f_35976_))
            for (ItemStack stack : list)
                if (isStealableSweet(stack)) {
                    stolenSweet = stack.m_41620_(1);
                    m_5496_(SoundEvents.f_11949_, 0.55F, 1.8F);
                    m_5496_(SoundEvents.f_12019_, 0.8F, 1.5F);
                    player.m_5661_(Component.m_237115_("message.halloween.trickster_steal"), true);
                    if (m_9236_() instanceof ServerLevel server)
                        server.m_8767_(new ItemParticleOption(ParticleTypes.f_123752_, stolenSweet),
                                m_20185_(), m_20188_(), m_20189_(), 3, 0.15, 0.1, 0.15, 0.02);
                    return;
                }
    }

    boolean beginAttack(LivingEntity target) {
        // Client side, dead, busy or cooling-down haunts never start an attack, and nothing is
        // changed when these checks fail.
        if (m_9236_().f_46443_ || !m_6084_() || action() != HauntAction.IDLE || cooldown > 0) return false;
        if (!validTarget(target) || !m_142582_(target)) return false;
        // Wisps attack from range, up to 14 blocks (196 squared); others need the target within
        // strikeReach.
        double reachSqr = isWisp() ? 196.0 : strikeReach() * strikeReach();
        if (m_20280_(target) > reachSqr) return false;
        m_6710_(target);
        attackTarget = target;
        remember(target);
        alertAllies(target);
        // Starting an attack drops the cloaking effect and blocks recloaking for 100 ticks, so a
        // shadow is visible while it swings.
        m_21195_(MobEffects.f_19609_);
        cloakCooldown = 100;
        // atan2 of the z and x offsets in degrees, minus 90, converts to yaw. A target due +z
        // gives atan2(1, 0) = 90 degrees and a yaw of 0, the same convention canStrike uses to
        // rebuild the facing vector.
        lockedYaw = (float) (Math.atan2(target.m_20189_() - m_20189_(), target.m_20185_() - m_20185_()) * 180.0 / Math.PI) - 90.0F;
        m_146922_(lockedYaw);
        f_20883_ = lockedYaw;
        // setAction comes after attackTarget is set and attackKind is a committed action, so the
        // target survives the call.
        setAction(attackKind());
        if (isWisp())
            VisualEffect.send((ServerLevel) m_9236_(), EffectPattern.Kind.CHARGE, m_20182_(),
                    0.7F, HauntAction.WISP_CHARGE.duration, m_19879_());
        m_5496_(isWisp() ? SoundEvents.f_11701_ : kind.equals("reaper") ? SoundEvents.f_12559_ : kind.equals("scarecrow") ? SoundEvents.f_12630_ : kind.equals("trickster") ? SoundEvents.f_11945_ : SoundEvents.f_12228_, 0.55F, kind.equals("trickster") ? 1.6F : 0.7F);
        return true;
    }

    /**
     * Requires a non-null entity that is not removed, lives in this haunt's level and is alive,
     * and that passes the two state checks, the second applying only to players.
     */
    private boolean validTarget(LivingEntity target) {
        return target != null && !target.m_213877_() && target.m_9236_() == m_9236_() && target.m_6084_() && !target.m_5833_() && (!(target instanceof Player p) || !p.m_7500_());
    }

    // Checks reach, height, sight and the locked facing cone at strike time.
    boolean canStrike(LivingEntity victim) {
        // At strike time the victim must still be within strikeReach and 1.5 blocks of height. The
        // facing cone needs a dot product of at least 0.5, within 60 degrees of lockedYaw, or 0.35
        // for the reaper, about 69.5 degrees.
        if (!validTarget(victim) || m_20280_(victim) > strikeReach() * strikeReach()) return false;
        if (Math.abs(victim.m_20186_() - m_20186_()) > 1.5) return false;
        if (!m_142582_(victim)) return false;
        Vec3 facing = Vec3.m_82498_(0.0F, lockedYaw);
        Vec3 offset = victim.m_20182_().m_82546_(m_20182_()).m_82542_(1.0, 0.0, 1.0).m_82541_();
        return facing.m_82526_(offset) >= ("reaper".equals(kind) ? 0.35 : 0.5);
    }

    @Override
    public boolean m_7301_(MobEffectInstance effect) {
        MobEffect type = effect.m_19544_();
        // The effect that reaper hits apply cannot be applied to reapers, hollow shadows or wisps,
        // and wisps also reject a second effect.
        if (type == MobEffects.f_19615_ && ("reaper".equals(kind) || "hollow_shadow".equals(kind) || isWisp())) return false;
        if (type == MobEffects.f_19614_ && isWisp()) return false;
        return super.m_7301_(effect);
    }

    @Override
    public boolean m_7327_(Entity entity) {
        // Contact with a living entity only starts an attack; damage comes later from
        // super.m_7327_ when the action completes in m_8119_.
        return entity instanceof LivingEntity l && beginAttack(l);
    }

    void revealAndInterrupt(int duration) {
        // Read before the cloak is removed on the next line; reading it afterwards would always
        // give false.
        boolean wasCloaked = "hollow_shadow".equals(kind) && m_21023_(MobEffects.f_19609_);
        m_21195_(MobEffects.f_19609_);
        // Stored in persistent data as an absolute tick, which revealed() and the shadow's
        // cloaking check compare against.
        getPersistentData().m_128356_("HollowRevealedUntil", m_9236_().m_46467_() + duration);
        m_7292_(new MobEffectInstance(MobEffects.f_19619_, duration));
        // Only a cloaked shadow or a haunt mid wisp charge, reap or shadow strike is stunned;
        // other actions continue, and a stun carries a 60-tick cooldown.
        if (wasCloaked || action() == HauntAction.WISP_CHARGE || action() == HauntAction.REAP || action() == HauntAction.SHADOW_STRIKE) {
            setAction(HauntAction.STUNNED);
            cooldown = 60;
        }
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Scarecrows take 1.5 times damage from sources in the checked damage-type tag.
        boolean hit = super.m_6469_(source, kind != null && kind.equals("scarecrow")
                && source.m_269533_(DamageTypeTags.f_268745_) ? amount * 1.5F : amount);
        if (hit && !m_9236_().f_46443_) {
            // A valid living attacker is remembered and shared with allies. Only without one does
            // a posing, idle scarecrow awaken, and its cooldown is raised so it cannot attack
            // until 6 ticks after awakening ends.
            if (source.m_7639_() instanceof LivingEntity attacker && validTarget(attacker)) {
                remember(attacker);
                alertAllies(attacker);
            } else if ("scarecrow".equals(kind) && intent() == MobIntent.POSE && action() == HauntAction.IDLE) {
                setAction(HauntAction.AWAKEN);
                cooldown = Math.max(cooldown, HauntAction.AWAKEN.duration + 6);
            }
            // Any hit makes a trickster ignore candy for 45 ticks and strips the cloak; a
            // DISTRACTED haunt is snapped back to IDLE with a 25-tick cooldown.
            if ("trickster".equals(kind)) candyIgnoreUntil = m_9236_().m_46467_() + 45L;
            m_21195_(MobEffects.f_19609_);
            cloakCooldown = 100;
            if (action() == HauntAction.DISTRACTED) {
                setAction(HauntAction.IDLE);
                cooldown = 25;
            }
            // Checked after the DISTRACTED branch, and the two cannot both apply since the action
            // is one value.
            if (action() == HauntAction.TAUNT) {
                // A hit during the taunt stuns the trickster and makes it drop
                // its stolen sweet, or a candy corn when a player struck it.
                setAction(HauntAction.STUNNED);
                cooldown = 40;
                m_5496_(SoundEvents.f_11948_, 0.6F, 1.5F);
                if (!stolenSweet.m_41619_()) {
                    m_19983_(stolenSweet);
                    stolenSweet = ItemStack.f_41583_;
                    if (source.m_7639_() instanceof Player p)
                        p.m_5661_(Component.m_237115_("message.halloween.trickster_drop"), true);
                } else if (source.m_7639_() instanceof Player p) {
                    m_19983_(new ItemStack(LorvaVio.item("candy_corn")));
                    p.m_5661_(Component.m_237115_("message.halloween.trickster_drop"), true);
                }
            }
        }
        return hit;
    }

    @Override
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
        super.m_7472_(source, looting, recentlyHit);
        // The stolen sweet drops alongside normal loot and the field is emptied so it cannot be
        // dropped twice.
        if (!stolenSweet.m_41619_()) {
            m_19983_(stolenSweet);
            stolenSweet = ItemStack.f_41583_;
        }
    }

    boolean acceptCandy(ItemEntity candy) {
        // Only an idle, living trickster on the server eats, and only visible candy corn within
        // 1.5 blocks (2.25 squared).
        if (m_9236_().f_46443_ || !m_6084_() || !"trickster".equals(kind) || action() != HauntAction.IDLE || !candy.m_6084_() || !candy.m_32055_().m_150930_(LorvaVio.item("candy_corn")) || m_20280_(candy) > 2.25 || !m_142582_(candy)) return false;
        // One item is removed from a copy of the stack, then the item entity is discarded if
        // nothing remains or given the smaller stack otherwise.
        ItemStack remainder = candy.m_32055_().m_41777_();
        remainder.m_41774_(1);
        if (remainder.m_41619_())
            candy.m_146870_();
        else candy.m_32045_(remainder);
        // Eating drops the target and all memory, so after DISTRACTED ends HuntGoal has nothing to
        // chase until targeting finds a player again.
        setAction(HauntAction.DISTRACTED);
        m_6710_(null);
        forget();
        retreatAfterRecovery = false;
        cooldown = 50;
        m_5496_(SoundEvents.f_11912_, 0.7F, 1.4F);
        return true;
    }

    // Candy at another height, in lava or burning is skipped; otherwise it must
    // be within reach or at the end of a path.
    boolean canReachCandy(ItemEntity item) {
        // Candy within 1.5 blocks counts at once. While off the ground the haunt only requires the
        // candy's spot to ground, and otherwise a path must reach or end within 1.5 blocks of the
        // candy.
        if (Math.abs(item.m_20186_() - m_20186_()) > 1.5 || item.m_20077_()
                || item.m_6060_()) return false;
        if (m_20280_(item) <= 2.25) return true;
        if (!m_20096_()) return resolveTacticalGround(item.m_20182_()) != null;
        Path path = f_21344_.m_6570_(item, 0);
        if (path == null) return false;
        Node end = path.m_77395_();
        return path.m_77403_() ||
                end != null && item.m_20182_().m_82531_(end.f_77271_ + 0.5, end.f_77272_, end.f_77273_ + 0.5) <= 2.25;
    }

    // A candy bowl with candy left, at about the same height and in clear view.
    boolean validBowl(BlockPos pos) {
        // A candy bowl with candy left, at about the haunt's height, and in clear view from its
        // eyes.
        if (Math.abs(pos.m_123342_() - m_20186_()) > 1.5) return false;
        BlockState state = m_9236_().m_8055_(pos);
        if (!state.m_60713_(LorvaVio.block("candy_bowl")) || state.m_61143_(RelicBlock.CANDY) <= 0)
            return false;
        return PumpkinKing.clearLine(m_9236_(), m_146892_(), Vec3.m_82512_(pos), this);
    }

    /**
     * A bowl within 2.2 blocks of its centre (4.84 squared) counts at once; otherwise the same
     * airborne and path rules as canReachCandy apply, with accuracy 1.
     */
    boolean canReachCandyBowl(BlockPos pos) {
        if (!validBowl(pos)) return false;
        Vec3 center = Vec3.m_82539_(pos);
        if (m_20182_().m_82557_(center) <= 4.84) return true;
        if (!m_20096_()) return resolveTacticalGround(center) != null;
        Path path = f_21344_.m_7864_(pos, 1);
        if (path == null) return false;
        Node end = path.m_77395_();
        return path.m_77403_() ||
                end != null && center.m_82531_(end.f_77271_ + 0.5, end.f_77272_, end.f_77273_ + 0.5) <= 4.84;
    }

    boolean acceptCandyBowl(BlockPos pos) {
        if (m_9236_().f_46443_ || !m_6084_() || !"trickster".equals(kind)
                || action() != HauntAction.IDLE || !validBowl(pos)
                || m_20182_().m_82557_(Vec3.m_82539_(pos)) > 4.84) return false;
        // Takes one candy from the bowl by lowering its CANDY property, writes the state with
        // update flags 3 and notifies neighbouring blocks.
        BlockState state = m_9236_().m_8055_(pos);
        int count = state.m_61143_(RelicBlock.CANDY);
        m_9236_().m_7731_(pos, state.m_61124_(RelicBlock.CANDY, count - 1), 3);
        m_9236_().m_46717_(pos, state.m_60734_());
        setAction(HauntAction.DISTRACTED);
        m_6710_(null);
        forget();
        retreatAfterRecovery = false;
        // A bowl gives a longer cooldown and a 100-tick candy break, so the trickster does not
        // drain a bowl back to back.
        cooldown = 60;
        candyIgnoreUntil = m_9236_().m_46467_() + 100L;
        m_5496_(SoundEvents.f_11912_, 0.7F, 1.4F);
        m_5496_(SoundEvents.f_11944_, 0.65F, 1.75F);
        if (m_9236_() instanceof ServerLevel server) {
            server.m_8767_(ParticleTypes.f_123750_, m_20185_(), m_20188_() + 0.2,
                    m_20189_(), 3, 0.2, 0.15, 0.2, 0.01);
            server.m_8767_(ParticleTypes.f_123748_, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5,
                    pos.m_123343_() + 0.5, 6, 0.25, 0.2, 0.25, 0.02);
        }
        return true;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Wisp particles only show on the client every 5 ticks, while the m_20916_-style field
        // f_20919_ is 0 and the wisp is not emerging.
        if (isWisp()) {
            m_20242_(true);
            if (m_9236_().f_46443_ && f_20919_ == 0 && f_19797_ % 5 == 0 && action() != HauntAction.EMERGE) m_9236_().m_7106_(ParticleTypes.f_123745_, m_20208_(0.4), m_20186_() + 0.4, m_20262_(0.4), 0.0, 0.01, 0.0);
        }
        // Everything after this return runs on the server only.
        if (m_9236_().f_46443_) {
            LifeEffects.tick(this, kind);
            return;
        }
        if (!(m_9236_() instanceof ServerLevel server) || !m_6084_()) return;
        // For hollow shadows and wisps, any positive m_21234_ value is reset to zero each tick.
        if (("hollow_shadow".equals(kind) || isWisp()) && m_21234_() > 0) m_21317_(0);
        // A cloaked shadow standing in light of 10 or more, or burning, loses its cloak at once.
        if ("hollow_shadow".equals(kind) && m_21023_(MobEffects.f_19609_) && pinnedByLight()) m_21195_(MobEffects.f_19609_);
        if (cooldown > 0) cooldown--;
        if (cloakCooldown > 0) cloakCooldown--;
        HauntAction state = action();
        if (state != HauntAction.IDLE) {
            // During any action, navigation is stopped and horizontal motion is zeroed. Only
            // STUNNED or RECOVER while f_20916_ is above zero keeps 60% of it, so knockback slides
            // the haunt; wisps also lose vertical motion.
            m_21573_().m_26573_();
            if ((state == HauntAction.STUNNED || state == HauntAction.RECOVER) && f_20916_ > 0)
                m_20334_(m_20184_().f_82479_ * 0.6, isWisp() ? 0.0 : m_20184_().f_82480_, m_20184_().f_82481_ * 0.6);
            else
                m_20334_(0.0, isWisp() ? 0.0 : m_20184_().f_82480_, 0.0);
            // Every third tick since the start of EMERGE, particles of the block underfoot rise
            // unless that block is air.
            if (state == HauntAction.EMERGE && (m_9236_().m_46467_() - f_19804_.m_135370_(START)) % 3L == 0L) {
                BlockState below = m_9236_().m_8055_(m_20183_().m_7495_());
                if (!below.m_60795_()) server.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, below), m_20185_(), m_20186_() + 0.1, m_20189_(), 5, 0.35, 0.05, 0.35, 0.05);
            }
            if (!committed(state)) {
                // Crumb puffs and chewing sounds while eating.
                if (state == HauntAction.DISTRACTED) {
                    long eatingTick = m_9236_().m_46467_() - f_19804_.m_135370_(START);
                    // Chewing effects fire at exactly ticks 12, 27 and 42 of eating, 15 ticks
                    // apart.
                    if (eatingTick == 12L || eatingTick == 27L || eatingTick == 42L) {
                        server.m_8767_(new ItemParticleOption(ParticleTypes.f_123752_,
                                new ItemStack(LorvaVio.item("candy_corn"))), m_20185_(), m_20188_() - 0.15,
                                m_20189_(), 2, 0.12, 0.07, 0.12, 0.015);
                        m_5496_(SoundEvents.f_11912_, 0.35F, 1.4F);
                    }
                }
                // Non-committed actions simply time out back to IDLE.
                if (actionProgress(0.0F) >= 1.0F) setAction(HauntAction.IDLE);
                return;
            }
            // An attack whose target is gone ends in recovery.
            LivingEntity victim = attackTarget;
            if (!validTarget(victim)) {
                setAction(HauntAction.RECOVER);
                // A 35-tick cooldown follows recovery, so a vanished target does not free the
                // haunt to attack the next one at once.
                cooldown = 35;
                return;
            }
            if (!isWisp() && f_19797_ % 6 == 0) server.m_8767_(ParticleTypes.f_123783_, m_20185_(), m_20188_(), m_20189_(), 3, 0.2, 0.1, 0.2, 0.01);
            m_146922_(lockedYaw);
            f_20883_ = lockedYaw;
            // The strike resolves only once, on the tick progress reaches 1, after which the
            // action becomes RECOVER.
            if (actionProgress(0.0F) >= 1.0F) {
                if (isWisp()) {
                    // Wisps shoot only if the victim is still visible and within 14 blocks;
                    // otherwise the charge ends without a shot.
                    if (m_142582_(victim) && m_20280_(victim) <= 196.0) {
                        Ember.shoot(this, victim, 4.0F);
                        m_5496_(SoundEvents.f_11705_, 0.5F, 1.3F);
                    }
                } else {
                    VisualEffect.send(server, EffectPattern.Kind.MELEE_SWEEP, m_20182_(),
                            (float) strikeReach(), 8, -1, lockedYaw);
                    m_5496_(SoundEvents.f_12317_, 0.65F, kind.equals("trickster") ? 1.4F : 0.8F);
                    // canStrike is checked before the hit, so the reaper acts on a player in the
                    // m_21254_ state even if the hit that follows is absorbed.
                    if ("reaper".equals(kind) && canStrike(victim) && victim instanceof Player player && player.m_21254_()) {
                        player.m_36384_(true);
                        m_5496_(SoundEvents.f_12347_, 0.8F, 0.9F);
                    }
                    // super.m_7327_ deals the actual melee hit; calling this class's override
                    // would only try to begin another attack.
                    if (canStrike(victim) && super.m_7327_(victim)) {
                        if (kind.equals("trickster")) {
                            // A landed hit makes the trickster retreat once it
                            // recovers, and it tries to steal a sweet.
                            retreatAfterRecovery = true;
                            if (victim instanceof Player player) tryStealSweet(player);
                        }
                        if (kind.equals("reaper")) {
                            victim.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 60));
                            // The scythe also strikes other players in reach.
                            for (Player other : m_9236_().m_6443_(Player.class,
                                    m_20191_().m_82400_(strikeReach()), p -> p != victim && canStrike(p))) {
                                if (other.m_21254_()) other.m_36384_(true);
                                if (super.m_7327_(other)) other.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 60));
                            }
                        }
                        if (kind.equals("scarecrow")) victim.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 35));
                        if (kind.equals("trickster")) victim.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 25));
                        if (kind.equals("hollow_shadow")) {
                            victim.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 40));
                            cloakCooldown = 50;
                        }
                        server.m_8767_(ParticleTypes.f_123797_, victim.m_20185_(), victim.m_20186_() + victim.m_20206_() * 0.6, victim.m_20189_(), 3, 0.12, 0.12, 0.12, 0.02);
                    }
                }
                setAction(HauntAction.RECOVER);
                // Recovery cooldowns per kind: reaper 55, wisp 65, trickster 30, others 45.
                cooldown = kind.equals("reaper") ? 55 : isWisp() ? 65 : kind.equals("trickster") ? 30 : 45;
            }
            return;
        }
        // A shadow cloaks for 45 ticks when its cooldown is spent and its target is 4 to 16 blocks
        // away, visible, and the shadow is neither revealed nor pinned.
        if (cloakCooldown == 0 && "hollow_shadow".equals(kind) && validTarget(m_5448_())) {
            double d = m_20280_(m_5448_());
            if (d > 16.0 && d < 256.0 && !revealed() && !pinnedByLight() && m_142582_(m_5448_())) {
                m_7292_(new MobEffectInstance(MobEffects.f_19609_, 45, 0, false, false));
                cloakCooldown = 140;
                server.m_8767_(ParticleTypes.f_123762_, m_20185_(), m_20186_() + 1.0, m_20189_(), 8, 0.3, 0.5, 0.3, 0.01);
            }
        }
        // Wisps have no gravity, so an idle wisp with finished navigation loses 25% of its
        // velocity each tick until it stops drifting.
        if (isWisp() && m_5448_() == null && m_21573_().m_26571_()) m_20256_(m_20184_().m_82490_(0.75));
    }

    boolean pinnedByLight() {
        // Burning counts as pinned regardless of light; otherwise block light at its feet of 10 or
        // more pins it.
        return m_6060_() || m_9236_().m_45517_(LightLayer.BLOCK, m_20183_()) >= PINNING_LIGHT;
    }

    // A disguised scarecrow makes no ambient sound.
    protected SoundEvent m_7515_() {
        if (disguised()) return null;
        return switch (kind == null ? "" : kind) {
            case "will_o_wisp" -> SoundEvents.f_215671_;
            case "reaper" -> SoundEvents.f_12559_;
            case "trickster" -> SoundEvents.f_11944_;
            case "scarecrow" -> SoundEvents.f_11992_;
            case "hollow_shadow" -> SoundEvents.f_12404_;
            default -> SoundEvents.f_12598_;
        };
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return switch (kind == null ? "" : kind) {
            case "scarecrow" -> SoundEvents.f_12634_;
            case "reaper" -> SoundEvents.f_12561_;
            case "trickster" -> SoundEvents.f_11948_;
            case "will_o_wisp" -> SoundEvents.f_215675_;
            case "hollow_shadow" -> SoundEvents.f_12231_;
            default -> super.m_7975_(source);
        };
    }

    @Override
    protected SoundEvent m_5592_() {
        return switch (kind == null ? "" : kind) {
            case "scarecrow" -> SoundEvents.f_12630_;
            case "reaper" -> SoundEvents.f_12560_;
            case "trickster" -> SoundEvents.f_11946_;
            case "will_o_wisp" -> SoundEvents.f_215672_;
            case "hollow_shadow" -> SoundEvents.f_12229_;
            default -> super.m_5592_();
        };
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Only the cooldown and the stolen sweet are saved; the action, memory and maneuvers start
        // fresh on load.
        tag.m_128405_("HauntCooldown", cooldown);
        if (!stolenSweet.m_41619_()) tag.m_128365_("StolenSweet", stolenSweet.m_41739_(new CompoundTag()));
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Loading always resets to IDLE with the kind's resting intent; a missing cooldown reads 0
        // and clamps up to 35.
        setAction(HauntAction.IDLE);
        setIntent("scarecrow".equals(kind) ? MobIntent.POSE : MobIntent.CALM);
        forget();
        retreatAfterRecovery = false;
        cooldown = Mth.m_14045_(tag.m_128451_("HauntCooldown"), 35, 100);
        cloakCooldown = 80;
        m_21195_(MobEffects.f_19609_);
        stolenSweet = tag.m_128441_("StolenSweet")
                ? ItemStack.m_41712_(tag.m_128469_("StolenSweet")) : ItemStack.f_41583_;
    }

    /**
     * HuntGoal moves and looks at a valid target while the haunt is IDLE. Each tick it either
     * searches the last known position, runs a timed maneuver toward tacticalDestination, or
     * pursues and starts attacks in reach.
     */
    private class HuntGoal extends Goal {
        final PathSchedule paths = new PathSchedule();
        /**
         * maneuver and maneuverUntil describe the active timed maneuver; nextFlank and
         * nextWithdraw are the earliest ticks a new flank or withdrawal may start.
         */
        MobIntent maneuver = MobIntent.APPROACH;
        long maneuverUntil;
        long nextFlank;
        long nextWithdraw;
        long awakenSurgeUntil;
        Vec3 wispGoal;
        Vec3 interceptGoal;
        Vec3 lastInterceptTargetPos;
        boolean mockingRetreat;
        /**
         * Id of the target being pursued; -1 forces the first tick to treat any target as new.
         */
        int pursuing = -1;

        HuntGoal() {
            m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        public boolean m_8036_() {
            return validTarget(m_5448_());
        }

        public boolean m_183429_() {
            return true;
        }

        public void m_8056_() {
            paths.reset();
            clearManeuver();
            pursuing = -1;
            // A posing scarecrow that gains a target awakens first, then
            // surges toward it for a short while.
            if ("scarecrow".equals(kind) && intent() == MobIntent.POSE
                    && action() == HauntAction.IDLE && m_9236_() instanceof ServerLevel server) {
                setAction(HauntAction.AWAKEN);
                cooldown = Math.max(cooldown, HauntAction.AWAKEN.duration + 6);
                awakenSurgeUntil = m_9236_().m_46467_() + HauntAction.AWAKEN.duration + 45L;
                m_5496_(SoundEvents.f_12598_, 0.8F, 0.6F);
                m_5496_(SoundEvents.f_11838_, 0.9F, 0.8F);
                server.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_,
                        Blocks.f_50335_.m_49966_()), m_20185_(), m_20186_() + 1.3, m_20189_(),
                        10, 0.35, 0.4, 0.35, 0.05);
            }
        }

        public void m_8041_() {
            f_21344_.m_26573_();
            paths.reset();
            clearManeuver();
            // Leaving the hunt resets intent to CALM, so a later goal starts from a neutral
            // intent.
            setIntent(MobIntent.CALM);
        }

        private void clearManeuver() {
            tacticalDestination = null;
            wispGoal = null;
            interceptGoal = null;
            lastInterceptTargetPos = null;
            maneuver = MobIntent.APPROACH;
            maneuverUntil = 0L;
            mockingRetreat = false;
        }

        private void maneuver(MobIntent intent, Vec3 point, long until) {
            maneuver = intent;
            tacticalDestination = point;
            maneuverUntil = until;
        }

        /**
         * Returns null when the schedule says no new path is due, so callers can tell "not
         * attempted" from a failed attempt (FALSE).
         */
        private Boolean move(long now, int target, Vec3 desired, double speed) {
            if (!paths.due(now, target, desired, m_20182_(), f_21344_.m_26571_()))
                return null;
            boolean success;
            // Tactical destinations and the search probe, compared by identity, go through an
            // explicit path so a path cached this tick by canReachTactical can be reused; plain
            // pursuit lets navigation build its own.
            if (tacticalDestination != null || desired == searchProbePoint) {
                Path path = cachedTacticalTick == now && cachedTacticalPath != null
                        && cachedTacticalTarget != null && cachedTacticalTarget.m_82557_(desired) < 0.0001
                        ? cachedTacticalPath : f_21344_.m_7864_(BlockPos.m_274446_(desired), 0);
                // The cache is cleared after every tactical move, so a path is never reused on a
                // later tick.
                cachedTacticalPath = null;
                success = f_21344_.m_26536_(path, speed);
            } else {
                success = f_21344_.m_26519_(desired.f_82479_, desired.f_82480_, desired.f_82481_, speed);
            }
            paths.record(now, target, desired, m_20182_(), success, m_19879_());
            return success;
        }

        public void m_8037_() {
            LivingEntity target = m_5448_();
            if (!validTarget(target) || action() != HauntAction.IDLE) return;
            long now = m_9236_().m_46467_();
            boolean visible = m_142582_(target);
            // A new target wipes any maneuver and pending retreat planned against the old one.
            if (pursuing != target.m_19879_()) {
                pursuing = target.m_19879_();
                clearManeuver();
                retreatAfterRecovery = false;
            }
            if (visible) remember(target);
            if (!visible) {
                clearManeuver();
                retreatAfterRecovery = false;
                // Losing sight keeps the hunt going only for the remembered target and for at most
                // 80 ticks since it was last seen; after that the target is dropped and the haunt
                // calms.
                if (rememberedTargetId != target.m_19879_() || rememberedTargetAge() > 80L) {
                    forget();
                    m_6710_(null);
                    f_21344_.m_26573_();
                    setIntent(MobIntent.CALM);
                    return;
                }
                setIntent(MobIntent.SEARCH);
                // Once at the last known position, probe a short way along the
                // target's last heading.
                if (!searchProbed && m_20182_().m_82557_(rememberedTargetPosition) < 1.2) {
                    searchProbed = true;
                    if (rememberedTargetVelocity.m_82556_() > 9.0e-4) {
                        Vec3 dir = rememberedTargetVelocity.m_82541_();
                        double sign = (m_19879_() & 1) == 0 ? 1.0 : -1.0;
                        for (double angle : SEARCH_ANGLES) {
                            Vec3 rotated = angle == 0.0 ? dir
                                    : dir.m_82524_((float) Math.toRadians(angle * sign));
                            Vec3 probe = resolveTacticalGround(
                                    rememberedTargetPosition.m_82549_(rotated.m_82490_(2.5)));
                            if (probe != null && probe.m_82557_(m_20182_()) >= 0.64
                                    && canReachTactical(probe)) {
                                searchProbePoint = probe;
                                break;
                            }
                        }
                    }
                }
                Vec3 searchPoint = searchProbePoint != null ? searchProbePoint : rememberedTargetPosition;
                // The haunt stops closer to a probe (1 block) than to the remembered position,
                // whose 1.2 squared radius matches the probe trigger above.
                double stopDistSqr = searchProbePoint != null ? 1.0 : 1.2;
                if (m_20182_().m_82557_(searchPoint) < stopDistSqr) {
                    f_21344_.m_26573_();
                    // Sweep the gaze back and forth around the last heading.
                    Vec3 baseDir = rememberedTargetVelocity.m_82556_() > 9.0e-4
                            ? rememberedTargetVelocity.m_82541_()
                            : Vec3.m_82498_(0.0F, m_146908_());
                    // The sweep swings sin(age * 0.22) * 1.1 radians, about 63 degrees to either
                    // side, repeating roughly every 28.6 ticks.
                    Vec3 scanDir = baseDir.m_82524_((float) (Math.sin(rememberedTargetAge() * 0.22) * 1.1));
                    m_21563_().m_24950_(m_20185_() + scanDir.f_82479_ * 3.0, m_20188_(),
                            m_20189_() + scanDir.f_82481_ * 3.0, 20.0F, 20.0F);
                } else {
                    m_21563_().m_24950_(searchPoint.f_82479_, searchPoint.f_82480_ + 1.0, searchPoint.f_82481_, 25.0F, 25.0F);
                    // Only a failed path (FALSE) drops the probe, so the next tick heads back to
                    // the remembered position; a path not yet due leaves it.
                    if (Boolean.FALSE.equals(move(now, target.m_19879_(), searchPoint, 1.0)) && searchProbePoint != null) searchProbePoint = null;
                }
                return;
            }
            m_21563_().m_24960_(target, 30.0F, 30.0F);
            double distance = m_20280_(target);
            // A maneuver ends when it times out or its purpose is met; a
            // trickster that finished a mocking retreat far enough away taunts.
            if (tacticalDestination != null && (now >= maneuverUntil
                    || maneuver == MobIntent.FLANK && distance <= 9.0 && (!kind.equals("hollow_shadow")
                            || !pinnedByLight() || cooldown <= 0)
                    || kind.equals("reaper")
                    && (distance >= 7.29 || cooldown == 0 && distance >= 4.84)
                    || kind.equals("trickster") && (distance >= 12.25
                    || mockingRetreat && f_21344_.m_26571_() && distance >= 6.25))) {
                // Computed before clearManeuver resets maneuver and mockingRetreat, which it
                // reads.
                boolean mockDrift = kind.equals("trickster") && maneuver == MobIntent.WITHDRAW
                        && mockingRetreat && !m_20072_() && !m_20077_() && !m_6060_();
                clearManeuver();
                if (mockDrift && distance >= 6.25) {
                    taunt();
                    return;
                }
            }
            // Pick a new maneuver: the trickster's retreat after a hit or its
            // dodge, the reaper's spacing, the shadow's flank into darkness.
            if (tacticalDestination == null) {
                // After a landed hit, the trickster retreats to 3.5 blocks or, failing that, 2.6,
                // for up to 24 ticks and taunts when it ends far enough away.
                if (kind.equals("trickster") && retreatAfterRecovery) {
                    retreatAfterRecovery = false;
                    Vec3 escape = findTacticalPoint(target, 3.5, WITHDRAW_ANGLES);
                    if (escape == null) escape = findTacticalPoint(target, 2.6, WITHDRAW_ANGLES);
                    if (escape != null) {
                        mockingRetreat = true;
                        nextWithdraw = now + 45L;
                        maneuver(MobIntent.WITHDRAW, escape, now + 24L);
                    }
                } else if (kind.equals("trickster") && cooldown > 8 && distance < 3.6 && now >= nextWithdraw) {
                    Vec3 dodge = findTacticalPoint(target, 3.0, WITHDRAW_ANGLES);
                    if (dodge != null) {
                        mockingRetreat = false;
                        nextWithdraw = now + 45L;
                        maneuver(MobIntent.WITHDRAW, dodge, now + 14L);
                    }
                } else if (kind.equals("reaper") && distance < 2.56 && now >= nextWithdraw) {
                    // nextWithdraw is set before the search, so even a failed search waits 70
                    // ticks before the reaper retries spacing within 1.6 blocks.
                    nextWithdraw = now + 70L;
                    Vec3 spacing = findTacticalPoint(target, 3.5, WITHDRAW_ANGLES);
                    if (spacing == null) spacing = findTacticalPoint(target, 2.6, WITHDRAW_ANGLES);
                    if (spacing != null)
                        maneuver(MobIntent.WITHDRAW, spacing, now + (cooldown == 0 ? 18 : 24));
                } else if (kind.equals("hollow_shadow") && pinnedByLight()
                        && (cooldown > 0 || distance > 9.0) && now >= nextWithdraw) {
                    Vec3 darkPoint = shadowFlankPoint(target);
                    // A pinned shadow only flanks to a point that is itself below pinning light;
                    // shadowFlankPoint may return a lit fallback.
                    if (darkPoint != null && m_9236_().m_45517_(LightLayer.BLOCK,
                            BlockPos.m_274446_(darkPoint)) < PINNING_LIGHT) {
                        nextWithdraw = now + 45L;
                        maneuver(MobIntent.FLANK, darkPoint, now + 20L);
                    }
                } else if (kind.equals("hollow_shadow") && distance > 16.0 && distance < 144.0 && now >= nextFlank) {
                    nextFlank = now + 100L;
                    Vec3 flank = shadowFlankPoint(target);
                    if (flank != null) maneuver(MobIntent.FLANK, flank, now + 24L);
                }
            }
            if (tacticalDestination != null) {
                setIntent(maneuver);
                Boolean result = move(now, target.m_19879_(), tacticalDestination, kind.equals("trickster") ? 1.2
                        : kind.equals("reaper") ? 1.18 : kind.equals("hollow_shadow") ? 1.12 : 1.05);
                // A move that is not due (null) or that succeeded keeps the maneuver; only a
                // failed path clears it and falls through to normal pursuit in the same tick.
                if (!Boolean.FALSE.equals(result)) return;
                clearManeuver();
            }
            if (isWisp()) {
                // A wisp settles when 4 to 6.5 blocks away, about 1.2 blocks above the target
                // (within 0.85) and with its cooldown at most 12, holding still ready to fire.
                boolean settled = distance >= 16.0 && distance <= 42.25
                        && Math.abs(m_20186_() - target.m_20186_() - 1.2) < 0.85 && cooldown <= 12;
                setIntent(distance < 16.0 ? MobIntent.WITHDRAW : MobIntent.ORBIT);
                if (settled) {
                    f_21344_.m_26573_();
                } else {
                    if (wispGoal == null || paths.due(now, target.m_19879_(), wispGoal,
                            m_20182_(), f_21344_.m_26571_()))
                        wispGoal = wispTacticalPoint(target);
                    move(now, target.m_19879_(), wispGoal, 1.0);
                }
                // Wisps try to attack from 4 to 14 blocks on every tick; beginAttack itself
                // rejects the attempt while cooling down.
                if (distance >= 16.0 && distance <= 196.0) beginAttack(target);
            } else if (distance <= strikeReach() * strikeReach()) {
                f_21344_.m_26573_();
                setIntent(MobIntent.WATCH);
                beginAttack(target);
            } else if (kind.equals("reaper") && !target.m_21023_(MobEffects.f_19615_)
                    && distance > (intent() == MobIntent.STALK ? 54.76 : 64.0)) {
                // A far target without the reaper's effect is stalked slowly.
                setIntent(MobIntent.STALK);
                move(now, target.m_19879_(), target.m_20182_(), 0.7);
                f_21344_.m_26517_(0.7);
            } else {
                // Scarecrow pace is 1.22 during its surge or while the target carries the effect
                // scarecrow hits apply, then 1.12 within 6 blocks and 1.0 beyond. Reapers speed up
                // to 1.22 when the target carries the reaper's effect, or when within 5 blocks and
                // ready to attack.
                double pace = kind.equals("scarecrow") ? (now >= awakenSurgeUntil && !target.m_21023_(MobEffects.f_19597_) ? distance <= 36.0 ? 1.12 : 1.0 : 1.22)
                        : kind.equals("hollow_shadow") && m_21023_(MobEffects.f_19609_) ? 1.18
                        : kind.equals("trickster") ? (cooldown == 0 && distance <= 16.0 ? 1.22 : 1.15)
                        : kind.equals("reaper") ? (!target.m_21023_(MobEffects.f_19615_) && !(cooldown == 0 && distance <= 25.0) ? 1.15 : 1.22)
                        : 1.0;
                // The scarecrow heads for an intercept point, recomputed when
                // the target has moved 0.8 blocks or the path is due.
                Vec3 pursuit;
                if (kind.equals("scarecrow")) {
                    // The intercept is recomputed when the target has moved 0.8 blocks (0.64
                    // squared) since the last one or a new path is due.
                    if (interceptGoal == null || lastInterceptTargetPos == null
                            || target.m_20182_().m_82557_(lastInterceptTargetPos) >= 0.64
                            || paths.due(now, target.m_19879_(), interceptGoal, m_20182_(), f_21344_.m_26571_())) {
                        interceptGoal = scarecrowInterceptPoint(target);
                        lastInterceptTargetPos = target.m_20182_();
                    }
                    pursuit = interceptGoal;
                } else {
                    pursuit = target.m_20182_();
                }
                setIntent(MobIntent.APPROACH);
                move(now, target.m_19879_(), pursuit, pace);
                f_21344_.m_26517_(pace);
            }
        }
    }

    /**
     * AmbientGoal runs while there is no valid target and the haunt is idle, alternating a pause,
     * in which it stands and looks around, with a roam to a random or dark spot.
     */
    private class AmbientGoal extends Goal {
        final PathSchedule paths = new PathSchedule();
        long pauseUntil;
        long cycleUntil;
        double hoverHeight;
        Vec3 destination;
        Vec3 look;

        AmbientGoal() {
            m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        public boolean m_8036_() {
            return !validTarget(m_5448_()) && action() == HauntAction.IDLE;
        }

        public boolean m_8045_() {
            return m_8036_();
        }

        public boolean m_183429_() {
            return true;
        }

        public void m_8056_() {
            paths.reset();
            hoverHeight = m_20186_();
            beginPause();
        }

        private void beginPause() {
            // Adding the entity id modulo 16 staggers otherwise identical haunts by up to 15
            // ticks.
            int pause = switch (kind) {
                case "scarecrow" -> 140;
                case "trickster" -> 42;
                case "reaper" -> 50;
                case "will_o_wisp" -> 25;
                default -> 35;
            } + Math.floorMod(m_19879_(), 16);
            int roam = switch (kind) {
                case "scarecrow" -> 50;
                case "trickster" -> 45;
                case "reaper" -> 60;
                default -> 65;
            };
            long now = m_9236_().m_46467_();
            pauseUntil = now + pause;
            cycleUntil = pauseUntil + roam;
            destination = null;
            // The gaze point is 3 blocks ahead at eye height, within 50 degrees either side of the
            // current facing.
            Vec3 turn = Vec3.m_82498_(0.0F, m_146908_() + m_217043_().m_188501_() * 100.0F - 50.0F);
            look = m_20182_().m_82549_(turn.m_82490_(3.0)).m_82520_(0.0, m_20192_(), 0.0);
            f_21344_.m_26573_();
            setIntent(pauseIntent());
        }

        private MobIntent pauseIntent() {
            if (!"scarecrow".equals(kind)) return MobIntent.WATCH;
            // A burning or freshly hurt scarecrow does not hold its pose.
            return !m_6060_() && f_20916_ <= 0
                ? MobIntent.POSE : MobIntent.WATCH;
        }

        /**
         * Samples three random nearby positions. While the shadow itself stands in light of 10 or
         * more any sample qualifies; otherwise only samples below 10 block light do. Among
         * qualifying samples it keeps the one with the lowest light reading, and returns null if
         * none qualify.
         */
        private Vec3 darkestDestination() {
            Vec3 best = null;
            int bestLight = Integer.MAX_VALUE;
            int currentBlockLight = m_9236_().m_45517_(LightLayer.BLOCK, m_20183_());
            for (int i = 0; i < 3; i++) {
                Vec3 candidate = DefaultRandomPos.m_148403_(Haunt.this, 6, 2);
                if (candidate == null) continue;
                BlockPos pos = BlockPos.m_274446_(candidate);
                if (currentBlockLight >= PINNING_LIGHT
                        || m_9236_().m_45517_(LightLayer.BLOCK, pos) < PINNING_LIGHT) {
                    int light = m_9236_().m_46803_(pos);
                    if (light < bestLight) {
                        best = candidate;
                        bestLight = light;
                    }
                }
            }
            return best;
        }

        /**
         * Scans up to 8 blocks down from the wisp for the first block with fluid or collision and
         * returns 1.3 above it; with nothing found it keeps the height from when the goal started.
         */
        private double wispGroundY() {
            int bx = Mth.m_14107_(m_20185_());
            int by = Mth.m_14107_(m_20186_());
            int bz = Mth.m_14107_(m_20189_());
            for (int d = 0; d <= 8; d++) {
                groundCursor.m_122178_(bx, by - d, bz);
                if (!m_9236_().m_6425_(groundCursor).m_76178_()
                        || !m_9236_().m_8055_(groundCursor).m_60812_(m_9236_(), groundCursor).m_83281_())
                    return by - d + 1.3;
            }
            return hoverHeight;
        }

        public void m_8037_() {
            long now = m_9236_().m_46467_();
            // A scarecrow watched from afar after its pause keeps restarting the pause, so it
            // stays frozen while observed.
            if (now >= cycleUntil || now >= pauseUntil && watchedFromAfar()) beginPause();
            if (now < pauseUntil) {
                f_21344_.m_26573_();
                // Near the end of the pause an unwatched scarecrow drops its
                // pose and looks around.
                MobIntent intent = pauseIntent();
                // During the last 55 ticks of a pause an unwatched scarecrow switches from POSE to
                // WATCH and turns toward its look point.
                if ("scarecrow".equals(kind) && intent == MobIntent.POSE && now >= pauseUntil - 55L
                        && !watchedFromAfar()) intent = MobIntent.WATCH;
                setIntent(intent);
                if (intent == MobIntent.WATCH)
                    m_21563_().m_24950_(look.f_82479_, look.f_82480_, look.f_82481_, 10.0F, 12.0F);
                return;
            }
            setIntent(MobIntent.CALM);
            if (destination == null) {
                if (isWisp()) {
                    // Hover a little above the ground below, drifting at most
                    // 1.5 blocks down or 1.2 up per roam.
                    double baseY = Mth.m_14008_(wispGroundY(),
                            m_20186_() - 1.5, m_20186_() + 1.2);
                    // Up to four tries within 2.5 blocks horizontally, and from 0.28 below to 0.52
                    // above baseY, keeping the first open point.
                    for (int i = 0; i < 4; i++) {
                        Vec3 cand = new Vec3(m_20185_() + (m_217043_().m_188500_() - 0.5) * 5.0,
                                baseY + (m_217043_().m_188500_() - 0.35) * 0.8,
                                m_20189_() + (m_217043_().m_188500_() - 0.5) * 5.0);
                        if (resolveTacticalGround(cand) == null) continue;
                        destination = cand;
                        break;
                    }
                } else {
                    destination = kind.equals("hollow_shadow") ? darkestDestination()
                            : DefaultRandomPos.m_148403_(Haunt.this,
                            kind.equals("scarecrow") ? 4 : 6, 2);
                }
                // With no destination, the rest of the roam window is skipped, so the next tick
                // starts a new pause.
                if (destination == null) {
                    pauseUntil = cycleUntil;
                    return;
                }
            }
            if (paths.due(now, m_19879_(), destination, m_20182_(), f_21344_.m_26571_())) {
                double pace = kind.equals("trickster") ? 0.8
                        : kind.equals("reaper") ? 0.5
                        : kind.equals("scarecrow") ? 0.55
                        : 0.65;
                boolean success = f_21344_.m_26519_(destination.f_82479_, destination.f_82480_, destination.f_82481_, pace);
                paths.record(now, m_19879_(), destination, m_20182_(), success, m_19879_());
            }
        }

        public void m_8041_() {
            f_21344_.m_26573_();
            paths.reset();
            destination = null;
        }
    }

    private class CandyGoal extends Goal {
        ItemEntity candy;
        BlockPos bowl;
        final PathSchedule paths = new PathSchedule();
        long nextScan;
        long startedAt;

        CandyGoal() {
            m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        /**
         * Scans at most every 10 to 13 ticks, staggered by entity id, for candy corn within 6
         * blocks, taking the nearest visible and reachable one.
         */
        public boolean m_8036_() {
            long now = m_9236_().m_46467_();
            if (!"trickster".equals(kind) || action() != HauntAction.IDLE || now < candyIgnoreUntil || now < nextScan) return false;
            nextScan = now + 10L + Math.floorMod(m_19879_(), 4);
            List<ItemEntity> candidates = m_9236_().m_6443_(ItemEntity.class, m_20191_().m_82400_(6.0), e -> e.m_6084_() && e.m_32055_().m_150930_(LorvaVio.item("candy_corn")));
            candidates.sort(Comparator.comparingDouble(Haunt.this::m_20280_));
            candy = null;
            bowl = null;
            for (ItemEntity item : candidates)
                if (m_142582_(item) && canReachCandy(item)) {
                    candy = item;
                    break;
                }
            // No reachable candy corn: look for the nearest reachable candy bowl.
            if (candy == null) {
                BlockPos origin = m_20183_();
                BlockPos best = null;
                // Bowls are searched in a 17 by 3 by 17 box; the start just above 64 admits a bowl
                // exactly 8 blocks away.
                double bestDist = 64.0001;
                for (BlockPos probe : BlockPos.m_121940_(origin.m_7918_(-8, -1, -8),
                        origin.m_7918_(8, 1, 8))) {
                    double d = m_20182_().m_82557_(Vec3.m_82539_(probe));
                    if (d < bestDist && canReachCandyBowl(probe)) {
                        bestDist = d;
                        // Copied because the block iteration reuses one mutable position object.
                        best = probe.m_7949_();
                    }
                }
                bowl = best;
            }
            return candy != null || bowl != null;
        }

        public boolean m_8045_() {
            long now = m_9236_().m_46467_();
            // Any single lure attempt is capped at 75 ticks.
            if (action() != HauntAction.IDLE || now < candyIgnoreUntil || now - startedAt >= 75L) return false;
            if (candy != null)
                return candy.m_6084_() && m_20280_(candy) < 64.0 && m_142582_(candy)
                        && canReachCandy(candy);
            return bowl != null && m_20182_().m_82557_(Vec3.m_82539_(bowl)) <= 64.0
                    && canReachCandyBowl(bowl);
        }

        public void m_8056_() {
            startedAt = m_9236_().m_46467_();
            paths.reset();
            // Heading for candy cancels any pending retreat from an earlier hit.
            retreatAfterRecovery = false;
        }

        public void m_8037_() {
            if (candy == null && bowl == null) return;
            long now = m_9236_().m_46467_();
            // Refreshing rememberedAt keeps HuntGoal's 80-tick search window from expiring while
            // the trickster is distracted by candy.
            if (validTarget(m_5448_()) && rememberedTargetId == m_5448_().m_19879_())
                rememberedAt = now;
            setIntent(MobIntent.TEMPTED);
            if (candy != null) {
                m_21563_().m_24960_(candy, 30.0F, 30.0F);
                if (acceptCandy(candy)) return;
                if (paths.due(now, candy.m_19879_(), candy.m_20182_(), m_20182_(), f_21344_.m_26571_())) {
                    boolean success = f_21344_.m_5624_(candy, 1.1);
                    paths.record(now, candy.m_19879_(), candy.m_20182_(), m_20182_(), success, m_19879_());
                }
            } else {
                Vec3 center = Vec3.m_82539_(bowl);
                m_21563_().m_24950_(center.f_82479_, center.f_82480_ + 0.3, center.f_82481_, 30.0F, 30.0F);
                if (acceptCandyBowl(bowl)) return;
                // Bowl paths are keyed by the packed position; 0 is replaced by -2.
                int key = (int) bowl.m_121878_();
                if (key == 0) key = -2;
                if (paths.due(now, key, center, m_20182_(), f_21344_.m_26571_())) {
                    boolean success = f_21344_.m_26519_(center.f_82479_, center.f_82480_, center.f_82481_, 1.1);
                    paths.record(now, key, center, m_20182_(), success, m_19879_());
                }
            }
        }

        public void m_8041_() {
            // Giving up after 70 or more ticks while the lure still exists makes the trickster
            // ignore candy for 50 ticks, so it does not retry an unreachable lure at once.
            if ((candy != null && candy.m_6084_() || bowl != null)
                    && m_9236_().m_46467_() - startedAt >= 70L) {
                candyIgnoreUntil = m_9236_().m_46467_() + 50L;
            }
            f_21344_.m_26573_();
            candy = null;
            bowl = null;
            paths.reset();
        }
    }
}
