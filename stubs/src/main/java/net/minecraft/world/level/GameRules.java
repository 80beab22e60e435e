// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

/** A level's game rules: named true/false values, stored for real. */
public class GameRules {
    /** RULE_DOMOBSPAWNING */
    public static final Key<BooleanValue> f_46134_ = new Key<>("doMobSpawning", true);
    /** Stand-in: doDaylightCycle, read by the level's tick. */
    public static final Key<BooleanValue> DO_DAYLIGHT_CYCLE = new Key<>("doDaylightCycle", true);

    private final Map<Key<BooleanValue>, BooleanValue> values = new HashMap<>();

    /** getBoolean */
    public boolean m_46207_(Key<BooleanValue> key) { return get(key).get(); }

    /** Stand-in: the rule's value holder, made with its default on first use. */
    public BooleanValue get(Key<BooleanValue> key) { return values.computeIfAbsent(key, k -> new BooleanValue(k.defaultValue)); }

    /** A rule's name and default. */
    public static final class Key<T> {
        private final String name;
        private final boolean defaultValue;

        private Key(String name, boolean defaultValue) {
            this.name = name;
            this.defaultValue = defaultValue;
        }

        @Override public String toString() { return name; }
    }

    /** A true/false rule value. */
    public static final class BooleanValue {
        private boolean value;

        private BooleanValue(boolean value) { this.value = value; }

        /** Stand-in: the value. */
        public boolean get() { return value; }

        /** Stand-in: sets the value. */
        public void set(boolean value) { this.value = value; }
    }
}
