// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** Who runs a command, where, and with which permission level (0..4; ops have 4). */
public class CommandSourceStack {
    final MinecraftServer server;
    final ServerLevel level;
    final Vec3 position;
    final Entity entity;
    final int permission;

    public CommandSourceStack(MinecraftServer server, ServerLevel level, Vec3 position, Entity entity, int permission) {
        this.server = server;
        this.level = level;
        this.position = position;
        this.entity = entity;
        this.permission = permission;
    }

    /** getLevel */
    public ServerLevel m_81372_() { return level; }

    /** getPlayerOrException */
    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) return player;
        throw new CommandSyntaxException("A player is required to run this command here");
    }

    /** hasPermission */
    public boolean m_6761_(int level) { return permission >= level; }

    /** withLevel */
    public CommandSourceStack m_81327_(ServerLevel level) { return new CommandSourceStack(server, level, position, entity, permission); }
    public CommandSourceStack m_81348_(Vec3 pos) { return new CommandSourceStack(server, level, pos, entity, permission); }
}
