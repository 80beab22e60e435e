// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/**
 * The client's own player: a copy of the server player that the host keeps in step with
 * {@link #follow(Player)} (the keys are read from the client's Options).
 */
public class LocalPlayer extends Player {
    public LocalPlayer(ClientLevel level, GameProfile profile) {
        super(level, new BlockPos(0, 0, 0), 0.0F, profile);
    }

    /**
     * Plain helper: takes the server player's id, tick count, position, rotation, health and death
     * time, and rides the entity of the same id in this client level that the server player rides
     * (or dismounts).
     */
    public void follow(Player server) {
        m_20234_(server.m_19879_());
        f_19797_ = server.f_19797_;
        m_7678_(server.m_20185_(), server.m_20186_(), server.m_20189_(), server.m_146908_(), server.m_146909_());
        m_21153_(server.m_21223_());
        f_20919_ = server.f_20919_;
        Entity serverVehicle = server.m_20202_();
        Entity vehicle = serverVehicle == null ? null : m_9236_().m_6815_(serverVehicle.m_19879_());
        if (vehicle != m_20202_()) {
            if (m_20159_()) m_8127_();
            if (vehicle != null) m_7998_(vehicle, true);
        }
    }
}
