// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.client.model.geom.builders;

/** How far a box grows on every face (negative shrinks it). */
public final class CubeDeformation {
    /** NONE */
    public static final CubeDeformation f_171458_ = new CubeDeformation(0);

    /** Plain: the growth on each face, in model units. */
    public final float grow;

    public CubeDeformation(float grow) {
        this.grow = grow;
    }
}
