package dev.lorvavio;

/**
 * Decides when held flight inputs need to be sent: on a change of vehicle or
 * input, after the tick counter goes backwards, or every HEARTBEAT ticks as a
 * keep-alive.
 */
public final class InputLatch
{
    public static final int HEARTBEAT = 10;

    private int vehicle;
    private int lastTick;
    private boolean up, down;

    public InputLatch()
    {
        // Assumes no real vehicle id equals MIN_VALUE, so the first call always fires.
        this.vehicle = Integer.MIN_VALUE; // no vehicle latched yet
    }

    /** Should these inputs be sent this tick? Updates latch state on yes. */
    public boolean shouldSend(int vehicleId, boolean inUp, boolean inDown, int tick)
    {
        // For example, after a send at tick 100 with unchanged inputs, ticks 101–109 return false
        // and 110 returns true.
        boolean fire = vehicleId != this.vehicle
            || inUp != this.up
            || inDown != this.down
            || tick < this.lastTick // tick counter reset
            || tick - this.lastTick >= HEARTBEAT;

        if (!fire) return false;

        this.vehicle = vehicleId;
        this.up = inUp;
        this.down = inDown;
        this.lastTick = tick;
        return true;
    }

    /** The next call sends unconditionally. */
    public void reset()
    {
        // Only the vehicle is cleared; that mismatch alone forces the next send.
        this.vehicle = Integer.MIN_VALUE;
    }
}
