/*
 * Keeps two caller-owned sets of beam emitters up to date: track adds a valid emitter to both the
 * per-pass set and the active set, and untrack removes it from both. purge drops active emitters
 * that fail a predicate. emittersToDraw returns the active set itself rather than a copy.
 */
package org.caldavo.apertureprops.client.render;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Predicate;

public final class LaserEmitterRenderPolicy {
    private LaserEmitterRenderPolicy() {
    }

    public static <E> void track(
        E emitter,
        boolean hasLevel,
        int pathPointCount,
        boolean stillRegisteredInWorld,
        Set<E> emittersThisPass,
        Set<E> activeEmitters
    ) {
        if (emitter == null) {
            return;
        }

        // An emitter without a level, no longer registered, or with fewer than two path points has
        // no drawable beam and is removed from both sets.
        if (!hasLevel || !stillRegisteredInWorld || pathPointCount < 2) {
            untrack(emitter, emittersThisPass, activeEmitters);
            return;
        }

        emittersThisPass.add(emitter);
        activeEmitters.add(emitter);
    }

    public static <E> void untrack(E emitter, Set<E> emittersThisPass, Set<E> activeEmitters) {
        if (emitter == null) {
            return;
        }

        emittersThisPass.remove(emitter);
        activeEmitters.remove(emitter);
    }

    public static <E> int purge(Set<E> activeEmitters, Predicate<E> keepActive) {
        int removed = 0;
        // Iterates over a copy so removing from activeEmitters inside the loop does not invalidate
        // the iterator.
        for (E emitter : new HashSet<>(activeEmitters)) {
            if (!keepActive.test(emitter)) {
                activeEmitters.remove(emitter);
                removed++;
            }
        }

        return removed;
    }

    /**
     * The per-pass set is ignored: every active emitter is drawn, including ones not tracked in
     * the current pass.
     */
    public static <E> Set<E> emittersToDraw(Set<E> emittersThisPass, Set<E> activeEmitters) {
        return activeEmitters;
    }
}
