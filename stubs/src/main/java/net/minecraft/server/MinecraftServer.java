// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.server;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.serialization.Codec;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

/**
 * The integrated server: its SERVER configs loaded from the run folder, its levels (the overworld and
 * one per data/&lt;ns&gt;/dimension/&lt;name&gt;.json on the classpath, all plain flat ground), its
 * players, recipes, structures (data/&lt;ns&gt;/worldgen/structure/*.json, by their "type", and the
 * structure tags of data/&lt;ns&gt;/tags/worldgen/structure/*.json, and the random-spread structure sets of
 * data/&lt;ns&gt;/worldgen/structure_set/*.json), structure templates and commands.
 * One runs at a time; starting one stops the previous.
 */
public class MinecraftServer {
    /** Stand-in: the seed of every level. */
    public static final long SEED = 20231031L;
    private static MinecraftServer current;

    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final Path runDir;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<UUID, Integer> ops = new LinkedHashMap<>();
    private final RecipeManager recipes;
    private final StructureTemplateManager templates = new StructureTemplateManager();
    private final Map<ResourceLocation, Structure> structures = new LinkedHashMap<>();
    private final List<SpreadSet> structureSets = new ArrayList<>();
    private final Map<ResourceLocation, ConfiguredFeature<?, ?>> features = new LinkedHashMap<>();
    private final Commands commands;

