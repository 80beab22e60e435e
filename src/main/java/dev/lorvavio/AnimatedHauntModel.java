/*
 * Poses a zombie-based biped each frame by filling one shared input record from the entity,
 * running the inherited zombie pose, then layering custom passes over it. After parts are reset,
 * the walk swing replaces the arm pose, then base pose, intent motion, life motion, action
 * transitions and the death pose run in that order, so each later pass can overwrite earlier ones.
 */
package dev.lorvavio;

import net.minecraft.client.model.ZombieModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.monster.Zombie;

/** Adds idle life and behavior motion to a biped. */
public class AnimatedHauntModel<T extends Zombie> extends ZombieModel<T> {
    private final String kind;
    private final ModelPart detailRoot;
    private final PoseTransitions transitions;
    private final ModelPart[] resetParts;
    private final IntentMotion intentMotion = new IntentMotion();
    /**
     * Per-entity state kept across frames; air() reads the same store that the update below
     * writes.
     */
    private final LifeMotion.Memory memory = new LifeMotion.Memory();
    /**
     * One input record reused for every entity this model draws, refilled at the start of each
     * pose pass.
     */
    private final HauntPose.In in = new HauntPose.In();
    private final DeathPose deathPose;

    public AnimatedHauntModel(ModelPart root, String kind) {
        super(root);
        this.kind = kind;
        this.detailRoot = root;
        this.transitions = new PoseTransitions(root);
        this.resetParts = HauntAnimation.rig(root).parts;
        this.deathPose = new DeathPose(root);
        this.in.kind = kind;
    }

    /** Airborne blend remembered for the given entity. */
    public float air(Object entity) { return memory.air(entity); }

    @Override
    public void m_6973_(T entity, float walk, float move, float age, float yaw, float pitch) {
        // Clears every rig part and sets three per-part factors back to 1, so nothing from the
        // previous frame accumulates.
        for (ModelPart p : resetParts) {
            p.m_233569_();
            p.f_233555_ = 1F; p.f_233554_ = 1F; p.f_233553_ = 1F;
        }

        // Continuous animation time preserves partial-frame pose interpolation.
        float partial = age - entity.f_19797_;
        Haunt haunt = entity instanceof Haunt h ? h : null;
        PumpkinKing king = entity instanceof PumpkinKing k ? k : null;
        in.walk = walk; in.move = move; in.age = age;
        // Per-entity phase keeps independently spawned mobs out of lockstep.
        in.ambient = age + LivingMotion.phase(entity.m_20148_().hashCode());
        // Entities that are neither a Haunt nor a PumpkinKing get IDLE, a null king action and
        // zero progress.
        in.action = haunt != null ? haunt.action() : HauntAction.IDLE;
        in.king = king != null ? king.action() : null;
        in.progress = haunt != null ? haunt.actionProgress(partial)
                : king != null ? king.actionProgress(partial) : 0F;
        in.posing = intentMotion.weight(entity, MobIntent.POSE);
        // Slots 1 and 2 of the returned array feed turn rate and airborne blend; the flag is true
        // only for a living entity that fails all three other state checks.
        float[] life = memory.update(entity, age, Mth.m_14177_(entity.f_20883_ - entity.f_20884_),
                entity.m_6084_() && !entity.m_20096_() && !entity.m_20159_() && !entity.m_20069_());
        // With age 120.4 at tick count 120, partial is 0.4 and the yaw lies 40% of the way from
        // the older body-yaw field to the newer.
        in.bodyYaw = Mth.m_14189_(partial, entity.f_20884_, entity.f_20883_);
        in.turnRate = life[1]; in.air = life[2];
        in.hurt = LifeMotion.flinch(LifeMotion.hurtElapsed(entity.f_20916_, partial));
        in.death = LifeMotion.deathProgress(kind, entity.f_20919_, partial);

        super.m_6973_(entity, walk, move, age, yaw, pitch);

        // Replace the zombie's raised arms with a plain opposing walk swing.
        float swing = (float) Math.cos(walk * 0.6662F) * move * 0.8F;
        f_102811_.f_104203_ = -swing; f_102812_.f_104203_ = swing;
        f_102811_.f_104204_ = 0F; f_102812_.f_104204_ = 0F;
        f_102811_.f_104205_ = 0F; f_102812_.f_104205_ = 0F;
        // A full POSE weight of 1 zeroes the inherited head rotation; smaller weights scale it
        // down.
        f_102808_.f_104204_ *= 1F - in.posing;
        f_102808_.f_104203_ *= 1F - in.posing;

        float presence = HauntPose.base(detailRoot, in);
        if (haunt != null) intentMotion.apply(haunt, detailRoot, kind,
                haunt.intent(), age, in.ambient, presence);
        else if (king != null) intentMotion.apply(king, detailRoot, kind,
                king.intent(), age, in.ambient, presence);
        HauntPose.life(detailRoot, in);

        // King actions are indexed 32 past their ordinal, so a king and a haunt action with equal
        // ordinals reach transitions under different indices.
        if (haunt != null) transitions.apply(haunt, haunt.action().ordinal(),
                in.progress, haunt.action().duration, age);
        else if (king != null) transitions.apply(king, 32 + king.action().ordinal(),
                in.progress, king.action().duration, age);
        // Runs last so the death pose overrides everything above once the death counter is
        // positive.
        deathPose.apply(entity, kind, entity.f_20919_ > 0, in.death, age);
    }
}
