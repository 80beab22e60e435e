// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;

public class Resource {
    public InputStream m_215507_() throws IOException { throw new UnsupportedOperationException("stand-in"); }
}
