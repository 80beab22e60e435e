// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.annotation.Annotation;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.RegisterEvent;

/**
 * The start: a single-player stand-in of the game, server and client in one process.
 * <ol>
 * <li>loads the mod as Forge does: reads META-INF/mods.toml, constructs its {@code @Mod} class,
 * registers each {@code @Mod.EventBusSubscriber} class of that mod id on its bus (client ones too),
 * then posts registration (one RegisterEvent per registry: blocks, items, then the rest),
 * EntityAttributeCreationEvent, SpawnPlacementRegisterEvent, RegisterLayerDefinitions and
 * RegisterRenderers on the mod bus;</li>
 * <li>starts a server in {@code run/}: the SERVER config from run/serverconfig/halloween-server.toml
 * (written with defaults if missing); the overworld and each data/*&#47;dimension/*.json level as flat
 * ground; RegisterCommandsEvent;</li>
 * <li>logs one player in (op level 4; its data saved by the last {@code stop} in run/playerdata loaded;
 * PlayerLoggedInEvent); it is the client's player;</li>
 * <li>reads console lines: "/..." runs a command as that player; otherwise {@code tick [n]},
 * {@code use}, {@code useon x y z [face]}, {@code interact <id>}, {@code attack <id>},
 * {@code select <slot>}, {@code key jump|sprint|sneak down|up}, {@code walk <forward> <strafe>},
 * {@code look}, {@code inv}, {@code stop} (saves the players' data, then stops). An unknown line
 * prints an error and the console goes on.</li>
 * </ol>
 * A tick: channel packets carried; the server tick (each level inside LevelTickEvent, then each player
 * inside PlayerTickEvent); the client's copies of the entities its player tracks spawned (through
 * their spawn packets), moved, synced or dropped; packets carried again; the client tick
 * (ClientTickEvent); then the frame: its fog colour computed (ComputeFogColor) and each entity within 64
 * blocks of the player rendered through its registered renderer into a buffer that counts vertices.
 * <p>
 * Tests use the same loading through these static members:
 * {@link #load()} (step 1, once per JVM: the mod's registers are static),
 * {@link #startServer(Path)} (a fresh server with its levels and config from a run folder; the previous
 * one is stopped and the client leaves its level),
 * {@link #login(String)} (a player logs in; the first of a server is the client's and the console's),
 * {@link #tick()} (one tick of everything) and
 * {@link #run(String)} (a console line, exactly as the console runs it; false when it printed an error).
 */
public class Main {
    /** Rendering reaches this far from the client's player. */
    private static final double RENDER_DISTANCE = 64.0;

    private static boolean loaded;
    private static final Map<EntityType<?>, SpawnPlacementRegisterEvent.Placement> PLACEMENTS = new LinkedHashMap<>();
    private static ServerPlayer player;
    private static float walkForward, walkStrafe;
    /** The last position and rotation sent to the client, per entity id. */
    private static final Map<Integer, double[]> SENT = new HashMap<>();
    /** The vertices each entity rendered on the last tick, per entity id. */
    private static final Map<Integer, Integer> VERTICES = new HashMap<>();
    /** The armour textures each entity's worn armour gave when it was drawn on the last tick, per entity id. */
    private static final Map<Integer, List<String>> ARMOUR = new HashMap<>();
    /** The client's particles made in all, by particle type, as the last look counted them. */
    private static Map<String, Integer> particlesSeen = new HashMap<>();
    private static final ClientGamePacketListener CLIENT = () -> Minecraft.m_91087_().f_91073_;

    public static void main(String[] args) throws IOException {
        load();
        startServer(Paths.get("run"));
        ServerPlayer p = login("Player");
        System.out.println("Hollow Eve stand-in: " + p.m_7755_().getString() + " (id " + p.m_19879_() + ") at "
            + pos(p.m_20182_()) + ". Commands: /..., tick [n], use, useon x y z [face], interact <id>, attack <id>, "
            + "select <slot>, key jump|sprint|sneak down|up, walk <forward> <strafe>, look, inv, stop");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (MinecraftServer.current() != null && (line = in.readLine()) != null) {
            run(line);
        }
        if (MinecraftServer.current() != null) run("stop");
    }

    //  Step 1: loading the mod

