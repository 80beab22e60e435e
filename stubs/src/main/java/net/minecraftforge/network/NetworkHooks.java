// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraftforge.network;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;

public class NetworkHooks {
    /**
     * The packet that makes a client copy of the entity: same type, id and UUID, position, rotation,
     * motion and every synced value, added to the client's level.
     */
    public static Packet<ClientGamePacketListener> getEntitySpawningPacket(Entity entity) {
        return new SpawnEntity(entity.m_6095_(), entity.m_19879_(), entity.m_20148_(), entity.m_20182_(), entity.m_146908_(),
            entity.m_146909_(), entity.m_6080_(), entity.m_20184_(), entity.m_20088_().m_252804_());
    }

    private record SpawnEntity(EntityType<?> type, int id, UUID uuid, Vec3 pos, float yRot, float xRot, float headRot, Vec3 motion,
        List<SynchedEntityData.DataValue<?>> data) implements Packet<ClientGamePacketListener> {
        @Override
        public void handle(ClientGamePacketListener listener) {
            ClientLevel level = listener.level();
            Entity copy = level == null || level.m_6815_(id) != null ? null : type.m_20615_(level);
            if (copy == null) return;
            copy.m_20234_(id);
            copy.m_20084_(uuid);
            copy.m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, yRot, xRot);
            copy.m_5616_(headRot);
            copy.m_20256_(motion);
            copy.m_20088_().m_135356_(data);
            level.addEntity(copy);
        }
    }
}
