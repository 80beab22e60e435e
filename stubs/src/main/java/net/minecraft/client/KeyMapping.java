// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.client;

/** A key binding: down while its key is held. */
public class KeyMapping {
    /** Plain: the binding's name ("jump", "sprint", "sneak"). */
    public final String name;
    private boolean down;

    public KeyMapping(String name) {
        this.name = name;
    }

    /** isDown */
    public boolean m_90857_() {
        return down;
    }

    /** Plain helper: the host presses (true) or releases (false) the key. */
    public void setDown(boolean down) {
        this.down = down;
    }
}
