// Stand-in for the blaze3d API (not the real library): only what this mod calls.
package com.mojang.blaze3d.vertex;

/** Receives the vertices a renderer writes, already placed through the PoseStack. */
public interface VertexConsumer {
    /** One vertex at (x, y, z), with its colour, packed light and overlay. */
    void vertex(float x, float y, float z, float r, float g, float b, float a, int light, int overlay);

    /** A consumer that only counts vertices. */
    final class Counter implements VertexConsumer {
        public int vertices;

        @Override
        public void vertex(float x, float y, float z, float r, float g, float b, float a, int light, int overlay) {
            vertices++;
        }
    }
}
