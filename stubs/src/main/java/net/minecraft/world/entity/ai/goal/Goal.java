// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

/**
 * A piece of mob behaviour run by a {@link GoalSelector}. The selector starts a goal when
 * m_8036_ (canUse) is true and its flags are free, ticks it with m_8037_ while
 * m_8045_ (canContinueToUse) stays true, and stops it with m_8041_.
 */
public abstract class Goal {
    /** The controls a goal claims; two running goals never share a flag. */
    public enum Flag {
        MOVE,
        LOOK,
        JUMP,
        TARGET
    }

    private final EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);

    /** canUse. */
    public abstract boolean m_8036_();

    /** canContinueToUse: by default, as long as the goal could start. */
    public boolean m_8045_() {
        return m_8036_();
    }

    /** Whether a higher-priority goal may take this goal's flags while it runs. */
    public boolean isInterruptable() {
        return true;
    }

    /** start. */
    public void m_8056_() {
    }

    /** stop. */
    public void m_8041_() {
    }

    /** requiresUpdateEveryTick: otherwise the goal is ticked every other tick. */
    public boolean m_183429_() {
        return false;
    }

    /** tick. */
    public void m_8037_() {
    }

    /** setFlags. */
    public void m_7021_(EnumSet<Flag> flags) {
        this.flags.clear();
        this.flags.addAll(flags);
    }

    /** The flags this goal claims while it runs. */
    public EnumSet<Flag> getFlags() {
        return flags;
    }

    @Override
    public String toString() {
        Class<?> type = getClass();
        while (type.isAnonymousClass()) type = type.getSuperclass();
        return type.getSimpleName();
    }
}
