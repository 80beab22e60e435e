// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.level.block.state.properties;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Direction;

/** A property over some directions (the horizontal four for a facing). */
public class DirectionProperty extends EnumProperty<Direction> {
    protected DirectionProperty(String name, List<Direction> values) { super(name, Direction.class, values); }

    /** Stand-in: a property over the four horizontal directions, in the enum's order. */
    public static DirectionProperty horizontal(String name) {
        List<Direction> h = new ArrayList<>();
        for (Direction d : Direction.values()) if (d.m_122434_() != Direction.Axis.Y) h.add(d);
        return new DirectionProperty(name, h);
    }
}
