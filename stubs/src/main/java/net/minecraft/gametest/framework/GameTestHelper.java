// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.gametest.framework;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

/** Only the in-game tests use it: stand-in. */
public class GameTestHelper {
    public ServerLevel m_177100_() { throw new UnsupportedOperationException("stand-in"); }
    public BlockPos m_177449_(BlockPos p) { throw new UnsupportedOperationException("stand-in"); }
    public BlockPos m_177452_(BlockPos p) { throw new UnsupportedOperationException("stand-in"); }
    public void m_177292_(Consumer<BlockPos> c) { throw new UnsupportedOperationException("stand-in"); }
    public void m_177306_(long tick, Runnable r) { throw new UnsupportedOperationException("stand-in"); }
    public void m_246336_(boolean b, String message) { throw new UnsupportedOperationException("stand-in"); }
    public void m_177412_() { throw new UnsupportedOperationException("stand-in"); }
}
