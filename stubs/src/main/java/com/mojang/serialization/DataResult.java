// Stand-in for the DataFixerUpper API (not the real library): only what this mod calls.
package com.mojang.serialization;

import java.util.Optional;

public class DataResult<R> {
    public Optional<R> result() { throw new UnsupportedOperationException("stand-in"); }
}
