// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.locale;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Pattern;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Stand-in: the en_us translations, loaded once from every {@code assets/<namespace>/lang/en_us.json}
 * on the classpath (directories and jars) with gson. A missing key translates to itself.
 */
public final class Language {
    private static final Pattern LANG_FILE = Pattern.compile("assets/[^/]+/lang/en_us\\.json");
    /**
     * Set once on first use and never replaced in this stub, unlike the game, where
     * Language.inject swaps in the language of the loaded resources.
     */
    private static volatile Language instance;

    private final Map<String, String> entries;

    private Language(Map<String, String> entries) { this.entries = entries; }

    /** Stand-in: the loaded language (loaded on first use). */
    public static Language getInstance() {
        Language l = instance;
        if (l == null) {
            synchronized (Language.class) {
                if (instance == null) instance = new Language(load());
                l = instance;
            }
        }
        return l;
    }

    /** Stand-in: the translation of the key, or the key itself when there is none. */
    public String getOrDefault(String key) { return entries.getOrDefault(key, key); }

    private static Map<String, String> load() {
        // Every classpath root (directory or jar), found through the class loader and java.class.path.
        java.util.Set<Path> roots = new java.util.LinkedHashSet<>();
        try {
            Enumeration<URL> found = Language.class.getClassLoader().getResources("assets");
            while (found.hasMoreElements()) {
                URL url = found.nextElement();
                if ("file".equals(url.getProtocol())) roots.add(Path.of(url.toURI()).getParent());
                else if ("jar".equals(url.getProtocol()))
                    roots.add(Path.of(((JarURLConnection) url.openConnection()).getJarFileURL().toURI()));
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Could not list the classpath", e);
        }
        for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator))
            if (!entry.isEmpty()) roots.add(Path.of(entry));

        Map<String, String> out = new LinkedHashMap<>();
        java.util.Set<Path> seen = new java.util.HashSet<>();
        for (Path root : roots) {
            Path real;
            try { real = root.toRealPath(); } catch (IOException e) { continue; }
            if (!seen.add(real)) continue;
            try {
                if (Files.isDirectory(real)) readDirectory(real.resolve("assets"), out);
                else if (real.toString().endsWith(".jar"))
                    try (JarFile jar = new JarFile(real.toFile())) { readJar(jar, out); }
            } catch (IOException e) {
                throw new IllegalStateException("Could not read the language files in " + real, e);
            }
        }
        return out;
    }

    private static void readDirectory(Path assets, Map<String, String> out) throws IOException {
        File[] namespaces = assets.toFile().listFiles(File::isDirectory);
        if (namespaces == null) return;
        java.util.Arrays.sort(namespaces);
        for (File ns : namespaces) {
            Path file = ns.toPath().resolve("lang").resolve("en_us.json");
            if (Files.isRegularFile(file))
                try (InputStream in = Files.newInputStream(file)) { read(in, out); }
        }
    }

    private static void readJar(JarFile jar, Map<String, String> out) throws IOException {
        Enumeration<JarEntry> all = jar.entries();
        while (all.hasMoreElements()) {
            JarEntry e = all.nextElement();
            if (LANG_FILE.matcher(e.getName()).matches())
                try (InputStream in = jar.getInputStream(e)) { read(in, out); }
        }
    }

    private static void read(InputStream in, Map<String, String> out) {
        Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
        JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
        // Values are stored exactly as written here, unlike the game's loader, which rewrites %d
        // and %f style format specifiers to %s while reading.
        for (Map.Entry<String, JsonElement> e : json.entrySet()) out.put(e.getKey(), e.getValue().getAsString());
    }
}
