// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/** Picks the players a server message goes to. */
public class PacketDistributor<T> {
    /** The given player. */
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(player -> List.of(player));
    /** Every player whose client tracks the entity (see {@link #tracks}), and the entity itself when it is a player. */
    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF = new PacketDistributor<>(PacketDistributor::trackingAndSelf);
    /** Players in the point's dimension closer than its radius. */
    public static final PacketDistributor<TargetPoint> NEAR = new PacketDistributor<>(PacketDistributor::near);

    private final Function<T, List<ServerPlayer>> players;

    private PacketDistributor(Function<T, List<ServerPlayer>> players) {
        this.players = players;
    }

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(() -> players.apply(input.get()));
    }

    /**
     * Stand-in: whether a player's client tracks an entity: same level, not the player itself, and
     * within the entity type's client tracking range (in chunks, capped at a view distance of 10)
     * on both horizontal axes.
     */
    public static boolean tracks(ServerPlayer player, Entity entity) {
        if (player == entity || player.m_9236_() != entity.m_9236_()) return false;
        double range = Math.min(entity.m_6095_().m_20681_(), 10) * 16.0;
        return Math.abs(player.m_20185_() - entity.m_20185_()) <= range && Math.abs(player.m_20189_() - entity.m_20189_()) <= range;
    }

    private static List<ServerPlayer> trackingAndSelf(Entity entity) {
        List<ServerPlayer> out = new ArrayList<>();
        if (entity instanceof ServerPlayer self) out.add(self);
        if (entity.m_9236_() instanceof ServerLevel level)
            for (ServerPlayer p : level.m_6907_())
                if (tracks(p, entity)) out.add(p);
        return out;
    }

    private static List<ServerPlayer> near(TargetPoint point) {
        List<ServerPlayer> out = new ArrayList<>();
        MinecraftServer server = MinecraftServer.current();
        ServerLevel level = server == null ? null : server.m_129880_(point.dim);
        if (level == null) return out;
        for (ServerPlayer p : level.m_6907_()) {
            double dx = p.m_20185_() - point.x, dy = p.m_20186_() - point.y, dz = p.m_20189_() - point.z;
            if (dx * dx + dy * dy + dz * dz < point.r2) out.add(p);
        }
        return out;
    }

    /** The players a message goes to, picked when it is sent. */
    public static class PacketTarget {
        private final Supplier<List<ServerPlayer>> players;

        PacketTarget(Supplier<List<ServerPlayer>> players) {
            this.players = players;
        }

        /** Stand-in: the chosen players. */
        public List<ServerPlayer> players() { return players.get(); }
    }

    public static final class TargetPoint {
        private final double x, y, z, r2;
        private final ResourceKey<Level> dim;

        public TargetPoint(double x, double y, double z, double r, ResourceKey<Level> dim) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.r2 = r * r;
            this.dim = dim;
        }
    }
}
