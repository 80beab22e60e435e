// Stand-in for the blaze3d API (not the real library): only what this mod calls.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.joml.Vector3f;

/** Receives the vertices a renderer writes, already placed through the PoseStack. */
public interface VertexConsumer {
    /** One vertex at (x, y, z), with its colour, packed light and overlay. */
    void vertex(float x, float y, float z, float r, float g, float b, float a, int light, int overlay);

    /** A consumer that only counts vertices and keeps the last positions written. */
    final class Counter implements VertexConsumer {
        /** How many of the last positions are kept. */
        public static final int KEEP = 64;

        public int vertices;
        public int lastLight;
        public int lastOverlay;
        public float lastAlpha;
        private final Deque<Vector3f> last = new ArrayDeque<>();

        @Override
        public void vertex(float x, float y, float z, float r, float g, float b, float a, int light, int overlay) {
            vertices++;
            lastLight = light;
            lastOverlay = overlay;
            lastAlpha = a;
            if (last.size() == KEEP) last.removeFirst();
            last.addLast(new Vector3f(x, y, z));
        }

        /** The last positions written, oldest first (at most KEEP). */
        public List<Vector3f> lastPositions() {
            return new ArrayList<>(last);
        }

        public void reset() {
            vertices = 0;
            last.clear();
        }
    }
}
