// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Walks a mob toward the position its navigation wants this tick: turns its yaw toward it (at
 * most 90 degrees a tick), sets its speed to the speed modifier times its movement speed
 * attribute and its forward input (zza) to that speed. Without a wanted position this tick the
 * forward input is 0.
 */
public class MoveControl {
    protected final Mob mob;
    protected double wantedX;
    protected double wantedY;
    protected double wantedZ;
    protected double speedModifier;
    protected boolean moving;

    public MoveControl(Mob mob) {
        this.mob = mob;
    }

    public void setWantedPosition(double x, double y, double z, double speed) {
        wantedX = x;
        wantedY = y;
        wantedZ = z;
        speedModifier = speed;
        moving = true;
    }

    public void tick() {
        if (!moving) {
            mob.f_20902_ = 0.0F;
            return;
        }
        // The wanted position holds for one tick; the navigation sets it again each tick.
        moving = false;
        double dx = wantedX - mob.m_20185_();
        double dz = wantedZ - mob.m_20189_();
        if (dx * dx + dz * dz < 2.5E-7) {
            mob.f_20902_ = 0.0F;
            return;
        }
        mob.m_146922_(rotateTowards(mob.m_146908_(), yawTowards(dx, dz), 90.0F));
        float speed = (float) (speedModifier * mob.m_21133_(Attributes.f_22279_));
        mob.m_7910_(speed);
        mob.f_20902_ = speed;
    }

    /** The yaw (degrees) that faces along (dx, dz): 0 faces +z, 90 faces -x. */
    public static float yawTowards(double dx, double dz) {
        return (float) (Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0F;
    }

    /** Turns from an angle toward another by at most maxTurn degrees, the short way round. */
    public static float rotateTowards(float from, float to, float maxTurn) {
        float delta = (to - from) % 360.0F;
        if (delta >= 180.0F) delta -= 360.0F;
        if (delta < -180.0F) delta += 360.0F;
        return from + Math.max(-maxTurn, Math.min(maxTurn, delta));
    }
}
