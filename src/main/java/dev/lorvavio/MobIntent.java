/*
 * Behaviour intents indexed by ordinal; fromId maps any out-of-range id, including negatives, to
 * CALM.
 */
package dev.lorvavio;

public enum MobIntent {
    CALM,
    WATCH,
    APPROACH,
    SEARCH,
    FLANK,
    WITHDRAW,
    TEMPTED,
    ORBIT,
    RETURN,
    POSE,
    STALK;

    public static MobIntent fromId(int id) {
        return id >= 0 && id < values().length ? values()[id] : CALM;
    }
}
