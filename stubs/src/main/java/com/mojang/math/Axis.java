// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package com.mojang.math;

import org.joml.Quaternionf;

/** A rotation axis that makes JOML quaternions. */
@FunctionalInterface
public interface Axis {
    /** +X */
    Axis f_252529_ = radians -> new Quaternionf().rotationX(radians);
    /** +Y */
    Axis f_252436_ = radians -> new Quaternionf().rotationY(radians);
    /** +Z */
    Axis f_252403_ = radians -> new Quaternionf().rotationZ(radians);

    /** Plain helper: the rotation by the given angle in radians. */
    Quaternionf rotation(float radians);

    /** rotationDegrees */
    default Quaternionf m_252977_(float degrees) {
        return rotation((float) Math.toRadians(degrees));
    }
}
