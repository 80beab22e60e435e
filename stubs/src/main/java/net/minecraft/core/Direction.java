// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;

/** The six faces of a block, each with its unit step. */
public enum Direction {
    DOWN(0, -1, 0, Axis.Y),
    UP(0, 1, 0, Axis.Y),
    NORTH(0, 0, -1, Axis.Z),
    SOUTH(0, 0, 1, Axis.Z),
    WEST(-1, 0, 0, Axis.X),
    EAST(1, 0, 0, Axis.X);

    private final int stepX;
    private final int stepY;
    private final int stepZ;
    private final Axis axis;

    Direction(int stepX, int stepY, int stepZ, Axis axis) {
        this.stepX = stepX;
        this.stepY = stepY;
        this.stepZ = stepZ;
        this.axis = axis;
    }

    /** Stand-in: the unit step along x. */
    public int stepX() { return stepX; }
    /** Stand-in: the unit step along y. */
    public int stepY() { return stepY; }
    /** Stand-in: the unit step along z. */
    public int stepZ() { return stepZ; }

    /** getOpposite */
    public Direction m_122424_() {
        return switch (this) {
            case DOWN -> UP;
            case UP -> DOWN;
            case NORTH -> SOUTH;
            case SOUTH -> NORTH;
            case WEST -> EAST;
            case EAST -> WEST;
        };
    }

    /** getAxis */
    public Axis m_122434_() { return axis; }

    /**
     * Stand-in: the horizontal direction a yaw in degrees faces (0 south, 90 west, 180 north, 270 east),
     * for whoever turns an entity's yaw into a facing.
     */
    public static Direction fromYaw(double yaw) {
        int quarter = Math.floorMod((int) Math.floor(yaw / 90.0 + 0.5), 4);
        return new Direction[] { SOUTH, WEST, NORTH, EAST }[quarter];
    }

    @Override public String toString() { return name().toLowerCase(java.util.Locale.ROOT); }

    /** The three axes. */
    public enum Axis {
        X, Y, Z;

        @Override public String toString() { return name().toLowerCase(java.util.Locale.ROOT); }
    }

    /** The horizontal and the vertical directions, iterable in the game's order. */
    public enum Plane implements Iterable<Direction> {
        HORIZONTAL(List.of(NORTH, EAST, SOUTH, WEST)),
        VERTICAL(List.of(UP, DOWN));

        private final List<Direction> faces;

        Plane(List<Direction> faces) { this.faces = faces; }

        @Override public Iterator<Direction> iterator() { return faces.iterator(); }
    }
}