    /** Loads the mod (step 1); later calls do nothing. */
    public static synchronized void load() {
        if (loaded) return;
        loaded = true;
        // The vanilla holders register their entries first, as the game's bootstrap does.
        for (String holder : List.of("net.minecraft.world.level.block.Blocks", "net.minecraft.world.item.Items",
            "net.minecraft.world.entity.EntityType", "net.minecraft.world.effect.MobEffects", "net.minecraft.sounds.SoundEvents",
            "net.minecraft.core.particles.ParticleTypes")) {
            try {
                Class.forName(holder, true, Main.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        List<Class<?>> classes = annotatedClasses();
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        for (String modId : modIds()) {
            Class<?> modClass = null;
            for (Class<?> c : classes)
                if (c.getAnnotation(Mod.class) != null && c.getAnnotation(Mod.class).value().equals(modId)) modClass = c;
            if (modClass == null) throw new IllegalStateException("No @Mod class for mod id " + modId + " in mods.toml");
            ModLoadingContext.get().activeModId = modId;
            try {
                modClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Failed to construct mod " + modId, e.getCause() != null ? e.getCause() : e);
            }
            for (Class<?> c : classes) {
                Mod.EventBusSubscriber s = c.getAnnotation(Mod.EventBusSubscriber.class);
                if (s == null || !s.modid().equals(modId) || !Arrays.asList(s.value()).contains(Dist.CLIENT)) continue;
                (s.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
            }
        }
        for (Registry<?> registry : BuiltInRegistries.ALL) modBus.post(new RegisterEvent(registry));
        modBus.post(new EntityAttributeCreationEvent());
        modBus.post(new SpawnPlacementRegisterEvent(PLACEMENTS));
        modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions());
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
        for (String modId : modIds()) System.out.println(summary(modId));
    }

    /** What a mod registered, counted from the registries, the attribute and placement tables and the channels. */
    public static String summary(String modId) {
        StringBuilder out = new StringBuilder("Loaded " + modId + ":");
        for (Registry<?> registry : BuiltInRegistries.ALL) {
            List<String> names = registry.m_6566_().stream().filter(n -> n.m_135827_().equals(modId)).map(ResourceLocation::m_135815_).toList();
            if (!names.isEmpty()) out.append("\n  ").append(registry.m_123023_().m_135782_().m_135815_()).append(" (").append(names.size()).append("): ").append(String.join(", ", names));
        }
        List<String> living = BuiltInRegistries.ENTITY_TYPE.m_6566_().stream().filter(n -> n.m_135827_().equals(modId)
            && DefaultAttributes.get(BuiltInRegistries.ENTITY_TYPE.m_7745_(n)) != null).map(ResourceLocation::m_135815_).toList();
        List<String> placed = PLACEMENTS.keySet().stream().map(t -> BuiltInRegistries.ENTITY_TYPE.m_7981_(t))
            .filter(n -> n.m_135827_().equals(modId)).map(ResourceLocation::m_135815_).toList();
        out.append("\n  attributes (").append(living.size()).append("): ").append(String.join(", ", living));
        out.append("\n  spawn placements (").append(placed.size()).append("): ").append(String.join(", ", placed));
        for (SimpleChannel channel : SimpleChannel.channels())
            if (channel.name().m_135827_().equals(modId)) out.append("\n  channel ").append(channel.name()).append(" (").append(channel.messageCount()).append(" messages)");
        return out.toString();
    }

    /** The modId of each [[mods]] entry of every META-INF/mods.toml on the classpath. */
    private static List<String> modIds() {
        List<String> ids = new ArrayList<>();
        try {
            for (URL url : Collections.list(Main.class.getClassLoader().getResources("META-INF/mods.toml"))) {
                try (InputStream in = url.openStream()) {
                    CommentedConfig toml = TomlFormat.instance().createParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8));
                    List<Config> mods = toml.get("mods");
                    if (mods != null) for (Config mod : mods) ids.add(mod.get("modId"));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        if (ids.isEmpty()) throw new IllegalStateException("No META-INF/mods.toml with a [[mods]] entry on the classpath");
        return ids;
    }

    /**
     * The classes (outside the stand-in's packages) in the classpath's directories that carry
     * {@code @Mod} or {@code @Mod.EventBusSubscriber}, found by their class files' annotation
     * descriptors and loaded without initialising them.
     */
    private static List<Class<?>> annotatedClasses() {
        byte[] mod = "Lnet/minecraftforge/fml/common/Mod;".getBytes(StandardCharsets.UTF_8);
        byte[] sub = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;".getBytes(StandardCharsets.UTF_8);
        List<Class<?>> out = new ArrayList<>();
        try {
            for (URL url : Collections.list(Main.class.getClassLoader().getResources(""))) {
                if (!url.getProtocol().equals("file")) continue;
                Path root = Paths.get(url.toURI());
                List<Path> files;
                try (Stream<Path> walk = Files.walk(root)) {
                    files = walk.filter(p -> p.toString().endsWith(".class")).sorted().toList();
                }
                for (Path f : files) {
                    String name = root.relativize(f).toString().replace('\\', '/');
                    if (name.startsWith("net/minecraft/") || name.startsWith("net/minecraftforge/") || name.startsWith("com/mojang/")) continue;
                    byte[] bytes = Files.readAllBytes(f);
                    if (!contains(bytes, mod) && !contains(bytes, sub)) continue;
                    out.add(Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, Main.class.getClassLoader()));
                }
            }
        } catch (IOException | URISyntaxException | ClassNotFoundException e) {
            throw new IllegalStateException("Cannot scan the classpath for the mod", e);
        }
        return out;
    }

    private static boolean contains(byte[] data, byte[] part) {
        outer:
        for (int i = 0; i + part.length <= data.length; i++) {
            for (int j = 0; j < part.length; j++)
                if (data[i + j] != part[j]) continue outer;
            return true;
        }
        return false;
    }

    //  Steps 2 to 4: server and player

    /** A fresh server with its config and levels from the run folder (loading the mod first if needed). */
    public static MinecraftServer startServer(Path runDir) {
        load();
        player = null;
        walkForward = walkStrafe = 0;
        SENT.clear();
        VERTICES.clear();
        particlesSeen = particlesMade();
        Minecraft.m_91087_().setLevel(null, null);
        for (String key : List.of("jump", "sprint", "sneak")) Minecraft.m_91087_().f_91066_.key(key).setDown(false);
        return new MinecraftServer(runDir);
    }

    /** Logs a player in with op level 4; the first player of the running server is the client's and the console's. */
    public static ServerPlayer login(String name) {
        MinecraftServer server = server();
        ServerPlayer p = server.login(name, 4);
        if (player == null) {
            player = p;
            mirror();
        }
        return p;
    }

    private static MinecraftServer server() {
        MinecraftServer server = MinecraftServer.current();
        if (server == null) throw new IllegalStateException("No server is running");
        return server;
    }

    //  A tick

    /** One tick of everything (see the class comment). */
    public static void tick() {
        MinecraftServer server = server();
        SimpleChannel.carryPackets(player);
        if (player != null) {
            // The client's input, as its movement packets would carry it.
            var keys = Minecraft.m_91087_().f_91066_;
            player.f_20902_ = walkForward;
            player.f_20900_ = walkStrafe;
            player.m_6862_(keys.key("jump").m_90857_());
            player.m_20260_(keys.key("sneak").m_90857_());
            player.m_6858_(keys.key("sprint").m_90857_() && walkForward > 0);
        }
        server.tick();
        mirror();
        SimpleChannel.carryPackets(player);
        Minecraft.m_91087_().tick();
        render();
    }

    /**
     * The client's side of the connection: its level follows the player's dimension and time; each
     * tracked entity gets a client copy through its spawn packet, then its moves (lerpTo), head
     * rotation, motion, changed synced values, fresh hurt time and vehicle; copies of entities gone
     * or out of range are dropped; the local player follows the server player.
     */
    private static void mirror() {
        Minecraft mc = Minecraft.m_91087_();
        if (player == null) return;
        ServerLevel level = player.m_284548_();
        ClientLevel client = mc.f_91073_;
        LocalPlayer local = mc.f_91074_;
        if (client == null || client.m_46472_() != level.m_46472_()) {
            client = new ClientLevel(level.m_46472_(), MinecraftServer.SEED);
            client.shareBlocksWith(level);
            local = new LocalPlayer(client, player.m_36316_());
            local.follow(player);
            client.addEntity(local);
            SENT.clear();
            mc.setLevel(client, local);
        }
        client.setGameTime(level.m_46467_());
        client.setDayTime(level.m_46468_());
        List<Entity> tracked = new ArrayList<>();
        for (Entity e : level.entities())
            if (!e.m_213877_() && PacketDistributor.tracks(player, e)) tracked.add(e);
        for (Entity c : new ArrayList<>(client.entities())) {
            if (c == local) continue;
            Entity e = level.m_6815_(c.m_19879_());
            if (e == null || !tracked.contains(e)) {
                c.m_142467_(Entity.RemovalReason.DISCARDED);
                client.removeEntity(c.m_19879_());
                SENT.remove(c.m_19879_());
            }
        }
        for (Entity e : tracked) {
            Entity c = client.m_6815_(e.m_19879_());
            double[] now = { e.m_20185_(), e.m_20186_(), e.m_20189_(), e.m_146908_(), e.m_146909_() };
            if (c == null) {
                e.m_5654_().handle(CLIENT);
                SENT.put(e.m_19879_(), now);
                e.m_20088_().m_135378_();
                continue;
            }
            if (!Arrays.equals(now, SENT.get(e.m_19879_()))) {
                c.m_6453_(now[0], now[1], now[2], (float) now[3], (float) now[4], 3, false);
                SENT.put(e.m_19879_(), now);
            }
            c.m_5616_(e.m_6080_());
            c.m_20256_(e.m_20184_());
            List<SynchedEntityData.DataValue<?>> changed = e.m_20088_().m_135378_();
            if (!changed.isEmpty()) c.m_20088_().m_135356_(changed);
            if (e instanceof LivingEntity le && c instanceof LivingEntity lc && le.f_20916_ > lc.f_20916_) {
                // The hurt packet starts the client's hurt time afresh at its full duration.
                lc.f_20916_ = lc.f_20917_ = le.f_20917_;
            }
        }
        for (Entity e : tracked) {
            Entity c = client.m_6815_(e.m_19879_());
            if (c == null) continue;
            Entity vehicle = e.m_20202_() == null ? null : client.m_6815_(e.m_20202_().m_19879_());
            if (c.m_20202_() != vehicle) {
                if (c.m_20159_()) c.m_8127_();
                if (vehicle != null) c.m_7998_(vehicle, true);
            }
        }
        local.follow(player);
    }

    /** Renders each client entity near the player through its type's renderer, counting vertices. */
    private static void render() {
        Minecraft mc = Minecraft.m_91087_();
        VERTICES.clear();
        ARMOUR.clear();
        if (mc.f_91073_ == null || mc.f_91074_ == null) return;
        // The frame's fog: the day sky's colour, darkened as the time of day darkens the sky.
        float day = 1f - mc.f_91073_.skyDarken() / 11f;
        mc.fog = mc.fogColor(0.753f * (day * 0.94f + 0.06f), 0.847f * (day * 0.94f + 0.06f), day * 0.91f + 0.09f);
        PoseStack pose = new PoseStack();
        MultiBufferSource.Counting buffers = new MultiBufferSource.Counting();
        for (Entity c : new ArrayList<>(mc.f_91073_.entities())) {
            if (c == mc.f_91074_ || c.m_213877_() || c.m_20280_(mc.f_91074_) > RENDER_DISTANCE * RENDER_DISTANCE) continue;
            buffers.reset();
            if (EntityRenderers.render(c, 1.0F, pose, buffers)) VERTICES.put(c.m_19879_(), buffers.vertices());
            List<String> worn = c instanceof LivingEntity wearer ? armour(wearer) : List.of();
            if (!worn.isEmpty()) ARMOUR.put(c.m_19879_(), worn);
        }
    }

    //  Step 5: the console

    /** A console line the console cannot run: printed as an error. */
    private static final class ConsoleError extends RuntimeException {
        ConsoleError(String message) { super(message); }
    }

    /** The armour layer's textures for a wearer: each worn ArmorItem's answer to getArmorTexture, feet to head. */
    private static List<String> armour(LivingEntity wearer) {
        List<String> textures = new ArrayList<>();
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack worn = wearer.m_6844_(slot);
            if (slot.m_20743_() == EquipmentSlot.Type.ARMOR && worn.m_41720_() instanceof ArmorItem) textures.add(worn.m_41720_().getArmorTexture(worn, wearer, slot, null));
        }
        return textures;
    }

    /** The particles the client's particle engine made in all, by particle type (sorted by its id). */
    private static Map<String, Integer> particlesMade() {
        Map<String, Integer> made = new TreeMap<>();
        Minecraft.m_91087_().f_91061_.createdByKind.forEach((kind, n) -> made.merge(String.valueOf(kind.type()), n, Integer::sum));
        return made;
    }

    /** Runs one console line as the console does; false when it printed an error. */
    public static boolean run(String line) {
        line = line.trim();
        if (line.isEmpty()) return true;
        try {
            MinecraftServer server = server();
            if (player == null) throw new ConsoleError("No player is logged in");
            if (line.startsWith("/")) return server.m_129892_().m_230957_(server.commandSource(player), line) > 0;
            String[] w = line.split("\\s+");
            switch (w[0]) {
                case "tick" -> {
                    int n = w.length > 1 ? integer(w[1]) : 1;
                    for (int i = 0; i < n; i++) tick();
                    ServerLevel level = player.m_284548_();
                    System.out.println("ticked " + n + ": game time " + level.m_46467_() + ", day time " + level.m_46468_());
                }
                case "use" -> use();
                case "useon" -> {
                    if (w.length < 4) throw new ConsoleError("usage: useon x y z [face]");
                    Direction face;
                    try {
                        face = w.length > 4 ? Direction.valueOf(w[4].toUpperCase(Locale.ROOT)) : Direction.UP;
                    } catch (IllegalArgumentException e) {
                        throw new ConsoleError("Unknown face '" + w[4] + "'");
                    }
                    useOn(new BlockPos(integer(w[1]), integer(w[2]), integer(w[3])), face);
                }
                case "interact" -> interact(entity(w));
                case "attack" -> {
                    Entity target = entity(w);
                    player.m_5706_(target);
                    System.out.println("attack " + describe(target));
                }
                case "select" -> {
                    int slot = w.length > 1 ? integer(w[1]) : -1;
                    if (slot < 0 || slot >= Inventory.HOTBAR_SIZE) throw new ConsoleError("usage: select <0..8>");
                    player.m_150109_().selected = slot;
                    System.out.println("selected slot " + slot + ": " + stack(player.m_21120_(InteractionHand.MAIN_HAND)));
                }
                case "key" -> {
                    KeyMapping key = w.length == 3 ? Minecraft.m_91087_().f_91066_.key(w[1]) : null;
                    if (key == null || !(w[2].equals("down") || w[2].equals("up"))) throw new ConsoleError("usage: key jump|sprint|sneak down|up");
                    key.setDown(w[2].equals("down"));
                    // The game sends the sneak key to the server at once, not with the next tick's input.
                    if (w[1].equals("sneak")) player.m_20260_(key.m_90857_());
                    System.out.println("key " + w[1] + " " + w[2]);
                }
                case "walk" -> {
                    if (w.length != 3) throw new ConsoleError("usage: walk <forward> <strafe>");
                    walkForward = Math.max(-1, Math.min(1, (float) number(w[1])));
                    walkStrafe = Math.max(-1, Math.min(1, (float) number(w[2])));
                    System.out.println("walk " + walkForward + " " + walkStrafe);
                }
                case "look" -> look();
                case "inv" -> inventory();
                case "stop" -> {
                    // The game keeps each player's data with the world; the next start loads it.
                    server.savePlayers();
                    server.stop();
                    System.out.println("stopped");
                }
                default -> throw new ConsoleError("Unknown command '" + w[0] + "'");
            }
            return true;
        } catch (ConsoleError e) {
            System.out.println("[error] " + e.getMessage());
            return false;
        } catch (RuntimeException e) {
            System.out.println("[error] " + e);
            e.printStackTrace(System.out);
            return false;
        }
    }

    private static int integer(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            throw new ConsoleError("Not a whole number: '" + s + "'");
        }
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            throw new ConsoleError("Not a number: '" + s + "'");
        }
    }

