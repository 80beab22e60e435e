// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

/** A named block state property with a fixed, ordered list of values. Compared by identity. */
public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> valueClass;

    protected Property(String name, Class<T> valueClass) {
        this.name = name;
        this.valueClass = valueClass;
    }

    /** Stand-in: the property's name, as written in a state's text form. */
    public String getName() { return name; }

    /** Stand-in: the class of the values. */
    public Class<T> getValueClass() { return valueClass; }

    /** Stand-in: every value, in order. */
    public abstract List<T> getPossibleValues();

    /** Stand-in: the value's name in a state's text form. */
    public String valueName(T value) { return value.toString(); }

    public java.util.Optional<T> m_6215_(String s) { return getPossibleValues().stream().filter(v -> valueName(v).equals(s)).findFirst(); }

    @Override public String toString() { return name + getPossibleValues(); }
}
