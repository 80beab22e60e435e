// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.client.renderer;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.resources.ResourceLocation;

/** Hands out a vertex buffer per texture. */
public interface MultiBufferSource {
    /** Plain helper: the buffer for drawing with this texture. */
    VertexConsumer getBuffer(ResourceLocation texture);

    /** A source whose buffers only count vertices. */
    final class Counting implements MultiBufferSource {
        private final Map<ResourceLocation, VertexConsumer.Counter> buffers = new LinkedHashMap<>();

        @Override
        public VertexConsumer.Counter getBuffer(ResourceLocation texture) {
            return buffers.computeIfAbsent(texture, t -> new VertexConsumer.Counter());
        }

        /** The vertices written into every buffer together. */
        public int vertices() {
            return buffers.values().stream().mapToInt(c -> c.vertices).sum();
        }

        public void reset() {
            buffers.clear();
        }
    }
}