    private static Entity entity(String[] w) {
        if (w.length < 2) throw new ConsoleError("usage: " + w[0] + " <entity id>");
        Entity e = player.m_284548_().m_6815_(integer(w[1]));
        if (e == null) throw new ConsoleError("No entity with id " + w[1] + " in this level");
        return e;
    }

    /** use: the held item's use; the stack in the hand becomes the result's. */
    private static void use() {
        InteractionHand hand = InteractionHand.MAIN_HAND;
        ItemStack stack = player.m_21120_(hand);
        if (stack.m_41619_()) throw new ConsoleError("Nothing in hand to use");
        if (player.m_36335_().m_41519_(stack.m_41720_())) {
            System.out.println("use: " + stack(stack) + " is cooling down");
            return;
        }
        InteractionResultHolder<ItemStack> result = stack.m_41682_(player.m_284548_(), player, hand);
        if (result.m_19095_() != stack) player.m_21008_(hand, result.m_19095_());
        System.out.println("use " + stack(stack) + ": " + result.m_19089_());
    }

    /** useon: RightClickBlock, then the block's use, then the held item's useOn. */
    private static void useOn(BlockPos pos, Direction face) {
        InteractionHand hand = InteractionHand.MAIN_HAND;
        ServerLevel level = player.m_284548_();
        Vec3 at = new Vec3(pos.m_123341_() + 0.5 + face.stepX() * 0.5, pos.m_123342_() + 0.5 + face.stepY() * 0.5,
            pos.m_123343_() + 0.5 + face.stepZ() * 0.5);
        BlockHitResult hit = new BlockHitResult(at, face, pos, false);
        PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(player, hand, pos, hit);
        InteractionResult result;
        if (MinecraftForge.EVENT_BUS.post(event)) result = event.getCancellationResult();
        else {
            boolean holding = !player.m_21205_().m_41619_() || !player.m_21206_().m_41619_();
            result = player.m_36341_() && holding ? InteractionResult.PASS : level.m_8055_(pos).m_60664_(level, player, hand, hit);
            ItemStack stack = player.m_21120_(hand);
            if (!result.m_19077_() && !stack.m_41619_() && !player.m_36335_().m_41519_(stack.m_41720_()))
                result = stack.m_41661_(new UseOnContext(player, hand, hit));
        }
        System.out.println("useon " + pos.m_123341_() + " " + pos.m_123342_() + " " + pos.m_123343_() + " " + face + ": " + result
            + " (now " + level.m_8055_(pos) + ")");
    }

