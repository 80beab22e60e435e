// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Flies a mob straight toward the wanted position: no gravity while moving, yaw turned toward it
 * (at most 90 degrees a tick) and pitch by at most maxTurn, speed from the flying speed
 * attribute (movement speed while on the ground), split into forward (zza) and vertical (yya)
 * input along the line to the wanted position.
 */
public class FlyingMoveControl extends MoveControl {
    private final int maxTurn;
    private final boolean hoversInPlace;

    public FlyingMoveControl(Mob mob, int maxTurn, boolean hoversInPlace) {
        super(mob);
        this.maxTurn = maxTurn;
        this.hoversInPlace = hoversInPlace;
    }

    @Override
    public void tick() {
        if (!moving) {
            // A mob that does not hover falls again once it has nowhere to fly.
            if (!hoversInPlace) mob.m_20242_(false);
            mob.f_20902_ = 0.0F;
            mob.m_21567_(0.0F);
            return;
        }
        moving = false;
        mob.m_20242_(true);
        double dx = wantedX - mob.m_20185_();
        double dy = wantedY - mob.m_20186_();
        double dz = wantedZ - mob.m_20189_();
        double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (distance * distance < 2.5E-7) {
            mob.f_20902_ = 0.0F;
            mob.m_21567_(0.0F);
            return;
        }
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        if (horizontal > 1.0E-5) mob.m_146922_(rotateTowards(mob.m_146908_(), yawTowards(dx, dz), 90.0F));
        float pitch = (float) (-(Math.atan2(dy, horizontal) * 180.0 / Math.PI));
        mob.m_146926_(rotateTowards(mob.m_146909_(), pitch, maxTurn));
        float speed = (float) (speedModifier * mob.m_21133_(mob.m_20096_() ? Attributes.f_22279_ : Attributes.f_22280_));
        mob.m_7910_(speed);
        mob.f_20902_ = (float) (speed * horizontal / distance);
        mob.m_21567_((float) (speed * dy / distance));
    }
}
