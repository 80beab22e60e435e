/*
 * A network-ready record of a timed visual effect: its pattern, dimension, centre, size, duration
 * in ticks, the entity it follows, its start tick and its yaw. The compact constructor rejects
 * non-finite positions and out-of-range sizes, so both creation on the server and decode on the
 * receiver throw on bad data. send stamps the level's dimension and game time and picks recipients
 * through the actor. encode and decode must keep the same field order.
 */
package dev.lorvavio;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;

public record VisualEffect(EffectPattern.Kind kind, ResourceLocation dimension, Vec3 center, float radius,
        int duration, int actorId, long startedAt, float yawDegrees) {
    /**
     * Convenience form with a yaw of 0.
     */
    public VisualEffect(EffectPattern.Kind kind, ResourceLocation dimension, Vec3 center, float radius,
            int duration, int actorId, long startedAt) {
        this(kind, dimension, center, radius, duration, actorId, startedAt, 0f);
    }

    public VisualEffect {
        // Summing the coordinates catches any NaN or infinite one, because such a sum is itself
        // non-finite. The radius must lie in (0, 16] and the duration in 1 to 80. For example,
        // radius 2.2 with duration 6 passes.
        if (!Double.isFinite(center.f_82479_ + center.f_82480_ + center.f_82481_) || !Float.isFinite(radius)
                || !Float.isFinite(yawDegrees) || radius <= 0 || radius > 16 || duration < 1 || duration > 80)
            throw new IllegalArgumentException("Invalid effect bounds");
    }

    /**
     * An effect started at tick 100 with duration 6 counts as expired from tick 106 on.
     */
    public boolean expiredAt(long worldTime) {
        return worldTime - startedAt >= duration;
    }

    public void encode(FriendlyByteBuf buf) {
        // Field order must match decode exactly. The kind is written as an enum ordinal, so
        // reordering the Kind constants changes the wire format.
        buf.m_130068_(kind);
        buf.m_130085_(dimension);
        buf.writeDouble(center.f_82479_);
        buf.writeDouble(center.f_82480_);
        buf.writeDouble(center.f_82481_);
        buf.writeFloat(radius);
        buf.m_130130_(duration);
        buf.writeInt(actorId);
        buf.writeLong(startedAt);
        buf.writeFloat(yawDegrees);
    }

    public static VisualEffect decode(FriendlyByteBuf buf) {
        // Java evaluates arguments left to right, so these reads follow encode's write order.
        return new VisualEffect(buf.m_130066_(EffectPattern.Kind.class), buf.m_130281_(),
                new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble()), buf.readFloat(),
                buf.m_130242_(), buf.readInt(), buf.readLong(), buf.readFloat());
    }

    public static void send(ServerLevel level, EffectPattern.Kind kind, Vec3 center, float radius, int duration, int actorId) {
        send(level, kind, center, radius, duration, actorId, 0f);
    }

    public static void send(ServerLevel level, EffectPattern.Kind kind, Vec3 center, float radius, int duration,
            int actorId, float yawDegrees) {
        // The level's game time becomes startedAt, so expiredAt must be given a time from the same
        // clock.
        VisualEffect effect = new VisualEffect(kind, level.m_46472_().m_135782_(), center, radius,
                duration, actorId, level.m_46467_(), yawDegrees);
        // Negative actorId means no actor. With an actor, the players tracking it receive the
        // effect, and the actor itself when it is a player. Otherwise it goes to players within 48 blocks in the same dimension.
        Entity actor = actorId >= 0 ? level.m_6815_(actorId) : null;
        if (actor != null)
            BroomNetwork.CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> actor), effect);
        else
            BroomNetwork.CHANNEL.send(PacketDistributor.NEAR.with(() ->
                    new PacketDistributor.TargetPoint(center.f_82479_, center.f_82480_, center.f_82481_,
                            48, level.m_46472_())), effect);
    }
}
