// Stand-in for the DataFixerUpper API (not the real library): only what this mod calls.
package com.mojang.serialization;

/**
 * Stand-in: a codec builds values of A from their serialized form. The stand-in has no data formats, so
 * this is only the type; each maker of a codec gives its implementation the plain factory it needs
 * (Structure.SettingsCodec builds a structure from its settings).
 */
public interface Codec<A> {
    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) { throw new UnsupportedOperationException("stand-in"); }
}
