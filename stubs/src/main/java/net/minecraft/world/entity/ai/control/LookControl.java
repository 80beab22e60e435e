// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

/**
 * Turns a mob's head toward the point a goal asked it to look at: the head yaw by at most the
 * asked yaw speed a tick, the pitch by at most the asked pitch speed. A look request holds for
 * two ticks; without one the head turns back toward the body and the pitch toward level.
 */
public class LookControl {
    protected final Mob mob;
    protected float yMaxRotSpeed;
    protected float xMaxRotAngle;
    protected int lookAtCooldown;
    protected double wantedX;
    protected double wantedY;
    protected double wantedZ;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    /** setLookAt a point, turning at most yMax degrees of yaw and xMax of pitch a tick. */
    public void m_24950_(double x, double y, double z, float yMax, float xMax) {
        wantedX = x;
        wantedY = y;
        wantedZ = z;
        yMaxRotSpeed = yMax;
        xMaxRotAngle = xMax;
        lookAtCooldown = 2;
    }

    /** setLookAt an entity: its eyes for a living entity, else the middle of its box. */
    public void m_24960_(Entity entity, float yMax, float xMax) {
        double y = entity instanceof LivingEntity ? entity.m_20188_() : entity.m_20186_() + entity.m_20206_() / 2.0;
        m_24950_(entity.m_20185_(), y, entity.m_20189_(), yMax, xMax);
    }

    public void tick() {
        if (lookAtCooldown > 0) {
            lookAtCooldown--;
            double dx = wantedX - mob.m_20185_();
            double dy = wantedY - mob.m_20188_();
            double dz = wantedZ - mob.m_20189_();
            double horizontal = Math.sqrt(dx * dx + dz * dz);
            if (horizontal > 1.0E-5)
                mob.m_5616_(MoveControl.rotateTowards(mob.m_6080_(), MoveControl.yawTowards(dx, dz), yMaxRotSpeed));
            if (horizontal > 1.0E-5 || Math.abs(dy) > 1.0E-5)
                mob.m_146926_(MoveControl.rotateTowards(mob.m_146909_(), (float) (-(Math.atan2(dy, horizontal) * 180.0 / Math.PI)), xMaxRotAngle));
        } else {
            mob.m_5616_(MoveControl.rotateTowards(mob.m_6080_(), mob.f_20883_, 10.0F));
            mob.m_146926_(MoveControl.rotateTowards(mob.m_146909_(), 0.0F, 10.0F));
        }
    }
}