    /** Stand-in: starts a server in the run folder (steps 2 and 3 of the start). */
    public MinecraftServer(Path runDir) {
        if (current != null) current.stop();
        current = this;
        this.runDir = runDir;
        for (ModConfig config : ModLoadingContext.get().configs) {
            if (config.getType() != ModConfig.Type.SERVER) continue;
            try {
                config.getSpec().load(runDir.resolve("serverconfig").resolve(config.getFileName()));
            } catch (IOException e) {
                throw new UncheckedIOException("Failed loading config " + config.getFileName(), e);
            }
        }
        levels.put(Level.f_46428_, new ServerLevel(this, Level.f_46428_, SEED));
        for (ResourceLocation id : dataFiles("dimension")) {
            ResourceKey<Level> key = ResourceKey.m_135785_(Registries.f_256858_, id);
            levels.putIfAbsent(key, new ServerLevel(this, key, SEED));
        }
        recipes = new RecipeManager(dataFiles("recipes"));
        for (ResourceLocation id : dataFiles("worldgen/configured_feature")) {
            ConfiguredFeature<?, ?> feature = ConfiguredFeature.fromJson(dataJson("worldgen/configured_feature", id));
            if (feature != null) features.put(id, feature);
        }
        for (ResourceLocation id : dataFiles("worldgen/structure")) {
            Structure structure = structureOfType(new ResourceLocation(dataJson("worldgen/structure", id).get("type").getAsString()));
            if (structure != null) structures.put(id, structure);
        }
        for (ResourceLocation id : dataFiles("tags/worldgen/structure")) {
            List<Structure> members = new ArrayList<>();
            for (JsonElement value : dataJson("tags/worldgen/structure", id).getAsJsonArray("values")) {
                Structure s = structures.get(new ResourceLocation(value.getAsString()));
                if (s != null) members.add(s);
            }
            TagKey.m_203882_(Registries.f_256944_, id).bind(members.toArray(new Structure[0]));
        }
        for (ResourceLocation id : dataFiles("worldgen/structure_set")) {
            JsonObject set = dataJson("worldgen/structure_set", id), placement = set.getAsJsonObject("placement");
            if (!new ResourceLocation(placement.get("type").getAsString()).toString().equals("minecraft:random_spread")) continue;
            List<Structure> members = new ArrayList<>();
            for (JsonElement entry : set.getAsJsonArray("structures")) {
                Structure s = structures.get(new ResourceLocation(entry.getAsJsonObject().get("structure").getAsString()));
                if (s != null) members.add(s);
            }
            structureSets.add(new SpreadSet(members, placement.get("spacing").getAsInt(), placement.get("separation").getAsInt(), placement.get("salt").getAsInt()));
        }
        commands = new Commands();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.m_82094_()));
    }

    /** Stand-in: the running server, or null. */
    public static MinecraftServer current() { return current; }

    /** getLevel: null for an unknown dimension. */
    public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); }

    /** overworld */
    public ServerLevel m_129783_() { return levels.get(Level.f_46428_); }

    /** getAllLevels */
    public Iterable<ServerLevel> m_129785_() { return Collections.unmodifiableCollection(levels.values()); }

    public void m_129827_(net.minecraft.world.Difficulty d, boolean forced) { for (ServerLevel l : levels.values()) l.setDifficulty(d); }
    public net.minecraft.server.packs.resources.ResourceManager m_177941_() { throw new UnsupportedOperationException("stand-in"); }

    /** getRecipeManager */
    public RecipeManager m_129894_() { return recipes; }

    /** getCommands */
    public Commands m_129892_() { return commands; }

    /** createCommandSourceStack: the server console, permission 4, at the overworld's spawn. */
    public CommandSourceStack m_129893_() {
        return new CommandSourceStack(this, m_129783_(), Vec3.m_82539_(m_129783_().m_220360_()), null, 4);
    }

    /** Stand-in: the configured feature of this id (data/&lt;ns&gt;/worldgen/configured_feature), or null. */
    public ConfiguredFeature<?, ?> feature(ResourceLocation id) { return features.get(id); }

    /** Stand-in: the structure templates by name. */
    public StructureTemplateManager templates() { return templates; }

    /**
     * Stand-in: the structure of this id from the data, else a structure of the registered structure
     * type of that id made with default settings; null when neither exists.
     */
    public Structure structure(ResourceLocation id) {
        Structure s = structures.get(id);
        return s != null ? s : structureOfType(id);
    }

    /** Stand-in: the random-spread structure sets of data/&lt;ns&gt;/worldgen/structure_set/*.json. */
    public List<SpreadSet> structureSets() { return Collections.unmodifiableList(structureSets); }

    /**
     * Stand-in: a structure set placed by random spread: the world is cut into regions of spacing x
     * spacing chunks, and each region may start one of the structures at one chunk, drawn from the seed,
     * the region and the salt, at least separation chunks from the region's far edges.
     */
    public record SpreadSet(List<Structure> structures, int spacing, int separation, int salt) {
        /** Stand-in: the chunk where the region (regionX, regionZ) may start a structure. */
        public ChunkPos start(long seed, int regionX, int regionZ) {
            RandomSource random = RandomSource.m_216335_(seed ^ regionX * 341873128712L ^ regionZ * 132897987541L ^ salt);
            return new ChunkPos(regionX * spacing + random.m_188503_(spacing - separation), regionZ * spacing + random.m_188503_(spacing - separation));
        }
    }

    private static Structure structureOfType(ResourceLocation typeId) {
        StructureType<?> type = BuiltInRegistries.STRUCTURE_TYPE.m_7745_(typeId);
        Codec<?> codec = type == null ? null : type.codec();
        return codec instanceof Structure.SettingsCodec<?> settings ? settings.create(new Structure.StructureSettings()) : null;
    }

    /** Stand-in: a player's command source: at the player, with its op level (0 when not op). */
    public CommandSourceStack commandSource(ServerPlayer player) {
        return new CommandSourceStack(this, player.m_284548_(), player.m_20182_(), player, ops.getOrDefault(player.m_20148_(), 0));
    }

    /**
     * Stand-in (step 4): logs a player in with the given op level: placed on the overworld's spawn,
     * loaded from its saved data if the run folder has some, added to the level, then
     * PlayerLoggedInEvent.
     */
    public ServerPlayer login(String name, int opLevel) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerLevel level = m_129783_();
        ServerPlayer player = new ServerPlayer(this, level, new GameProfile(id, name));
        BlockPos spawn = level.m_220360_();
        player.m_7678_(spawn.m_123341_() + 0.5, spawn.m_123342_(), spawn.m_123343_() + 0.5, 0.0F, 0.0F);
        Path saved = playerFile(id);
        if (Files.exists(saved)) {
            try (DataInputStream in = new DataInputStream(Files.newInputStream(saved))) {
                player.m_20258_(NbtIo.read(in));
            } catch (IOException e) {
                throw new UncheckedIOException("Cannot read " + saved, e);
            }
        }
        level.m_7967_(player);
        players.add(player);
        if (opLevel > 0) ops.put(id, opLevel);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    /** Stand-in: writes each player's saved data (saveWithoutId) to run/playerdata/&lt;uuid&gt;.dat. */
    public void savePlayers() {
        for (ServerPlayer player : players) {
            Path file = playerFile(player.m_20148_());
            try {
                Files.createDirectories(file.getParent());
                try (DataOutputStream out = new DataOutputStream(Files.newOutputStream(file))) {
                    NbtIo.write(player.m_20240_(new CompoundTag()), out);
                }
            } catch (IOException e) {
                throw new UncheckedIOException("Cannot write " + file, e);
            }
        }
    }

    private Path playerFile(UUID id) {
        return runDir.resolve("playerdata").resolve(id + ".dat");
    }

    /**
     * Stand-in: one server tick: each level's tick inside LevelTickEvent START/END, then each player's
     * tick inside PlayerTickEvent START/END.
     */
    public void tick() {
        for (ServerLevel level : levels.values()) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, level));
            level.m_8793_(() -> true);
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, level));
        }
        for (ServerPlayer player : new ArrayList<>(players)) {
            if (player.m_213877_()) continue;
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
            player.m_8119_();
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
        }
    }

    /** Stand-in: stops the server: LevelEvent.Unload for each level, and its SERVER configs unloaded. */
    public void stop() {
        if (current != this) return;
        for (ServerLevel level : levels.values()) MinecraftForge.EVENT_BUS.post(new LevelEvent.Unload(level));
        for (ModConfig config : ModLoadingContext.get().configs)
            if (config.getType() == ModConfig.Type.SERVER) config.getSpec().unload();
        current = null;
    }

    private static JsonObject dataJson(String folder, ResourceLocation id) {
        String path = "data/" + id.m_135827_() + "/" + folder + "/" + id.m_135815_() + ".json";
        try (InputStream in = MinecraftServer.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) throw new IllegalStateException("Missing " + path);
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read " + path, e);
        }
    }

    /**
     * Stand-in: the ids of data/&lt;ns&gt;/&lt;folder&gt;/&lt;path&gt;.json files on the classpath
     * (directories and jars), as ns:path, sorted.
     */
    public static List<ResourceLocation> dataFiles(String folder) {
        TreeSet<String> found = new TreeSet<>();
        try {
            Enumeration<URL> roots = MinecraftServer.class.getClassLoader().getResources("data");
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                if (url.getProtocol().equals("file")) {
                    Path root = Paths.get(url.toURI());
                    try (Stream<Path> files = Files.walk(root)) {
                        files.filter(Files::isRegularFile).forEach(p -> found.add(root.relativize(p).toString().replace('\\', '/')));
                    }
                } else if (url.openConnection() instanceof JarURLConnection jar) {
                    jar.setUseCaches(false);
                    try (JarFile file = jar.getJarFile()) {
                        for (JarEntry e : Collections.list(file.entries()))
                            if (e.getName().startsWith("data/") && !e.isDirectory()) found.add(e.getName().substring(5));
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot list data/*/" + folder, e);
        }
        List<ResourceLocation> out = new ArrayList<>();
        String mid = "/" + folder + "/";
        for (String f : found) {
            int slash = f.indexOf('/');
            if (slash < 0 || !f.endsWith(".json") || !f.startsWith(mid, slash)) continue;
            out.add(new ResourceLocation(f.substring(0, slash), f.substring(slash + mid.length(), f.length() - 5)));
        }
        return out;
    }
}
