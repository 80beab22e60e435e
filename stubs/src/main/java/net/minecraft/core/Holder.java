// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

/** A registry entry seen with its key (created by B for the POI predicate; A's sounds may use it too). */
public interface Holder<T> {
    /** value */
    T m_203334_();

    /** is: whether this entry is the one named by the key. */
    boolean m_203565_(ResourceKey<T> key);
    default java.util.Optional<ResourceKey<T>> m_203543_() { throw new UnsupportedOperationException("stand-in"); }

    /** Stand-in: a holder of a value under a key (key may be null for an unnamed value). */
    static <T> Holder<T> of(ResourceKey<T> key, T value) {
        return new Holder<T>() {
            @Override public T m_203334_() { return value; }
            @Override public boolean m_203565_(ResourceKey<T> other) { return key != null && key == other; }
            @Override public String toString() { return "Holder[" + key + "]"; }
        };
    }
}