    /** interact: EntityInteract, then the entity's own interaction. */
    private static void interact(Entity target) {
        InteractionHand hand = InteractionHand.MAIN_HAND;
        PlayerInteractEvent.EntityInteract event = new PlayerInteractEvent.EntityInteract(player, hand, target);
        InteractionResult result = MinecraftForge.EVENT_BUS.post(event) ? event.getCancellationResult() : target.m_6096_(player, hand);
        System.out.println("interact " + describe(target) + ": " + result);
    }

    //  Printing

    private static String pos(Vec3 v) {
        return String.format(Locale.ROOT, "(%.2f, %.2f, %.2f)", v.f_82479_, v.f_82480_, v.f_82481_);
    }

    private static String stack(ItemStack stack) {
        return stack.m_41619_() ? "empty" : stack.m_41613_() + " " + BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
    }

    /** id, kind, position, health, action (an entity's public action(), if it has one) and effects. */
    private static String describe(Entity e) {
        StringBuilder b = new StringBuilder("#" + e.m_19879_() + " " + BuiltInRegistries.ENTITY_TYPE.m_7981_(e.m_6095_()) + " at " + pos(e.m_20182_()));
        if (e instanceof LivingEntity le) {
            b.append(String.format(Locale.ROOT, " health %.1f/%.1f", le.m_21223_(), le.m_21233_()));
            try {
                var action = e.getClass().getMethod("action");
                action.setAccessible(true);
                b.append(" action ").append(action.invoke(e));
            } catch (ReflectiveOperationException | RuntimeException ignored) {
                // no action() to show
            }
            List<String> effects = new ArrayList<>();
            for (MobEffectInstance i : le.m_21220_())
                effects.add(BuiltInRegistries.MOB_EFFECT.m_7981_(i.m_19544_()) + " " + (i.m_19564_() + 1) + " (" + i.m_19557_() + "t)");
            if (!effects.isEmpty()) b.append(" effects ").append(effects);
        }
        if (e.m_20202_() != null) b.append(" riding #").append(e.m_20202_().m_19879_());
        if (e.m_213877_()) b.append(" removed");
        return b.toString();
    }

