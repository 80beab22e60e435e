// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.gametest.framework;

public @interface GameTest {
    String m_177046_() default "";
    int m_177042_() default 100;
    String m_177043_() default "";
}
