// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.network.syncher;

import java.util.function.UnaryOperator;

/** How one kind of synced value is copied (the stand-in has no wire format for entity data). */
public interface EntityDataSerializer<T> {
    /** copy: immutable values are returned as they are. */
    T m_7020_(T value);

    static <T> EntityDataSerializer<T> of(UnaryOperator<T> copy) {
        return copy::apply;
    }
}
