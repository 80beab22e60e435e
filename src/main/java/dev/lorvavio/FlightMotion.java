/*
 * Computes the next velocity of a flying mount as a pure function. A mount with no rider drifts,
 * while a ridden one eases toward a steering target within fixed speed and acceleration limits.
 */
package dev.lorvavio;

import net.minecraft.world.phys.Vec3;

public final class FlightMotion {
    public static final double MAX_SPEED = 0.35;
    public static final double MAX_VERTICAL = 0.22;

    private FlightMotion() {
    }

    /**
     * Without a rider, horizontal speed shrinks by 0.8 per step and vertical speed falls 0.05 per
     * step, floored at -0.6. With a rider, full forward plus full strafe gives a target of 0.43,
     * which gets scaled to 0.35. Velocity then moves toward the target by at most 0.055, or 0.085
     * when braking toward zero. Vertical speed moves toward ±0.22 by at most 0.055, so from -0.3
     * with up held it becomes -0.245.
     */
    public static Vec3 step(Vec3 velocity, float yaw, float forward, float strafe, boolean up, boolean down, boolean ridden) {
        if (!ridden) {
            return new Vec3(velocity.f_82479_ * 0.8, Math.max(-0.6, velocity.f_82480_ - 0.05), velocity.f_82481_ * 0.8);
        }
        double rad = Math.toRadians(yaw);
        double sin = Math.sin(rad);
        double cos = Math.cos(rad);
        double forwardInput = Math.max(-1, Math.min(1, forward));
        double sideInput = Math.max(-1, Math.min(1, strafe));
        Vec3 target = new Vec3(-sin * forwardInput * 0.35 + cos * sideInput * 0.25, 0,
                cos * forwardInput * 0.35 + sin * sideInput * 0.25);
        if (target.m_82556_() > MAX_SPEED * MAX_SPEED) {
            target = target.m_82541_().m_82490_(MAX_SPEED);
        }
        Vec3 horizontal = new Vec3(velocity.f_82479_, 0, velocity.f_82481_);
        Vec3 delta = target.m_82546_(horizontal);
        double maxAcceleration = target.m_82556_() < 0.001 ? 0.085 : 0.055;
        if (delta.m_82556_() > maxAcceleration * maxAcceleration) {
            delta = delta.m_82541_().m_82490_(maxAcceleration);
        }
        horizontal = horizontal.m_82549_(delta);
        double targetY = up == down ? 0 : up ? MAX_VERTICAL : -MAX_VERTICAL;
        double y = velocity.f_82480_ + Math.max(-0.055, Math.min(0.055, targetY - velocity.f_82480_));
        return new Vec3(horizontal.f_82479_, y, horizontal.f_82481_);
    }
}
