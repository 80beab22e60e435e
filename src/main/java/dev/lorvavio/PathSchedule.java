/*
 * Throttles path recomputation for one mover. Callers ask due before requesting a path and pass
 * the outcome to record. Record sets the backoff, the refresh time and the stuck-check origin that
 * due then reads.
 */
package dev.lorvavio;

import net.minecraft.world.phys.Vec3;

public final class PathSchedule {
    private int targetId = Integer.MIN_VALUE;
    private int failures;
    private long nextAllowed;
    private long refreshAt;
    private long lastAttempt;
    private Vec3 destination = Vec3.f_82478_;
    private Vec3 origin = Vec3.f_82478_;
    private boolean succeeded;

    /**
     * A different target id is due at once, ignoring any backoff. A success toward a destination
     * less than 1 block from the last one is reused. A finished path repaths only if the mover is
     * more than 1 block from the goal.
     */
    public boolean due(long gameTime, int targetId, Vec3 destination, Vec3 position, boolean pathFinished) {
        if (targetId != this.targetId) {
            return true;
        }
        if (gameTime < nextAllowed) {
            return false;
        }
        if (succeeded && destination.m_82557_(this.destination) < 1.0) {
            if (pathFinished) {
                return position.m_82557_(destination) > 1.0;
            }
            // Repath on periodic refresh, or when stuck near the last origin while still far from the goal
            return gameTime >= refreshAt
                    || gameTime - lastAttempt >= 16 && position.m_82557_(origin) < 0.04
                    && position.m_82557_(destination) > 4.0;
        }
        return true;
    }

    public void record(long gameTime, int targetId, Vec3 destination, Vec3 position, boolean accepted, int stagger) {
        if (targetId != this.targetId) failures = 0;
        this.targetId = targetId;
        this.destination = destination;
        origin = position;
        succeeded = accepted;
        lastAttempt = gameTime;
        failures = accepted ? 0 : Math.min(4, failures + 1);
        // Failures double the delay from 6: 12, 24, 48, then 96 capped at 80, since failures stops
        // at 4. Stagger adds 0 to 2 ticks to the backoff and 0 to 7 to the refresh.
        int delay = accepted ? 6 : Math.min(80, 6 << failures);
        nextAllowed = gameTime + delay + Math.floorMod(stagger, 3);
        refreshAt = gameTime + 40 + Math.floorMod(stagger, 8);
    }

    /**
     * Destination, origin and succeeded are kept, but the changed id makes due return true for any
     * other target.
     */
    public void reset() {
        targetId = Integer.MIN_VALUE;
        failures = 0;
        lastAttempt = refreshAt = nextAllowed = 0L;
    }
}
