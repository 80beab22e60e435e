// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraftforge.event.ForgeEventFactory;

/**
 * A server's commands: the brigadier dispatcher with the host's few (time set, give, summon, setblock,
 * tp with an optional yaw and pitch, place structure; permission 2), to which RegisterCommandsEvent
 * adds the mod's. Feedback and errors are printed.
 */
public class Commands {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public Commands() {
        // Only six commands are registered here, each in one fixed shape: give has no target
        // argument and always goes to the running player, summon takes no NBT, and setblock,
        // summon, place and tp read plain numbers with no relative (~) coordinates. The game
        // registers many more commands, and its arguments also take entity selectors and relative
        // positions.
        dispatcher.register(m_82127_("time").requires(s -> s.m_6761_(2))
            .then(m_82127_("set")
                .then(m_82127_("day").executes(c -> setTime(c, 1000)))
                .then(m_82127_("noon").executes(c -> setTime(c, 6000)))
                .then(m_82127_("night").executes(c -> setTime(c, 13000)))
                .then(m_82127_("midnight").executes(c -> setTime(c, 18000)))
                .then(argument("time", IntegerArgumentType.integer(0)).executes(c -> setTime(c, IntegerArgumentType.getInteger(c, "time"))))));
        dispatcher.register(m_82127_("give").requires(s -> s.m_6761_(2))
            .then(argument("item", StringArgumentType.word())
                .executes(c -> give(c, 1))
                .then(argument("count", IntegerArgumentType.integer(1)).executes(c -> give(c, IntegerArgumentType.getInteger(c, "count"))))));
        dispatcher.register(m_82127_("summon").requires(s -> s.m_6761_(2))
            .then(argument("entity", StringArgumentType.word())
                .executes(c -> summon(c, c.getSource().position.f_82479_, c.getSource().position.f_82480_, c.getSource().position.f_82481_))
                .then(argument("x", DoubleArgumentType.doubleArg()).then(argument("y", DoubleArgumentType.doubleArg())
                    .then(argument("z", DoubleArgumentType.doubleArg()).executes(c -> summon(c, DoubleArgumentType.getDouble(c, "x"),
                        DoubleArgumentType.getDouble(c, "y"), DoubleArgumentType.getDouble(c, "z"))))))));
        dispatcher.register(m_82127_("setblock").requires(s -> s.m_6761_(2))
            .then(argument("x", IntegerArgumentType.integer()).then(argument("y", IntegerArgumentType.integer())
                .then(argument("z", IntegerArgumentType.integer()).then(argument("block", StringArgumentType.word()).executes(this::setBlock))))));
        dispatcher.register(m_82127_("place").requires(s -> s.m_6761_(2))
            .then(m_82127_("structure").then(argument("structure", StringArgumentType.word())
                .executes(c -> placeStructure(c, BlockPos.m_274446_(c.getSource().position)))
                .then(argument("x", IntegerArgumentType.integer()).then(argument("y", IntegerArgumentType.integer())
                    .then(argument("z", IntegerArgumentType.integer()).executes(c -> placeStructure(c, new BlockPos(IntegerArgumentType.getInteger(c, "x"),
                        IntegerArgumentType.getInteger(c, "y"), IntegerArgumentType.getInteger(c, "z"))))))))));
        dispatcher.register(m_82127_("tp").requires(s -> s.m_6761_(2))
            .then(argument("x", DoubleArgumentType.doubleArg()).then(argument("y", DoubleArgumentType.doubleArg())
                .then(argument("z", DoubleArgumentType.doubleArg()).executes(c -> teleport(c, false))
                    .then(argument("yaw", DoubleArgumentType.doubleArg()).then(argument("pitch", DoubleArgumentType.doubleArg())
                        .executes(c -> teleport(c, true))))))));
    }

    /** literal */
    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    private static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, com.mojang.brigadier.arguments.ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    /** getDispatcher */
    public CommandDispatcher<CommandSourceStack> m_82094_() { return dispatcher; }

    /**
     * performPrefixedCommand: runs the line (a leading "/" is dropped) for the source; a line that does
     * not parse or a failing command prints its error and gives 0.
     */
    public int m_230957_(CommandSourceStack source, String command) {
        String line = command.startsWith("/") ? command.substring(1) : command;
        try {
            return dispatcher.execute(line, source);
        } catch (CommandSyntaxException e) {
            // The error goes to standard output here. The game instead sends command errors back
            // to the command source as a failure message.
            System.out.println("[command error] " + e.getMessage());
            return 0;
        }
    }

    private static int setTime(CommandContext<CommandSourceStack> c, int time) {
        for (ServerLevel level : c.getSource().server.m_129785_()) level.m_8615_(time);
        // Feedback is printed here, as in every handler below. The game sends this success text to
        // the command source rather than to standard output.
        System.out.println("Set the time to " + time);
        return 1;
    }

