// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import net.minecraft.ChatFormatting;

/**
 * A piece of text: a translation key with arguments, or literal text; with colours. getString()
 * renders it in plain text through {@link net.minecraft.locale.Language}.
 */
public interface Component {
    /** translatable(String) */
    static MutableComponent m_237115_(String key) { return new MutableComponent(key, null, new Object[0]); }

    /** translatable(String, Object...) */
    static MutableComponent m_237110_(String key, Object... args) { return new MutableComponent(key, null, args.clone()); }

    /** literal(String) */
    static MutableComponent m_237113_(String text) { return new MutableComponent(null, text, new Object[0]); }

    /** The plain text: translated, arguments filled in; no formatting codes. */
    String getString();

    /** Stand-in: the translation key, or null for literal text. */
    String key();

    /** Stand-in: the literal text, or null for a translatable component. */
    String text();

    /** Stand-in: the translation arguments. */
    List<Object> args();

    /** Stand-in: the colours and formats applied, in order. */
    List<ChatFormatting> formats();

    /** Turns components into the game's text JSON and back. */
    class Serializer {
        private Serializer() {}

        /** toJson */
        public static String m_130703_(Component c) { return json(c).toString(); }

        /** Stand-in: fromJson, the component a text JSON describes (arguments that are not objects come back as text). */
        public static MutableComponent fromJson(String json) { return read(JsonParser.parseString(json)); }

        private static MutableComponent read(JsonElement e) {
            if (!e.isJsonObject()) return Component.m_237113_(e.getAsString());
            JsonObject o = e.getAsJsonObject();
            List<Object> with = new ArrayList<>();
            if (o.has("with")) for (JsonElement a : o.getAsJsonArray("with")) with.add(a.isJsonObject() ? read(a) : a.getAsString());
            return o.has("translate") ? Component.m_237110_(o.get("translate").getAsString(), with.toArray())
                : Component.m_237113_(o.get("text").getAsString());
        }

        private static JsonObject json(Component c) {
            JsonObject o = new JsonObject();
            if (c.key() != null) {
                o.addProperty("translate", c.key());
                if (!c.args().isEmpty()) {
                    JsonArray with = new JsonArray();
                    for (Object a : c.args()) {
                        if (a instanceof Component ac) with.add(json(ac));
                        else if (a instanceof Number n) with.add(new JsonPrimitive(n));
                        else if (a instanceof Boolean b) with.add(new JsonPrimitive(b));
                        else with.add(new JsonPrimitive(String.valueOf(a)));
                    }
                    o.add("with", with);
                }
            } else o.addProperty("text", c.text());
            for (ChatFormatting f : c.formats()) o.addProperty("color", f.jsonName());
            return o;
        }
    }
}
