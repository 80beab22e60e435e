// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.entity.ai.goal;

/** A goal as registered in a {@link GoalSelector}: its priority and whether it runs. */
public class WrappedGoal {
    private final int priority;
    private final Goal goal;
    private boolean running;

    public WrappedGoal(int priority, Goal goal) {
        this.priority = priority;
        this.goal = goal;
    }

    public int getPriority() {
        return priority;
    }

    public Goal getGoal() {
        return goal;
    }

    public boolean isRunning() {
        return running;
    }

    /** A running goal yields its flags to a goal of higher priority (smaller number) if it is interruptable. */
    public boolean canBeReplacedBy(WrappedGoal other) {
        return goal.isInterruptable() && other.priority < priority;
    }

    public void start() {
        if (running) return;
        running = true;
        goal.m_8056_();
    }

    public void stop() {
        if (!running) return;
        running = false;
        goal.m_8041_();
    }

    @Override
    public String toString() {
        return priority + ":" + goal + (running ? "*" : "");
    }
}
