// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

/** The items a player may not use for a while: each with the tick it started and the tick it ends. */
public class ItemCooldowns {
    private final Map<Item, long[]> cooldowns = new HashMap<>();
    private long tickCount;
    public void m_41527_(Item item) { cooldowns.remove(item); }

    /** isOnCooldown */
    public boolean m_41519_(Item item) {
        return m_41521_(item, 0.0F) > 0.0F;
    }

    /** getCooldownPercent: the share of the cooldown still left, 0 when none. */
    public float m_41521_(Item item, float partial) {
        long[] c = cooldowns.get(item);
        if (c == null) return 0.0F;
        float total = c[1] - c[0];
        float left = c[1] - (tickCount + partial);
        return total <= 0.0F ? 0.0F : Math.max(0.0F, Math.min(1.0F, left / total));
    }

    /** tick: counts one tick and drops ended cooldowns. */
    public void m_41518_() {
        ++tickCount;
        cooldowns.values().removeIf(c -> c[1] <= tickCount);
    }

    /** addCooldown: replaces any running one. */
    public void m_41524_(Item item, int ticks) {
        cooldowns.put(item, new long[] { tickCount, tickCount + ticks });
    }
}
