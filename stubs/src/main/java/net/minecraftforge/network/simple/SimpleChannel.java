// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraftforge.network.simple;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * A message channel, in process: a message is encoded (its index byte, then its encoder) into a
 * FriendlyByteBuf when sent, and queued; the host's {@link #carryPackets} decodes each queued buffer
 * with the registered decoder and hands the message to the consumer on the other side: server-bound
 * ones with the client's player as sender, client-bound ones to the client when its player is among
 * the targets (a player without a client receives nothing).
 */
public class SimpleChannel {
    private static final List<SimpleChannel> CHANNELS = new CopyOnWriteArrayList<>();

    private record Message<M>(int index, Class<M> type, NetworkDirection direction, BiConsumer<M, FriendlyByteBuf> encoder,
        Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {}

    private record Sent(NetworkDirection direction, List<ServerPlayer> to, FriendlyByteBuf buf) {}

    private final ResourceLocation name;
    private final Supplier<String> version;
    private final Predicate<String> clientAccepts;
    private final Predicate<String> serverAccepts;
    private final Map<Integer, Message<?>> byIndex = new HashMap<>();
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();
    private final List<Sent> queue = new ArrayList<>();

    public SimpleChannel(ResourceLocation name, Supplier<String> version, Predicate<String> clientAccepts, Predicate<String> serverAccepts) {
        this.name = name;
        this.version = version;
        this.clientAccepts = clientAccepts;
        this.serverAccepts = serverAccepts;
        CHANNELS.add(this);
    }

    /** Stand-in: every channel made, in order, for the host's load summary. */
    public static List<SimpleChannel> channels() { return CHANNELS; }

    public ResourceLocation name() { return name; }

    public int messageCount() { return byIndex.size(); }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int index, NetworkDirection direction) {
        return new MessageBuilder<>(this, type, index, direction);
    }

    /** Client to server. */
    public <M> void sendToServer(M message) {
        queue.add(new Sent(NetworkDirection.PLAY_TO_SERVER, List.of(), encode(message, NetworkDirection.PLAY_TO_SERVER)));
    }

    /** Server to the players the target picks now. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        queue.add(new Sent(NetworkDirection.PLAY_TO_CLIENT, target.players(), encode(message, NetworkDirection.PLAY_TO_CLIENT)));
    }

    @SuppressWarnings("unchecked")
    private <M> FriendlyByteBuf encode(M message, NetworkDirection direction) {
        Message<M> m = (Message<M>) byType.get(message.getClass());
        if (m == null) throw new IllegalArgumentException("Invalid message " + message.getClass().getName() + " on channel " + name);
        if (m.direction != direction) throw new IllegalStateException("Message " + m.type.getSimpleName() + " is registered for " + m.direction + ", sent " + direction);
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeByte(m.index);
        m.encoder.accept(message, buf);
        return buf;
    }

    /**
     * Stand-in (host): delivers every queued message of every channel. {@code client} is the server
     * player whose client runs in this process (null: no client, so nothing reaches or leaves one).
     */
    public static void carryPackets(ServerPlayer client) {
        for (SimpleChannel channel : CHANNELS) {
            List<Sent> sent = new ArrayList<>(channel.queue);
            channel.queue.clear();
            String v = channel.version.get();
            if (client == null || !channel.clientAccepts.test(v) || !channel.serverAccepts.test(v)) continue;
            for (Sent s : sent) {
                if (s.direction == NetworkDirection.PLAY_TO_SERVER) channel.handle(s.buf, new NetworkEvent.Context(client));
                else if (s.to.contains(client)) channel.handle(s.buf, new NetworkEvent.Context(null));
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <M> void handle(FriendlyByteBuf buf, NetworkEvent.Context context) {
        int index = buf.readUnsignedByte();
        Message<M> m = (Message<M>) byIndex.get(index);
        if (m == null) throw new IllegalStateException("Unknown message index " + index + " on channel " + name);
        M message = m.decoder.apply(buf);
        if (buf.readableBytes() > 0)
            throw new IllegalStateException("Message " + m.type.getSimpleName() + " on " + name + " left " + buf.readableBytes() + " bytes unread");
        m.consumer.accept(message, () -> context);
    }

    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final int index;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        MessageBuilder(SimpleChannel channel, Class<M> type, int index, NetworkDirection direction) {
            this.channel = channel;
            this.type = type;
            this.index = index;
            this.direction = direction;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        /** The consumer runs on the main thread (the host carries packets there). */
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
            this.consumer = consumer;
            return this;
        }

        public void add() {
            if (index < 0 || index > 255) throw new IllegalArgumentException("Message index out of range: " + index);
            if (channel.byIndex.containsKey(index)) throw new IllegalArgumentException("Message index " + index + " used twice on " + channel.name);
            if (encoder == null || decoder == null || consumer == null) throw new IllegalStateException("Message " + type.getSimpleName() + " needs an encoder, a decoder and a consumer");
            Message<M> m = new Message<>(index, type, direction, encoder, decoder, consumer);
            channel.byIndex.put(index, m);
            channel.byType.put(type, m);
        }
    }
}