    /**
     * look: the player, its boss bars, the placed blocks within 4 (by kind), the entities within 16 (with what they rendered
     * and their armour textures), the client's fog colour and the particles the client made since the last look (by type).
     */
    private static void look() {
        ServerLevel level = player.m_284548_();
        System.out.println(describe(player) + " in " + level.m_46472_().m_135782_() + ", day " + level.m_46468_() / 24000
            + " time " + Math.floorMod(level.m_46468_(), 24000L) + ", holding " + stack(player.m_21120_(InteractionHand.MAIN_HAND)));
        for (ServerBossEvent bar : player.bossBars)
            System.out.println(String.format(Locale.ROOT, "  boss bar \"%s\" progress %.2f %s, players %s", bar.m_18861_().getString(),
                bar.m_142717_(), bar.m_18862_(), bar.m_8324_().stream().map(p -> p.m_7755_().getString()).toList()));
        BlockPos feet = player.m_20183_();
        System.out.println("  standing on " + level.m_8055_(feet.m_7495_()) + " at " + feet.m_7495_().m_123341_() + " "
            + feet.m_7495_().m_123342_() + " " + feet.m_7495_().m_123343_());
        List<Map.Entry<BlockPos, BlockState>> blocks = new ArrayList<>(level.storedBlocksNear(feet, 4).entrySet());
        blocks.removeIf(b -> b.getValue().m_60795_());
        blocks.sort(Comparator.comparingDouble(b -> b.getKey().m_123331_(feet)));
        Map<String, List<BlockPos>> kinds = new LinkedHashMap<>();
        for (Map.Entry<BlockPos, BlockState> b : blocks) kinds.computeIfAbsent(String.valueOf(b.getValue()), k -> new ArrayList<>()).add(b.getKey());
        kinds.forEach((kind, at) -> System.out.println("  " + at.size() + " x " + kind + ", nearest at " + at.get(0).m_123341_() + " "
            + at.get(0).m_123342_() + " " + at.get(0).m_123343_()));
        List<Entity> near = new ArrayList<>(level.entities());
        near.removeIf(e -> e == player || e.m_213877_() || e.m_20280_(player) > 16 * 16);
        near.sort(Comparator.comparingDouble(e -> e.m_20280_(player)));
        for (Entity e : near) {
            Integer v = VERTICES.get(e.m_19879_());
            System.out.println("  " + describe(e) + (v == null ? "" : ", rendered " + v + " vertices")
                + (ARMOUR.containsKey(e.m_19879_()) ? ", armour " + ARMOUR.get(e.m_19879_()) : ""));
        }
        float[] fog = Minecraft.m_91087_().fog;
        if (fog != null) System.out.println(String.format(Locale.ROOT, "  fog colour %.3f %.3f %.3f", fog[0], fog[1], fog[2]));
        Map<String, Integer> made = particlesMade();
        List<String> particles = new ArrayList<>();
        made.forEach((type, n) -> {
            if (n > particlesSeen.getOrDefault(type, 0)) particles.add((n - particlesSeen.getOrDefault(type, 0)) + " " + type);
        });
        particlesSeen = made;
        System.out.println("  particles since the last look: " + (particles.isEmpty() ? "none" : String.join(", ", particles)));
    }

