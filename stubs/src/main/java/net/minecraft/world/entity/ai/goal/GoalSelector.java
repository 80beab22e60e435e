// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Runs a mob's goals by priority (smaller number first) and flags. {@link #tick()} is called by
 * the mob once per server tick: every other tick (starting with the first) it stops the running
 * goals that can no longer continue and starts the goals that can be used and whose flags are
 * free or held by a running interruptable goal of lower priority (which is stopped); every tick
 * it ticks the running goals, those that do not require an update every tick only on the full
 * ticks.
 */
public class GoalSelector {
    private final List<WrappedGoal> goals = new ArrayList<>();
    private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);
    private long ticks;

    public GoalSelector() {
    }

    /** addGoal. Goals of equal priority keep the order they were added in. */
    public void m_25352_(int priority, Goal goal) {
        goals.add(new WrappedGoal(priority, goal));
        goals.sort(Comparator.comparingInt(WrappedGoal::getPriority));
    }

    public void tick() {
        boolean full = ticks++ % 2 == 0;
        if (full) {
            for (WrappedGoal wrapped : List.copyOf(goals)) {
                if (wrapped.isRunning() && !wrapped.getGoal().m_8045_()) stop(wrapped);
            }
            for (WrappedGoal wrapped : List.copyOf(goals)) {
                if (wrapped.isRunning() || !flagsAvailableFor(wrapped) || !wrapped.getGoal().m_8036_()) continue;
                for (Goal.Flag flag : wrapped.getGoal().getFlags()) {
                    WrappedGoal holder = lockedFlags.get(flag);
                    if (holder != null && holder != wrapped) stop(holder);
                    lockedFlags.put(flag, wrapped);
                }
                wrapped.start();
            }
        }
        for (WrappedGoal wrapped : List.copyOf(goals)) {
            if (wrapped.isRunning() && (full || wrapped.getGoal().m_183429_())) wrapped.getGoal().m_8037_();
        }
    }

    private boolean flagsAvailableFor(WrappedGoal candidate) {
        for (Goal.Flag flag : candidate.getGoal().getFlags()) {
            WrappedGoal holder = lockedFlags.get(flag);
            if (holder != null && holder.isRunning() && !holder.canBeReplacedBy(candidate)) return false;
        }
        return true;
    }

    private void stop(WrappedGoal wrapped) {
        lockedFlags.values().removeIf(holder -> holder == wrapped);
        wrapped.stop();
    }


    @Override
    public String toString() {
        return goals.toString();
    }
}
