package dev.lorvavio;

/**
 * The act a Haunt is playing, with its duration in ticks.
 */
public enum HauntAction {
	/**
	 * The id is the ordinal, so reordering or inserting constants changes which act an id maps to.
	 */
	IDLE(0),
	RAKE(24),
	WISP_CHARGE(28),
	SHADOW_STRIKE(18),
	TRICK(12),
	REAP(32),
	RECOVER(18),
	DISTRACTED(60),
	STUNNED(30),
	EMERGE(30),
	TAUNT(20),
	AWAKEN(14);

	public final int duration;

	HauntAction(int ticks) {
		this.duration = ticks;
	}

	public static HauntAction fromId(int id) {
		// Negative or too-large ids fall back to IDLE.
		return id >= 0 && id < values().length ? values()[id] : IDLE;
	}
}
