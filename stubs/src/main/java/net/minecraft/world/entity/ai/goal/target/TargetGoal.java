// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.entity.ai.goal.target;

import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

/**
 * A goal of the target selector that picks the mob's target (m_6710_). It keeps running while the
 * mob's target stays one it may attack within its follow range and, when it must see it, while
 * it has not been out of sight for more than unseenMemoryTicks; stopping clears the target.
 */
public abstract class TargetGoal extends Goal {
    protected final Mob mob;
    protected final boolean mustSee;
    protected int unseenMemoryTicks = 60;
    private int unseenTicks;

    protected TargetGoal(Mob mob, boolean mustSee) {
        this.mob = mob;
        this.mustSee = mustSee;
    }

    protected double getFollowDistance() {
        return mob.m_21133_(Attributes.f_22277_);
    }

    @Override
    public boolean m_8045_() {
        LivingEntity target = mob.m_5448_();
        if (!canTarget(mob, target, getFollowDistance(), false, null)) return false;
        if (mustSee) {
            if (mob.m_142582_(target)) unseenTicks = 0;
            else if (++unseenTicks > unseenMemoryTicks) return false;
        }
        return true;
    }

    @Override
    public void m_8056_() {
        unseenTicks = 0;
    }

    @Override
    public void m_8041_() {
        mob.m_6710_(null);
    }

    /**
     * The plain targeting check: another living entity in the mob's level that is alive, not a
     * spectator or creative player, within range (range below 0: any distance), in line of sight
     * when it must be seen, and passing the extra test if there is one.
     */
    public static boolean canTarget(Mob mob, LivingEntity target, double range, boolean mustSee, Predicate<LivingEntity> test) {
        if (target == null || target == mob || !target.m_6084_() || target.m_5833_()) return false;
        if (target instanceof Player player && player.m_7500_()) return false;
        if (target.m_9236_() != mob.m_9236_()) return false;
        if (range >= 0.0 && mob.m_20280_(target) > range * range) return false;
        if (mustSee && !mob.m_142582_(target)) return false;
        return test == null || test.test(target);
    }
}
