// Stand-in for Forge's net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent: a lifecycle event whose
// listeners may queue work to run on the main thread after the event (the host runs it).
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraftforge.eventbus.api.Event;

public class ParallelDispatchEvent extends Event {
    private final List<Runnable> queued = new ArrayList<>();

    /** Queues work for the main thread; it runs when the host calls {@link #runEnqueuedWork()}. */
    public synchronized CompletableFuture<Void> enqueueWork(Runnable work) {
        CompletableFuture<Void> done = new CompletableFuture<>();
        queued.add(() -> {
            try {
                work.run();
                done.complete(null);
            } catch (RuntimeException | Error e) {
                done.completeExceptionally(e);
                throw e;
            }
        });
        return done;
    }

    /** Runs the queued work in order (host call, after the event has been posted). */
    public void runEnqueuedWork() {
        List<Runnable> work;
        synchronized (this) {
            work = new ArrayList<>(queued);
            queued.clear();
        }
        work.forEach(Runnable::run);
    }
}
