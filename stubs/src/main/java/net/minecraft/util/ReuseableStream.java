// Stand-in for Minecraft 1.16.5's net.minecraft.util.ReuseableStream: the members the mod calls, written from its calls.
package net.minecraft.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Spliterator;
import java.util.Spliterators;
import java.util.function.Consumer;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

/** A stream that can be read many times: elements are cached as the first reading pulls them. */
public class ReuseableStream<T> {
    private final List<T> cache = new ArrayList<>();
    private final Spliterator<T> source;

    public ReuseableStream(Stream<T> stream) {
        this.source = stream.spliterator();
    }

    /** createStream: a new stream over all elements. */
    public Stream<T> func_212761_a() {
        return StreamSupport.stream(new Spliterators.AbstractSpliterator<T>(Long.MAX_VALUE, 0) {
            private int index;

            @Override
            public boolean tryAdvance(Consumer<? super T> action) {
                while (index >= cache.size()) {
                    if (!source.tryAdvance(cache::add)) {
                        return false;
                    }
                }
                action.accept(cache.get(index++));
                return true;
            }
        }, false);
    }
}
