// Stand-in for Minecraft 1.16.5's net.minecraft.client.renderer.IRenderTypeBuffer: hands out a vertex builder per render type; the Impl batches by type and finishing a type runs its setup and clear.
package net.minecraft.client.renderer;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.IVertexBuilder;

public interface IRenderTypeBuffer {

    IVertexBuilder getBuffer(RenderType type);

    static Impl func_228455_a_(BufferBuilder buffer) {
        return new Impl(buffer);
    }

    class Impl implements IRenderTypeBuffer {
        protected final BufferBuilder buffer;
        private final Map<RenderType, BufferBuilder> started = new LinkedHashMap<>();

        protected Impl(BufferBuilder buffer) {
            this.buffer = buffer;
        }

        @Override
        public IVertexBuilder getBuffer(RenderType type) {
            return this.started.computeIfAbsent(type, key -> this.buffer);
        }

        /** Finishes every started type. */
        public void func_228461_a_() {
            for (RenderType type : this.started.keySet().toArray(new RenderType[0])) {
                func_228462_a_(type);
            }
        }

        /** Finishes one type: a started batch sets the type's state up and clears it again (no draw call). */
        public void func_228462_a_(RenderType type) {
            if (this.started.remove(type) != null) {
                type.setupRenderState();
                type.func_228549_b_();
            }
        }
    }
}