    /**
     * inv: the non-empty slots, the selected hotbar slot marked, each stack with its tooltip lines (appendHoverText,
     * translated) under it; the screen draws the player, so each worn ArmorItem is asked for its armour texture.
     */
    private static void inventory() {
        Inventory inv = player.m_150109_();
        for (int i = 0; i < inv.f_35974_.size(); i++) {
            ItemStack s = inv.f_35974_.get(i);
            if (!s.m_41619_() || i == inv.selected) System.out.println((i == inv.selected ? "* " : "  ") + "slot " + i + ": " + stack(s));
            tooltip(s);
        }
        for (int i = 0; i < inv.f_35975_.size(); i++) {
            if (!inv.f_35975_.get(i).m_41619_()) System.out.println("  armor " + i + ": " + stack(inv.f_35975_.get(i)));
            tooltip(inv.f_35975_.get(i));
        }
        List<String> worn = armour(player);
        if (!worn.isEmpty()) System.out.println("  armour textures: " + worn);
        if (!inv.f_35976_.get(0).m_41619_()) System.out.println("  offhand: " + stack(inv.f_35976_.get(0)));
        tooltip(inv.f_35976_.get(0));
    }

    /** The lines the stack's item adds to its tooltip, translated, as the client shows them. */
    private static void tooltip(ItemStack s) {
        if (s.m_41619_()) return;
        List<Component> lines = new ArrayList<>();
        s.m_41720_().m_7373_(s, Minecraft.m_91087_().f_91073_, lines, TooltipFlag.f_256752_);
        for (Component line : lines) System.out.println("      " + line.getString());
    }
}
