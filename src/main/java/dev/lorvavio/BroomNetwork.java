/*
 * Registers one channel carrying two messages: Input, from client to server, steers the broom the
 * sender rides, and VisualEffect, from server to client, goes to ClientEffects. Both version
 * checks accept only an exact match with PROTOCOL, so peers with a different string are refused.
 * Ids 0 and 1 are fixed in init, which must run before either message is sent.
 */
package dev.lorvavio;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/** Typed channel shared by the broom controls and client-only visual effects. */
public class BroomNetwork {
    private static final String PROTOCOL = "4";
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(LorvaVio.id("main"), () -> PROTOCOL,
            version -> PROTOCOL.equals(version), version -> PROTOCOL.equals(version));

    /**
     * Written as a var int id then one flags byte, bit 1 up and bit 2 down; up false and down true
     * gives 2, and decode reads the same order back.
     */
    public record Input(int vehicleId, boolean up, boolean down) {
        public void encode(FriendlyByteBuf buf) {
            buf.m_130130_(vehicleId);
            buf.writeByte((up ? 1 : 0) | (down ? 2 : 0));
        }

        public static Input decode(FriendlyByteBuf buf) {
            int id = buf.m_130242_();
            int flags = buf.readUnsignedByte();
            return new Input(id, (flags & 1) != 0, (flags & 2) != 0);
        }
    }

    public static void init() {
        CHANNEL.messageBuilder(Input.class, 0, NetworkDirection.PLAY_TO_SERVER)
                .encoder(Input::encode)
                .decoder(Input::decode)
                .consumerMainThread((message, context) -> {
                    // A missing sender or one not riding a Broom is ignored, and acceptInput still
                    // checks the id and rider; the packet counts as handled either way.
                    ServerPlayer p = context.get().getSender();
                    if (p != null && p.m_20202_() instanceof Broom broom) {
                        broom.acceptInput(p, message.vehicleId, message.up, message.down);
                    }
                    context.get().setPacketHandled(true);
                })
                .add();

        CHANNEL.messageBuilder(VisualEffect.class, 1, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(VisualEffect::encode)
                .decoder(VisualEffect::decode)
                .consumerMainThread((message, context) -> {
                    // DistExecutor keeps the ClientEffects call from running outside the client
                    // dist.
                    DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientEffects.accept(message));
                    context.get().setPacketHandled(true);
                })
                .add();
    }
}
