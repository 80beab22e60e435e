// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraftforge.common;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;

/**
 * A config spec: named values with defaults, comments and ranges. Values read the loaded toml file
 * (night-config); reading before a load throws, as in Forge. Loading corrects the file: a value
 * missing, of the wrong type or out of range takes its default, and the file is written back with the
 * values in spec order and their comments whenever it was missing or corrected (comments included).
 */
public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private CommentedConfig loaded;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = List.copyOf(values);
        for (ConfigValue<?> v : values) v.spec = this;
    }

    /** Stand-in: loads the file, writing it (with defaults and comments) when missing or corrected. */
    public void load(Path file) throws IOException {
        CommentedConfig read = null;
        if (Files.exists(file)) {
            try (Reader r = Files.newBufferedReader(file)) {
                read = TomlFormat.instance().createParser().parse(r);
            }
        }
        CommentedConfig fixed = TomlFormat.newConfig(java.util.LinkedHashMap::new);
        boolean changed = read == null || read.size() != values.size();
        for (ConfigValue<?> v : values) {
            Object raw = read == null ? null : read.get(v.path);
            if (raw == null || !v.valid.test(raw)) {
                raw = v.defaultValue;
                changed = true;
            }
            fixed.set(v.path, raw);
            if (!v.comment.isEmpty()) fixed.setComment(v.path, v.comment);
            if (read != null && !java.util.Objects.equals(trim(read.getComment(v.path)), trim(fixed.getComment(v.path)))) changed = true;
        }
        if (changed) {
            Files.createDirectories(file.toAbsolutePath().getParent());
            TomlFormat.instance().createWriter().write(fixed, file, WritingMode.REPLACE);
        }
        loaded = fixed;
    }

    private static String trim(String comment) { return comment == null ? "" : comment.strip(); }

    /** Stand-in: forgets the loaded file (the server that owned it stopped). */
    public void unload() { loaded = null; }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment = "";

        /** The comment of the next value defined. */
        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(path, defaultValue, take()));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            String c = take();
            c = (c.isEmpty() ? "" : c + "\n") + "Range: " + min + " ~ " + max;
            return add(new IntValue(path, defaultValue, c, min, max));
        }

        private String take() {
            String c = comment;
            comment = "";
            return c;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            for (ConfigValue<?> v : values)
                if (v.path.equals(value.path)) throw new IllegalArgumentException("Config value " + value.path + " defined twice");
            values.add(value);
            return value;
        }

        public ForgeConfigSpec build() { return new ForgeConfigSpec(values); }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        final String path;
        final Object defaultValue;
        final String comment;
        final Predicate<Object> valid;
        final Function<Object, T> convert;
        ForgeConfigSpec spec;

        ConfigValue(String path, Object defaultValue, String comment, Predicate<Object> valid, Function<Object, T> convert) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
            this.valid = valid;
            this.convert = convert;
        }

        /** The value in the loaded file. */
        @Override
        public T get() {
            Objects.requireNonNull(spec, "Cannot get config value before spec is built");
            if (spec.loaded == null) throw new IllegalStateException("Cannot get config value before config is loaded.");
            return convert.apply(spec.loaded.get(path));
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, boolean defaultValue, String comment) {
            super(path, defaultValue, comment, o -> o instanceof Boolean, o -> (Boolean) o);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(String path, int defaultValue, String comment, int min, int max) {
            super(path, defaultValue, comment,
                o -> (o instanceof Integer || o instanceof Long) && ((Number) o).longValue() >= min && ((Number) o).longValue() <= max,
                o -> ((Number) o).intValue());
        }
    }
}
