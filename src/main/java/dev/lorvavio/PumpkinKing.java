/*
 * A three-phase boss mob whose phase comes from the value m_21223_ returns, and that phase sets
 * its bar colour, chase pace and guard type. Each server tick either runs the current timed action
 * or, once the cooldown ends, picks SLAM, SUMMON or EMBER through selectAction and starts it with
 * beginAction. A finished action goes through recover, which sets IDLE and the cooldown, and can
 * then chain into THROW, RITUAL_RELEASE, IMPACT or STAGGER. Between actions the nested CourtGoal
 * chases the target and probes ahead of where it was last seen. ACTION and ACTION_START are synced
 * so clients can compute actionProgress.
 */
package dev.lorvavio;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;

public class PumpkinKing extends HollowMonster {
    /**
     * Holds the KingAction ordinal, read back through KingAction.fromId.
     */
    private static final EntityDataAccessor<Integer> ACTION = SynchedEntityData.m_135353_(PumpkinKing.class, EntityDataSerializers.f_135028_);
    /**
     * World time at which the current action began; elapsed ticks and progress are measured from
     * it.
     */
    private static final EntityDataAccessor<Long> ACTION_START = SynchedEntityData.m_135353_(PumpkinKing.class, EntityDataSerializers.f_244073_);
    public static final double WAVE_RADIUS = 6.0;
    /**
     * Eight x/z guard spawn offsets tried in order: four diagonals at 2 blocks, then four axial
     * spots at 2.5.
     */
    private static final double[][] GUARD_OFFSETS = {{-2, 2}, {2, 2}, {-2, -2}, {2, -2}, {-2.5, 0}, {2.5, 0}, {0, 2.5}, {0, -2.5}};
    /**
     * Vertical tries in order: the king's exact Y, then one below and one above its floored Y.
     */
    private static final int[] GUARD_Y_OFFSETS = {0, -1, 1};
    private final ServerBossEvent bar = (ServerBossEvent) new ServerBossEvent(m_5446_(),
        BossEvent.BossBarColor.YELLOW, BossEvent.BossBarOverlay.NOTCHED_10).m_7003_(true);
    /**
     * Starts at 1 so a phase-1 king shows no transition on its first tick.
     */
    private int previousPhase = 1;
    private int cooldown = 60;
    /**
     * Counter kept in 0–5 that selects the slam range, the summon rhythm and CourtGoal's hold
     * distance.
     */
    private int sequence;
    /**
     * Cached with shownName so the bar title is rebuilt only when phase or name changes.
     */
    private int shownPhase;
    private Component shownName;
    /**
     * Position where the current action began: the wave centre, the effect origin and the anchor
     * for the 4-block leash in the tick.
     */
    private Vec3 actionOrigin = Vec3.f_82478_;
    /**
     * Target captured when EMBER, SLAM or SUMMON starts; recover clears it and the tick restores
     * it before chaining a follow-up.
     */
    private LivingEntity actionTarget;

    public PumpkinKing(EntityType<? extends Zombie> type, Level level) {
        super(type, level);
        f_21364_ = 80;
        m_21530_();
        bar.m_7003_(true);
    }

