// Stand-in for Forge's net.minecraftforge.eventbus.api.IEventBus: the calls the mod and the host make on a bus.
package net.minecraftforge.eventbus.api;

import java.io.Serializable;
import java.util.function.Consumer;

public interface IEventBus {
    /**
     * A listener whose event type is read from the lambda or method reference itself. The mod's
     * {@code addListener(this::setup)} calls compile to this (serializable) type, which lets the bus
     * find the parameter type of the referenced method.
     */
    @FunctionalInterface
    interface TypedListener<T extends Event> extends Consumer<T>, Serializable {
    }

    /**
     * Registers the @SubscribeEvent methods of a target: static methods when the target is a
     * Class, instance methods otherwise. A target already registered is not registered again.
     */
    void register(Object target);

    <T extends Event> void addListener(TypedListener<T> listener);

    <T extends Event> void addListener(Class<T> eventType, Consumer<T> listener);

    /** Posts the event to every matching listener; returns true when it ended up canceled. */
    boolean post(Event event);
}
