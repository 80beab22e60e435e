// Stand-in for the DataFixerUpper API (not the real library): only what this mod calls.
package com.mojang.serialization;

public interface DynamicOps<T> {
}
