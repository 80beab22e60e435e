// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.item;

/** Whether the tooltip is asked for in advanced mode (F3+H). */
public interface TooltipFlag {
    /** isAdvanced */
    boolean m_7050_();

    /** NORMAL: the plain tooltip the host asks for. */
    TooltipFlag f_256752_ = () -> false;
}
