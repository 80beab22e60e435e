// Stand-in for the blaze3d API (not the real library): only what this mod calls.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

/** A stack of model (position) and normal matrices, worked by JOML. */
public class PoseStack {
    private final Deque<Matrix4f> poses = new ArrayDeque<>();
    private final Deque<Matrix3f> normals = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new Matrix4f());
        normals.push(new Matrix3f());
    }

    /** translate */
    public void m_252880_(float x, float y, float z) {
        poses.peek().translate(x, y, z);
    }

    /** scale; the normal matrix takes the inverse scale (normalised), as normals must. */
    public void m_85841_(float x, float y, float z) {
        poses.peek().scale(x, y, z);
        if (x == y && y == z) {
            if (x < 0) normals.peek().scale(-1, -1, -1);
            return;
        }
        float ix = 1 / x, iy = 1 / y, iz = 1 / z;
        float n = (float) Math.cbrt(ix * iy * iz);
        normals.peek().scale(n * ix, n * iy, n * iz);
    }

    /** mulPose */
    public void m_252781_(Quaternionf rotation) {
        poses.peek().rotate(rotation);
        normals.peek().rotate(rotation);
    }

    /** pushPose */
    public void m_85836_() {
        poses.push(new Matrix4f(poses.peek()));
        normals.push(new Matrix3f(normals.peek()));
    }

    /** popPose */
    public void m_85849_() {
        if (poses.size() == 1) throw new IllegalStateException("PoseStack: pop without a matching push");
        poses.pop();
        normals.pop();
    }

    // Plain helpers for the stand-in's renderers.

    /** The current position matrix (live: changes to it change the stack's top). */
    public Matrix4f pose() {
        return poses.peek();
    }

    /** The current normal matrix. */
    public Matrix3f normal() {
        return normals.peek();
    }

    /** True when every push has been popped. */
    public boolean clear() {
        return poses.size() == 1;
    }
}
