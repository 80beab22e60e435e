// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.client.renderer.texture;

/** Packs the overlay coordinates (white flash u, red hurt tint v) into one int. */
public class OverlayTexture {
    /** NO_OVERLAY: no flash (u 0), no hurt tint (v 10). */
    public static final int f_118083_ = pack(0, 10);

    /** Plain helper: u in the low 16 bits, v in the high 16 bits. */
    public static int pack(int u, int v) {
        return u | v << 16;
    }
}
