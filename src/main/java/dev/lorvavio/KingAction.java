/*
 * Lists the boss actions with their durations; fromId maps ints to them by declaration order, so
 * reordering constants changes ids, and any id outside 0 to 7 becomes IDLE.
 */
package dev.lorvavio;

/** Boss actions and their durations. */
public enum KingAction {
    IDLE(0), EMBER(24), SUMMON(44), SLAM(36), STAGGER(50),
    THROW(10), IMPACT(12), RITUAL_RELEASE(14);

    public final int duration;

    KingAction(int duration) {
        this.duration = duration;
    }

    public static KingAction fromId(int id) {
        return id >= 0 && id < values().length ? values()[id] : IDLE;
    }
}
