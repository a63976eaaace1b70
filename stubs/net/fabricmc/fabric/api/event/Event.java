// Stand-in for Fabric API (not served here): an event that keeps its listeners in order.
package net.fabricmc.fabric.api.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.function.Function;

public final class Event<T> {
    private final List<T> listeners = new CopyOnWriteArrayList<>();
    private final T invoker;

    /** The invoker is made once from the live listener list, so later listeners are called too. */
    public Event(Function<List<T>, T> invokerOf) {
        invoker = invokerOf.apply(listeners);
    }

    /** An event whose invoker hands its argument to every listener in order. */
    public static <A> Event<Consumer<A>> broadcast() {
        return new Event<>(listeners -> argument -> listeners.forEach(listener -> listener.accept(argument)));
    }

    public void register(T listener) {
        listeners.add(listener);
    }

    public T invoker() {
        return invoker;
    }
}
