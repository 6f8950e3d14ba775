// Stand-in for Forge's event bus implementation (net.minecraftforge.eventbus.EventBus): listeners by event type,
// written from how the mod registers and the host posts.
package net.minecraftforge.eventbus;

import java.lang.invoke.SerializedLambda;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.GenericEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private record Listener(Class<?> eventType, Type genericFilter, EventPriority priority, boolean receiveCanceled,
            Consumer<Event> body, long order) {
    }

    private final String name;
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final Set<Object> registered = Collections.newSetFromMap(new IdentityHashMap<>());
    private long nextOrder;

    public EventBus(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "EventBus[" + name + "]";
    }

    @Override
    public void register(Object target) {
        synchronized (registered) {
            if (!registered.add(target)) {
                return;
            }
        }
        boolean isClass = target instanceof Class<?>;
        Class<?> cls = isClass ? (Class<?>) target : target.getClass();
        Map<String, Method> found = new LinkedHashMap<>();
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            // getDeclaredMethods with setAccessible lets private and package-private methods
            // subscribe here; Forge's bus picks listener methods from getMethods, so only public
            // ones are registered there.
            for (Method m : c.getDeclaredMethods()) {
                if (!m.isAnnotationPresent(SubscribeEvent.class)) {
                    continue;
                }
                if (Modifier.isStatic(m.getModifiers()) != isClass) {
                    continue;
                }
                found.putIfAbsent(m.getName() + java.util.Arrays.toString(m.getParameterTypes()), m);
            }
        }
        for (Method m : found.values()) {
            if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent but does not take one Event argument");
            }
            m.setAccessible(true);
            SubscribeEvent ann = m.getAnnotation(SubscribeEvent.class);
            Type filter = null;
            Type param = m.getGenericParameterTypes()[0];
            if (GenericEvent.class.isAssignableFrom(m.getParameterTypes()[0]) && param instanceof ParameterizedType pt) {
                filter = pt.getActualTypeArguments()[0];
                if (filter instanceof WildcardType) {
                    filter = null;
                }
            }
            Object receiver = isClass ? null : target;
            add(m.getParameterTypes()[0], filter, ann.priority(), ann.receiveCanceled(), event -> {
                try {
                    m.invoke(receiver, event);
                } catch (InvocationTargetException e) {
                    throw sneaky(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            });
        }
    }

    @Override
    public <T extends Event> void addListener(TypedListener<T> listener) {
        // Only serializable lambdas and method references can be resolved in this stub; Forge's
        // addListener takes a plain Consumer and reads its event type with a type resolver.
        addListener(resolveEventType(listener), listener);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Class<T> eventType, Consumer<T> listener) {
        // Generic event types are accepted here with no filter, so such a listener hears every
        // type argument; Forge's bus throws IllegalArgumentException for them and points to
        // addGenericListener.
        add(eventType, null, EventPriority.NORMAL, false, event -> listener.accept((T) event));
    }

    @Override
    public boolean post(Event event) {
        List<Listener> snapshot = new ArrayList<>(listeners);
        snapshot.sort((a, b) -> a.priority() != b.priority()
                ? a.priority().compareTo(b.priority()) : Long.compare(a.order(), b.order()));
        for (Listener l : snapshot) {
            if (!l.eventType().isInstance(event)) {
                continue;
            }
            if (l.genericFilter() != null && !genericMatches(l.genericFilter(), ((GenericEvent<?>) event).getGenericType())) {
                continue;
            }
            if (event.isCanceled() && !l.receiveCanceled()) {
                continue;
            }
            l.body().accept(event);
        }
        return event.isCanceled();
    }

    private synchronized void add(Class<?> eventType, Type filter, EventPriority priority, boolean receiveCanceled,
            Consumer<Event> body) {
        listeners.add(new Listener(eventType, filter, priority, receiveCanceled, body, nextOrder++));
    }

    private static boolean genericMatches(Type filter, Type actual) {
        Class<?> a = rawClass(filter);
        Class<?> b = rawClass(actual);
        return a != null && a.equals(b);
    }

    private static Class<?> rawClass(Type t) {
        if (t instanceof Class<?> c) {
            return c;
        }
        if (t instanceof ParameterizedType pt && pt.getRawType() instanceof Class<?> c) {
            return c;
        }
        return null;
    }

    /**
     * Reads the event type of a lambda or method reference from its serialized form: the
     * instantiated method type names the concrete parameter class.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Event> Class<T> resolveEventType(TypedListener<T> listener) {
        try {
            Method writeReplace = listener.getClass().getDeclaredMethod("writeReplace");
            writeReplace.setAccessible(true);
            SerializedLambda lambda = (SerializedLambda) writeReplace.invoke(listener);
            String sig = lambda.getInstantiatedMethodType();
            String desc = sig.substring(sig.indexOf('(') + 1, sig.indexOf(')'));
            if (!desc.startsWith("L") || desc.indexOf(';') != desc.length() - 1) {
                throw new IllegalArgumentException("Listener does not take one object argument: " + sig);
            }
            String className = desc.substring(1, desc.length() - 1).replace('/', '.');
            ClassLoader loader = listener.getClass().getClassLoader();
            Class<?> type = Class.forName(className, false, loader);
            if (!Event.class.isAssignableFrom(type)) {
                throw new IllegalArgumentException("Listener argument is not an Event: " + className);
            }
            return (Class<T>) type;
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IllegalArgumentException("Cannot resolve the event type of listener " + listener
                    + "; use addListener(Class, Consumer)", e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneaky(Throwable t) throws E {
        throw (E) t;
    }
}