    private static <T> T lookup(Registry<T> registry, String id, String kind) throws CommandSyntaxException {
        ResourceLocation name = ResourceLocation.m_135820_(id);
        T value = name == null ? null : registry.m_7745_(name);
        if (value == null) throw new CommandSyntaxException("Unknown " + kind + " '" + id + "'");
        return value;
    }

    private static int give(CommandContext<CommandSourceStack> c, int count) throws CommandSyntaxException {
        Item item = lookup(BuiltInRegistries.f_257033_, StringArgumentType.getString(c, "item"), "item");
        ServerPlayer player = c.getSource().m_81375_();
        ItemStack stack = new ItemStack(item, count);
        if (!player.m_36356_(stack)) player.m_36176_(stack, false);
        System.out.println("Gave " + count + " [" + BuiltInRegistries.f_257033_.m_7981_(item) + "] to " + player.m_7755_().getString());
        return 1;
    }

    private static int summon(CommandContext<CommandSourceStack> c, double x, double y, double z) throws CommandSyntaxException {
        EntityType<?> type = lookup(BuiltInRegistries.ENTITY_TYPE, StringArgumentType.getString(c, "entity"), "entity");
        ServerLevel level = c.getSource().m_81372_();
        Entity entity = type.m_20615_(level);
        if (entity == null) throw new CommandSyntaxException("Unable to summon entity");
        entity.m_7678_(x, y, z, entity.m_146908_(), entity.m_146909_());
        if (entity instanceof Mob mob)
            ForgeEventFactory.onFinalizeSpawn(mob, level, level.m_6436_(entity.m_20183_()), MobSpawnType.COMMAND, null, null);
        if (!level.m_7967_(entity)) throw new CommandSyntaxException("Unable to summon entity due to duplicate UUIDs");
        System.out.println("Summoned new " + BuiltInRegistries.ENTITY_TYPE.m_7981_(type) + " (id " + entity.m_19879_() + ")");
        return 1;
    }

    private int setBlock(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        Block block = lookup(BuiltInRegistries.f_256975_, StringArgumentType.getString(c, "block"), "block");
        BlockPos pos = new BlockPos(IntegerArgumentType.getInteger(c, "x"), IntegerArgumentType.getInteger(c, "y"), IntegerArgumentType.getInteger(c, "z"));
        if (!c.getSource().m_81372_().m_7731_(pos, block.m_49966_(), 3)) throw new CommandSyntaxException("Could not set the block");
        System.out.println("Changed the block at " + pos.m_123341_() + ", " + pos.m_123342_() + ", " + pos.m_123343_());
        return 1;
    }

    /** place structure: the structure generated for the chunk holding pos, then placed chunk by chunk. */
    private static int placeStructure(CommandContext<CommandSourceStack> c, BlockPos pos) throws CommandSyntaxException {
        String id = StringArgumentType.getString(c, "structure");
        ResourceLocation name = ResourceLocation.m_135820_(id);
        MinecraftServer server = c.getSource().server;
        Structure structure = name == null ? null : server.structure(name);
        if (structure == null) throw new CommandSyntaxException("Unknown structure '" + id + "'");
        ServerLevel level = c.getSource().m_81372_();
        StructureStart start = structure.generate(level.generator(), new RandomState(MinecraftServer.SEED), server.templates(),
            MinecraftServer.SEED, new ChunkPos(pos.m_123341_() >> 4, pos.m_123343_() >> 4), level);
        if (!start.m_73603_()) throw new CommandSyntaxException("Failed to place structure");
        new StructureManager().place(start, level, level.generator());
        System.out.println("Generated structure " + name + " at " + pos.m_123341_() + ", " + pos.m_123342_() + ", " + pos.m_123343_());
        return 1;
    }

    /** tp x y z [yaw pitch]: without a yaw and pitch the player keeps its rotation. */
    private static int teleport(CommandContext<CommandSourceStack> c, boolean turn) throws CommandSyntaxException {
        ServerPlayer player = c.getSource().m_81375_();
        double x = DoubleArgumentType.getDouble(c, "x"), y = DoubleArgumentType.getDouble(c, "y"), z = DoubleArgumentType.getDouble(c, "z");
        player.m_8999_(player.m_284548_(), x, y, z, turn ? (float) DoubleArgumentType.getDouble(c, "yaw") : player.m_146908_(),
            turn ? (float) DoubleArgumentType.getDouble(c, "pitch") : player.m_146909_());
        System.out.println("Teleported " + player.m_7755_().getString() + " to " + x + ", " + y + ", " + z
            + " facing " + player.m_146908_() + ", " + player.m_146909_());
        return 1;
    }
}
