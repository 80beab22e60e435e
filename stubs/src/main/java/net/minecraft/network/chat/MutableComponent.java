// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

/** A component that can be styled (what Component's factories return). */
public class MutableComponent implements Component {
    private final String key;
    private final String text;
    private final List<Object> args;
    private final List<ChatFormatting> formats = new ArrayList<>();

    MutableComponent(String key, String text, Object[] args) {
        this.key = key;
        this.text = text;
        this.args = Collections.unmodifiableList(Arrays.asList(args));
    }

    /** withStyle(ChatFormatting) */
    public MutableComponent m_130940_(ChatFormatting format) {
        // Formats pile up in a list in this stub, unlike the game, whose withStyle merges each
        // format into one style so that a later colour replaces an earlier one.
        formats.add(format);
        return this;
    }

    @Override public String key() { return key; }
    @Override public String text() { return text; }
    @Override public List<Object> args() { return args; }
    @Override public List<ChatFormatting> formats() { return Collections.unmodifiableList(formats); }

    @Override public String getString() {
        return key == null ? text : format(Language.getInstance().getOrDefault(key), args);
    }

    /** Fills %s (next argument), %1$s (numbered argument) and %% in a translation. */
    static String format(String pattern, List<Object> args) {
        StringBuilder out = new StringBuilder();
        int next = 0;
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (c != '%' || i + 1 >= pattern.length()) {
                out.append(c);
                continue;
            }
            int j = i + 1;
            while (j < pattern.length() && Character.isDigit(pattern.charAt(j))) j++;
            if (pattern.charAt(i + 1) == '%') {
                out.append('%');
                i++;
            } else if (j == i + 1 && pattern.charAt(j) == 's') {
                out.append(arg(args, next++));
                i = j;
            } else if (j > i + 1 && j + 1 < pattern.length() && pattern.charAt(j) == '$' && pattern.charAt(j + 1) == 's') {
                out.append(arg(args, Integer.parseInt(pattern.substring(i + 1, j)) - 1));
                i = j + 1;
            } else out.append(c);
        }
        return out.toString();
    }

    private static String arg(List<Object> args, int index) {
        if (index < 0 || index >= args.size()) return "%s";
        Object a = args.get(index);
        return a instanceof Component c ? c.getString() : String.valueOf(a);
    }

    /**
     * Gives the plain text in this stub, unlike the game, whose toString describes the component's
     * contents and style.
     */
    @Override public String toString() { return getString(); }
}