    /**
     * The stroll goal runs only while IDLE with no target, so it never competes with CourtGoal or
     * an action.
     */
    protected void m_8099_() {
        f_21345_.m_25352_(0, new FloatGoal(this));
        f_21345_.m_25352_(1, new CourtGoal());
        f_21345_.m_25352_(5, new WaterAvoidingRandomStrollGoal(this, 0.55) {
            @Override public boolean m_8036_() { return action() == KingAction.IDLE && m_5448_() == null && super.m_8036_(); }
            @Override public boolean m_8045_() { return action() == KingAction.IDLE && m_5448_() == null && super.m_8045_(); }
            @Override public void m_8056_() { setIntent(MobIntent.CALM); super.m_8056_(); }
        });
        f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 10F));
        f_21345_.m_25352_(7, new RandomLookAroundGoal(this));
        f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    public static AttributeSupplier.Builder attributes() {
        return Zombie.m_34328_()
            .m_22268_(Attributes.f_22276_, 300)
            .m_22268_(Attributes.f_22281_, 9)
            .m_22268_(Attributes.f_22277_, 40)
            .m_22268_(Attributes.f_22279_, .23)
            .m_22268_(Attributes.f_22278_, 1)
            .m_22268_(Attributes.f_22284_, 8);
    }

    @Override protected void m_8097_() { super.m_8097_(); f_19804_.m_135372_(ACTION, 0); f_19804_.m_135372_(ACTION_START, 0L); }
    protected boolean m_5884_() { return false; }
    /**
     * Ignores the argument and always passes false.
     */
    @Override public void m_6863_(boolean baby) { super.m_6863_(false); }
    protected boolean m_7341_(Entity vehicle) { return false; }
    public boolean m_6063_() { return false; }
    /**
     * Refuses two specific effects outright; every other effect is decided by the superclass.
     */
    @Override public boolean m_7301_(MobEffectInstance effect) {
        var mobEffect = effect.m_19544_();
        return mobEffect != MobEffects.f_19614_ && mobEffect != MobEffects.f_19615_ && super.m_7301_(effect);
    }

    /**
     * A player who starts tracking mid-SLAM or mid-SUMMON gets the telegraph with the original
     * ACTION_START, so the effect lines up with the timing everyone else sees.
     */
    @Override public void m_6457_(ServerPlayer player) {
        super.m_6457_(player);
        bar.m_6543_(player);
        if (action() == KingAction.SLAM || action() == KingAction.SUMMON)
            BroomNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new VisualEffect(
                action() == KingAction.SLAM ? EffectPattern.Kind.WARNING : EffectPattern.Kind.SUMMON,
                m_9236_().m_46472_().m_135782_(), actionOrigin, action() == KingAction.SLAM ? (float) WAVE_RADIUS : 2F,
                action().duration, m_19879_(), f_19804_.m_135370_(ACTION_START)));
    }
    @Override public void m_6452_(ServerPlayer player) { super.m_6452_(player); bar.m_6539_(player); }

    /**
     * Thresholds are strict: 250 gives phase 1, 150 gives 2, and exactly 100 gives 3.
     */
    public int phase() { return m_21223_() > 200 ? 1 : m_21223_() > 100 ? 2 : 3; }
    public KingAction action() { return KingAction.fromId(f_19804_.m_135370_(ACTION)); }
    /**
     * Fraction of the action done, clamped to 0–1. Example: started at 1000, now 1010, partialTick
     * .5, duration 21 gives 10.5 / 21 = .5.
     */
    public float actionProgress(float partialTick) {
        return action() == KingAction.IDLE ? 0 : Mth.m_14036_((m_9236_().m_46467_() - f_19804_.m_135370_(ACTION_START) + partialTick) / action().duration, 0, 1);
    }
    @Override public boolean m_7327_(Entity entity) { return false; }

    /**
     * While any action runs, horizontal input is dropped and only the vertical part is kept.
     */
    @Override public void m_7023_(Vec3 input) {
        super.m_7023_(action() == KingAction.IDLE ? input : new Vec3(0, input.f_82480_, 0));
    }

    /**
     * Damage taken during STAGGER is scaled by 1.25, so 8 becomes 10. A landed server-side hit
     * from a valid living attacker rallies nearby Haunts against it.
     */
    @Override public boolean m_6469_(DamageSource source, float damage) {
        boolean hit = super.m_6469_(source, action() == KingAction.STAGGER ? damage * 1.25F : damage);
        if (hit && !m_9236_().f_46443_ && source.m_7639_() instanceof LivingEntity attacker && validTarget(attacker))
            commandCourt(attacker);
        return hit;
    }
    /**
     * Only Haunts within 20 blocks that are alive, idle, untargeted and not disguised are given
     * the victim, so busy allies keep their own fights.
     */
    private void commandCourt(LivingEntity victim) {
        if (!validTarget(victim)) return;
        for (var ally : m_9236_().m_6443_(Haunt.class, m_20191_().m_82400_(20),
            ally -> ally.m_6084_() && !ally.m_21525_() && ally.m_5448_() == null
                && ally.action() == HauntAction.IDLE && !ally.disguised())) ally.m_6710_(victim);
    }

    /**
     * Refuses on the client, when dead, for IDLE, or while another action runs, so actions never
     * overlap. Follow-ups therefore work only after recover has set IDLE. Only the three opening
     * actions capture a target; follow-ups keep the one the tick restored.
     */
    boolean beginAction(KingAction next) {
        if (m_9236_().f_46443_ || !m_6084_() || next == KingAction.IDLE || action() != KingAction.IDLE) return false;
        if (next == KingAction.EMBER || next == KingAction.SLAM || next == KingAction.SUMMON) {
            actionTarget = m_5448_();
            if (actionTarget != null) commandCourt(actionTarget);
        }
        f_19804_.m_135381_(ACTION, next.ordinal());
        f_19804_.m_135381_(ACTION_START, m_9236_().m_46467_());
        actionOrigin = m_20182_();
        m_21573_().m_26573_();
        m_20334_(0, m_20184_().f_82480_, 0);
        // Follow-through actions start silently; the others get a slam, stagger or default sound,
        // pitched lower for STAGGER.
        if (next != KingAction.THROW && next != KingAction.IMPACT && next != KingAction.RITUAL_RELEASE)
            m_5496_(next == KingAction.SLAM ? SoundEvents.f_12363_ :
                next == KingAction.STAGGER ? SoundEvents.f_12362_ : SoundEvents.f_11867_,
                .65F, next == KingAction.STAGGER ? .7F : .85F);
        // SLAM broadcasts a warning of WAVE_RADIUS and SUMMON a 2-block summon mark, each lasting
        // the action's duration.
        if (next == KingAction.SLAM || next == KingAction.SUMMON)
            VisualEffect.send((ServerLevel) m_9236_(), next == KingAction.SLAM ?
                EffectPattern.Kind.WARNING : EffectPattern.Kind.SUMMON, actionOrigin,
                next == KingAction.SLAM ? (float) WAVE_RADIUS : 2F, next.duration, m_19879_());
        return true;
    }

    /**
     * For follow-through actions the ticks already spent, clamped to the duration, come off the
     * new cooldown. Example: phase 1 and 10 ticks of THROW gives 55 - 10 = 45. Opening actions
     * subtract nothing.
     */
    private void recover() {
        KingAction current = action();
        int spent = current == KingAction.RITUAL_RELEASE || current == KingAction.THROW || current == KingAction.IMPACT
            ? Mth.m_14045_((int) (m_9236_().m_46467_() - f_19804_.m_135370_(ACTION_START)), 0, current.duration) : 0;
        f_19804_.m_135381_(ACTION, KingAction.IDLE.ordinal());
        actionTarget = null;
        cooldown = (phase() == 3 ? 36 : 55) - spent;
    }

    /**
     * Empties the bar, then after the counter reaches 50 sends event byte 60 and removes the
     * entity, once, on the server.
     */
    protected void m_6153_() {
        bar.m_142711_(0);
        if (++f_20919_ >= 50 && !m_9236_().m_5776_() && !m_213877_()) {
            m_9236_().m_7605_(this, (byte) 60);
            m_142687_(Entity.RemovalReason.KILLED);
        }
    }

    /**
     * Sound, a 40-tick effect, 30 particles and a gold action-bar message keyed by the new phase,
     * sent to players within 32 blocks.
     */
    private void triggerPhaseTransition(int newPhase) {
        m_5496_(SoundEvents.f_12563_, 0.5F, 0.7F);
        m_7292_(new MobEffectInstance(MobEffects.f_19606_, 40, 0));
        if (m_9236_() instanceof ServerLevel sl) {
            sl.m_8767_(ParticleTypes.f_123745_, m_20185_(), m_20186_() + 1, m_20189_(), 30, 1, 1, 1, 0.02);
            Component msg = Component.m_237115_("message.halloween.king_phase." + newPhase).m_130940_(ChatFormatting.GOLD);
            for (Player player : sl.m_45976_(Player.class, m_20191_().m_82400_(32))) {
                player.m_5661_(msg, true);
            }
        }
    }
    protected void m_7355_(BlockPos pos, BlockState state) { m_5496_(SoundEvents.f_12361_, .35F, .8F); }

    @Override public void m_8119_() {
        super.m_8119_();
        // The client side only runs LifeEffects; everything below is server logic.
        if (m_9236_().f_46443_) { LifeEffects.tick(this, "pumpkin_king"); return; }
        if (!(m_9236_() instanceof ServerLevel level) || !m_6084_()) return;
        bar.m_142711_(m_21223_() / m_21233_());
        int phase = phase();
        if (phase != shownPhase || !m_7755_().equals(shownName)) {
            shownPhase = phase;
            shownName = m_7755_();
            bar.m_6456_(Component.m_237110_("boss.halloween.phase", m_5446_(), phase));
        }
        // The bar turns white during STAGGER, otherwise yellow, purple or red by phase.
        bar.m_6451_(action() == KingAction.STAGGER ? BossEvent.BossBarColor.WHITE :
            phase == 1 ? BossEvent.BossBarColor.YELLOW : phase == 2 ? BossEvent.BossBarColor.PURPLE : BossEvent.BossBarColor.RED);
        // Fires on any phase change, including a rise back to a lower-numbered phase.
        if (phase != previousPhase) { previousPhase = phase; triggerPhaseTransition(phase); }
        KingAction state = action();
        if (state != KingAction.IDLE) {
            m_21573_().m_26573_();
            m_20334_(0, m_20184_().f_82480_, 0);
            // Follow-through actions always run to the end. Opening ones are abandoned through
            // recover when the target becomes invalid or the king is over 4 blocks (16 squared)
            // from actionOrigin.
            boolean followThrough = state == KingAction.STAGGER || state == KingAction.THROW || state == KingAction.IMPACT || state == KingAction.RITUAL_RELEASE;
            if (!followThrough && (!validTarget(actionTarget) || m_20182_().m_82557_(actionOrigin) > 16)) { recover(); return; }
            int elapsed = (int) (level.m_46467_() - f_19804_.m_135370_(ACTION_START));
            if (state == KingAction.EMBER && elapsed % 6 == 0) level.m_8767_(ParticleTypes.f_123744_, m_20185_(), m_20188_(), m_20189_(), 4, .2, .1, .2, .01);
            if (state == KingAction.STAGGER && elapsed % 10 == 0) level.m_8767_(ParticleTypes.f_123809_, m_20185_(), m_20188_() + .2, m_20189_(), 6, .3, .1, .3, 0);
            // Returns each tick until the action's duration has elapsed.
            if (elapsed < state.duration) return;
            // Saved first because recover clears actionTarget; it is restored before chaining so
            // the follow-up keeps the same target.
            LivingEntity committed = actionTarget;
            recover();
            if (state == KingAction.EMBER) {
                // An ember is shot only while m_142582_ holds for the target. Otherwise the
                // cooldown is capped at 20 so the king retries soon.
                if (m_142582_(committed)) {
                    actionTarget = committed;
                    Ember.shoot(this, committed, phase + 3);
                    m_5496_(SoundEvents.f_11705_, 1, .7F);
                    beginAction(KingAction.THROW);
                } else cooldown = Math.min(cooldown, 20);
            } else if (state == KingAction.SUMMON) {
                actionTarget = committed;
                summonGuards(level);
                beginAction(KingAction.RITUAL_RELEASE);
            } else if (state == KingAction.SLAM) {
                actionTarget = committed;
                releaseWave(level);
                // releaseWave may already have started STAGGER, so IMPACT begins only if the king
                // is still IDLE.
                if (action() == KingAction.IDLE) beginAction(KingAction.IMPACT);
            }
            return;
        }
        LivingEntity target = m_5448_();
        // An invalid target is dropped; the intent becomes WATCH or CALM depending on the
        // navigation state.
        if (!validTarget(target)) { if (target != null) m_6710_(null); setIntent(m_21573_().m_26571_() ? MobIntent.WATCH : MobIntent.CALM); return; }
        // A cooldown of 1 drops to 0 and acts this same tick; 0 or below acts at once without
        // counting down.
        if (cooldown > 0 && --cooldown > 0) return;
        if (!m_142582_(target) || m_20280_(target) > 256) return;
        // sequence advances only when beginAction succeeds, so a refused choice is retried with
        // the same index.
        int nextSequence = (sequence + 1) % 6;
        KingAction next = selectAction(level, target, phase, nextSequence);
        if (beginAction(next)) sequence = nextSequence;
    }

    /**
     * Example: at 4 blocks (16 squared) with a grounded target in phase 1, nextSequence 2 slams,
     * but nextSequence 3 falls through to summon or ember.
     */
    KingAction selectAction(ServerLevel level, LivingEntity target, int phase, int nextSequence) {
        double distSqr = m_20280_(target);
        // The target counts as supported when m_20096_ holds or its box lowered by .15 fails
        // m_45756_.
        boolean supported = target.m_20096_() || !level.m_45756_(target,
            target.m_20191_().m_82386_(0, -.15, 0));
        boolean groundedTarget = supported && Math.abs(target.m_20186_() - m_20186_()) < 1.6;
        // Slams always within 3 blocks. On even sequence indexes it also slams within 4.5 blocks,
        // or within 5 in phase 3.
        if (groundedTarget && (distSqr <= 9 || distSqr <= (phase == 3 ? 25 : 20.25) && nextSequence % 2 == 0)) return KingAction.SLAM;
        if (phase >= 2) {
            int guards = level.m_6443_(Haunt.class, m_20191_().m_82377_(7, 4, 7),
                ghost -> ghost.m_6084_() && !ghost.isWisp()).size();
            // From phase 2 the king summons when no non-wisp guard is within 7 horizontally and 4
            // vertically, or on sequence 0 and 3, but only if a spawn spot exists. Otherwise it
            // throws an ember.
            if ((guards == 0 || nextSequence % 3 == 0) && canSummonGuards(level, guards)) return KingAction.SUMMON;
        }
        return KingAction.EMBER;
    }
    private boolean validTarget(LivingEntity target) {
        // Rejects null, removed, other-level, dead and m_5833_ entities, and players for whom
        // m_7500_ holds.
        return target != null && !target.m_213877_() && target.m_9236_() == m_9236_() && target.m_6084_() && !target.m_5833_()
            && (!(target instanceof Player p) || !p.m_7500_());
    }

    /**
     * Returns the first fitting height, or null when none fits. Example: king at y 64.7 tries
     * 64.7, then 63, then 65. Only the two shifted heights also need a sturdy top face on the
     * block below the feet.
     */
    private Double findGuardSpawnY(ServerLevel level, double x, double z, EntityDimensions dimensions) {
        int baseY = Mth.m_14107_(m_20186_());
        for (int dy : GUARD_Y_OFFSETS) {
            double y = dy == 0 ? m_20186_() : baseY + dy;
            BlockPos feet = BlockPos.m_274561_(x, y, z); AABB space = dimensions.m_20384_(x, y, z);
            if (level.m_45756_(this, space) && !level.m_46855_(space)
                && (dy == 0 || level.m_8055_(feet.m_7495_()).m_60783_(level, feet.m_7495_(), Direction.UP))) return y;
        }
        return null;
    }
    /**
     * Capped at 8 active guards. Phase 3 checks reaper dimensions and earlier phases scarecrow
     * dimensions; true as soon as one offset has room.
     */
    private boolean canSummonGuards(ServerLevel level, int activeGuards) {
        if (activeGuards >= 8) return false;
        var dimensions = (phase() == 3 ? LorvaVio.MOBS.get("reaper") : LorvaVio.MOBS.get("scarecrow")).get().m_20680_();
        for (double[] off : GUARD_OFFSETS) if (findGuardSpawnY(level, m_20185_()+off[0], m_20189_()+off[1], dimensions) != null) return true;
        return false;
    }
    /**
     * At most two guards per summon and never more than the room left under 8. Example: 7 existing
     * guards gives room 1, so one spawns.
     */
    private void summonGuards(ServerLevel level) {
        int room = Math.max(0, 8 - level.m_6443_(Haunt.class, m_20191_().m_82377_(7, 4, 7),
            ghost -> ghost.m_6084_() && !ghost.isWisp()).size());
        int spawned = 0;
        EntityType<Haunt> guardType = (phase() == 3 ? LorvaVio.MOBS.get("reaper") : LorvaVio.MOBS.get("scarecrow")).get();
        EntityDimensions dimensions = guardType.m_20680_();
        for (double[] off : GUARD_OFFSETS) {
            if (spawned >= 2 || spawned >= room) break;
            Double spawnY = findGuardSpawnY(level, m_20185_() + off[0], m_20189_() + off[1], dimensions);
            if (spawnY == null) continue;
            Haunt guard = guardType.m_20615_(level);
            if (guard != null) {
                guard.m_7678_(m_20185_() + off[0], spawnY, m_20189_() + off[1], 0, 0);
                guard.m_6710_(actionTarget);
                // Counted only if the placed guard passes both space checks and the level accepts
                // it; otherwise the loop tries the next offset.
                if (level.m_45786_(guard) && !level.m_46855_(guard.m_20191_()) && level.m_7967_(guard)) {
                    spawned++;
                    guard.emerge();
                    level.m_8767_(ParticleTypes.f_123746_, guard.m_20185_(), guard.m_20186_() + .5, guard.m_20189_(), 12, .3, .5, .3, .01);
                }
            }
        }
        m_5496_(SoundEvents.f_11862_, .8F, .7F);
    }

    /**
     * Searches a box 6 blocks out horizontally and from 2 below to 3 above actionOrigin. Players
     * blocked by a warding rune add the rune positions to activated instead of being hit, and any
     * activation staggers the king.
     */
    void releaseWave(ServerLevel level) {
        Set<BlockPos> activated = new HashSet<>();
        AABB area = new AABB(actionOrigin.m_82520_(-WAVE_RADIUS, -2, -WAVE_RADIUS), actionOrigin.m_82520_(WAVE_RADIUS, 3, WAVE_RADIUS));
        for (Player player : level.m_45976_(Player.class, area)) {
            if (!waveCanHit(player, actionOrigin) || WardingRuneBlock.protect(level, player, activated)) continue;
            // Each hit player takes 6 damage and a .7 knockback built from the offset between
            // actionOrigin and the player.
            player.m_6469_(m_269291_().m_269333_(this), 6F);
            player.m_147240_(.7, actionOrigin.f_82479_ - player.m_20185_(), actionOrigin.f_82481_ - player.m_20189_());
        }
        // Entity id -1 sends the impact visual without tying it to any entity.
        VisualEffect.send(level, EffectPattern.Kind.IMPACT, actionOrigin, (float) WAVE_RADIUS, 12, -1);
        m_5496_(SoundEvents.f_12057_, 1, .6F);
        if (!activated.isEmpty()) beginAction(KingAction.STAGGER);
    }

    /**
     * A cylinder test. Example: dx 4, dz 4 gives 32 ≤ 36, a hit; dx 5, dz 4 gives 41, a miss. The
     * player must also satisfy m_20096_, be within 1.6 vertically and have a clear line at .6
     * above both points.
     */
    boolean waveCanHit(Player player, Vec3 center) {
        double dx = player.m_20185_() - center.f_82479_, dz = player.m_20189_() - center.f_82481_;
        return player.m_6084_() && !player.m_5833_() && !player.m_7500_() && player.m_20096_()
            && dx*dx+dz*dz <= WAVE_RADIUS * WAVE_RADIUS && Math.abs(player.m_20186_() - center.f_82480_) < 1.6
            && clearLine(m_9236_(), center.m_82520_(0, .6, 0), player.m_20182_().m_82520_(0, .6, 0), this);
    }
    /**
     * Uses collider block shapes, ignores fluids, and counts as clear only when the clip result is
     * MISS.
     */
    static boolean clearLine(Level level, Vec3 from, Vec3 to, Entity entity) {
        return level.m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER,
            ClipContext.Fluid.NONE, entity)).m_6662_() == HitResult.Type.MISS;
    }

    /**
     * Only cooldown and sequence are stored; the running action is not saved.
     */
    @Override public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("HollowCooldown", cooldown);
        tag.m_128405_("HollowSequence", sequence);
    }
    @Override public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // The clamp keeps a reloaded king between 40 and 120 ticks away from acting, so a saved 0
        // becomes 40. floorMod turns -1 into 5.
        cooldown = Mth.m_14045_(tag.m_128451_("HollowCooldown"), 40, 120);
        sequence = Math.floorMod(tag.m_128451_("HollowSequence"), 6);
        f_19804_.m_135381_(ACTION, 0); f_19804_.m_135381_(ACTION_START, m_9236_().m_46467_());
        // The current action and target are dropped, and previousPhase is synced so loading shows
        // no transition message.
        actionTarget = null; previousPhase = phase();
    }

    /**
     * Claims MOVE and LOOK while the target is valid, holding a chosen distance when the target is
     * seen and searching its last position when it is not.
     */
    private class CourtGoal extends Goal {
        /**
         * Decides when repathing is due and records each attempt, so the goal does not request a
         * new path every tick.
         */
        private final PathSchedule paths = new PathSchedule();
        private Vec3 lastSeen;
        private Vec3 lastVelocity = Vec3.f_82478_;
        private Vec3 probePoint;
        private boolean probed;
        private long seenAt;
        /**
         * Sentinel that matches no entity id, so the first target always clears the stored memory.
         */
        private int rememberedId = Integer.MIN_VALUE;

        CourtGoal() { m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK)); }
        @Override public boolean m_8036_() { return validTarget(m_5448_()); }
        @Override public boolean m_183429_() { return true; }
        @Override public void m_8056_() { paths.reset(); lastSeen = null; lastVelocity = Vec3.f_82478_; probePoint = null; probed = false; rememberedId = Integer.MIN_VALUE; }
        @Override public void m_8041_() { m_21573_().m_26573_(); paths.reset(); lastSeen = null; lastVelocity = Vec3.f_82478_; probePoint = null; probed = false; setIntent(MobIntent.CALM); }
        @Override public void m_8037_() {
            LivingEntity target = m_5448_();
            if (!validTarget(target)) return;
            long now = m_9236_().m_46467_();
            boolean visible = m_142582_(target);
            // A new target id wipes the position memory, velocity estimate, probe state and path
            // schedule.
            if (rememberedId != target.m_19879_()) {
                rememberedId = target.m_19879_(); lastSeen = null; lastVelocity = Vec3.f_82478_;
                probePoint = null; probed = false; paths.reset();
            }
            if (visible) {
                // Horizontal displacement per tick since the last sighting, with entity motion as
                // fallback near zero and a cap of .5 length. Example: old (.2,0,0), new step
                // (.3,0,0) blends to .07 + .195 = .265. A still target decays the old value by
                // .85.
                if (lastSeen != null && now > seenAt) {
                    Vec3 step = target.m_20182_().m_82546_(lastSeen).m_82542_(1, 0, 1)
                        .m_82490_(1D / (now - seenAt));
                    if (step.m_82556_() < .0001) step = target.m_20184_().m_82542_(1, 0, 1);
                    if (step.m_82556_() > .25) step = step.m_82541_().m_82490_(.5);
                    lastVelocity = step.m_82556_() <= .0001 ? lastVelocity.m_82490_(.85) :
                        lastVelocity.m_82556_() < .0001 ? step :
                        lastVelocity.m_82490_(.35).m_82549_(step.m_82490_(.65));
                } else if (lastSeen == null) {
                    lastVelocity = target.m_20184_().m_82542_(1, 0, 1);
                    if (lastVelocity.m_82556_() > .25) lastVelocity = lastVelocity.m_82541_().m_82490_(.5);
                }
                lastSeen = target.m_20182_(); seenAt = now; probePoint = null; probed = false;
            }
            // The target is forgotten after 80 unseen ticks.
            if (!visible && (lastSeen == null || now - seenAt > 80)) {
                m_6710_(null); m_21573_().m_26573_(); setIntent(MobIntent.CALM); return;
            }
            if (action() != KingAction.IDLE) { m_21573_().m_26573_(); setIntent(MobIntent.WATCH); return; }
            // Once within 1.2 blocks of the last sighting, one probe 2.5 blocks ahead along the
            // velocity is tried. It is kept only if that cell is passable and sits on a sturdy
            // floor.
            if (!visible && !probed && m_20182_().m_82557_(lastSeen) < 1.44) {
                probed = true;
                if (lastVelocity.m_82556_() > .0009) {
                    Vec3 candidate = lastSeen.m_82549_(lastVelocity.m_82541_().m_82490_(2.5));
                    BlockPos cell = BlockPos.m_274446_(candidate);
                    if (m_9236_().m_8055_(cell).m_60812_(m_9236_(), cell).m_83281_() &&
                        m_9236_().m_8055_(cell.m_7495_()).m_60783_(m_9236_(), cell.m_7495_(), Direction.UP))
                        probePoint = new Vec3(cell.m_123341_() + .5, cell.m_123342_(), cell.m_123343_() + .5);
                }
            }
            Vec3 destination = !visible && probePoint != null ? probePoint : lastSeen;
            // Looks 1.2 blocks above the destination point.
            m_21563_().m_24950_(destination.f_82479_, destination.f_82480_ + 1.2, destination.f_82481_, 20, 20);
            // The hold distance alternates with sequence: 4 blocks when the next index is odd, 6
            // when it is even.
            double holdDistSqr = (sequence + 1) % 2 == 0 ? 16 : 36;
            if (visible && m_20280_(target) <= holdDistSqr) { m_21573_().m_26573_(); setIntent(MobIntent.WATCH); return; }
            // Reaching an unseen destination within 1 block stops and searches, looking 3 blocks
            // ahead along the last velocity.
            if (!visible && m_20182_().m_82557_(destination) < 1) {
                m_21573_().m_26573_(); setIntent(MobIntent.SEARCH);
                if (lastVelocity.m_82556_() > .0009) {
                    Vec3 dir = lastVelocity.m_82541_();
                    m_21563_().m_24950_(m_20185_() + dir.f_82479_ * 3, m_20188_(), m_20189_() + dir.f_82481_ * 3, 20, 20);
                }
                return;
            }
            // Chase speed rises with phase: .85, .92, then 1.
            double pace = phase() == 3 ? 1 : phase() == 2 ? .92 : .85;
            setIntent(visible ? MobIntent.APPROACH : MobIntent.SEARCH);
            m_21573_().m_26517_(pace);
            // A new path is requested only when the schedule says one is due, and the attempt is
            // recorded even if it failed.
            if (paths.due(now, target.m_19879_(), destination, m_20182_(), m_21573_().m_26571_())) {
                boolean moved = m_21573_().m_26519_(destination.f_82479_, destination.f_82480_, destination.f_82481_, pace);
                paths.record(now, target.m_19879_(), destination, m_20182_(), moved, m_19879_());
            }
        }
    }
}
