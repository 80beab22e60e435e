// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.client;

import java.util.List;

/** The client's settings and key bindings. */
public class Options {
    /** keyJump */
    public final KeyMapping f_92089_ = new KeyMapping("jump");
    /** keySprint */
    public final KeyMapping f_92091_ = new KeyMapping("sprint");
    /** Plain: the sneak key (the mod does not read it; the host's "key sneak" presses it). */
    public final KeyMapping keySneak = new KeyMapping("sneak");

    private final OptionInstance<ParticleStatus> particles = new OptionInstance<>(ParticleStatus.ALL);

    /** particles */
    public OptionInstance<ParticleStatus> m_231929_() {
        return particles;
    }

    /** Plain helper: the key binding of this name, or null. */
    public KeyMapping key(String name) {
        for (KeyMapping key : List.of(f_92089_, f_92091_, keySneak)) {
            if (key.name.equals(name)) return key;
        }
        return null;
    }
}
