// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** A Class registers its static @SubscribeEvent methods, any other object its instance ones. */
    void register(Object target);

    /** The event type is the lambda's parameter type, resolved with typetools. */
    <T extends Event> void addListener(Consumer<T> listener);

    /** Hands the event to every listener of its type, in registration order; true when canceled. */
    boolean post(Event event);
}
