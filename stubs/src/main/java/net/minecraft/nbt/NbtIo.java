// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.nbt;

import java.io.IOException;
import java.io.InputStream;

public class NbtIo {
    public static CompoundTag m_128939_(InputStream in) throws IOException { throw new UnsupportedOperationException("stand-in"); }
}
