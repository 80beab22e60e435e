// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.phys.Vec3;

/**
 * Now and then (on average every 120 ticks) the mob walks to a random reachable place within 10
 * blocks sideways and 7 up or down ({@link DefaultRandomPos}) at the given speed; a mob out of
 * water does not pick a place in water. It walks until its navigation is done.
 */
public class WaterAvoidingRandomStrollGoal extends Goal {
    protected final PathfinderMob mob;
    protected final double speedModifier;
    protected Vec3 wanted;

    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speedModifier) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        m_7021_(EnumSet.of(Goal.Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        // The selector tries to start goals every other tick, so 1 in 60 tries is about once in 120 ticks.
        if (mob.m_217043_().m_188503_(60) != 0) return false;
        Vec3 pos = DefaultRandomPos.m_148403_(mob, 10, 7);
        if (pos == null) return false;
        if (!mob.m_20069_() && !mob.m_9236_().m_6425_(BlockPos.m_274446_(pos)).m_76178_()) return false;
        wanted = pos;
        return true;
    }

    @Override
    public boolean m_8045_() {
        return !mob.m_21573_().m_26571_();
    }

    @Override
    public void m_8056_() {
        mob.m_21573_().m_26519_(wanted.f_82479_, wanted.f_82480_, wanted.f_82481_, speedModifier);
    }

    @Override
    public void m_8041_() {
        mob.m_21573_().m_26573_();
    }
}
