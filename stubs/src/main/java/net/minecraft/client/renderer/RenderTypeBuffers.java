// Stand-in for Minecraft 1.16.5's net.minecraft.client.renderer.RenderTypeBuffers: the client's shared buffer source.
package net.minecraft.client.renderer;

public class RenderTypeBuffers {
    private final IRenderTypeBuffer.Impl bufferSource = IRenderTypeBuffer.func_228455_a_(new BufferBuilder(256));

    public IRenderTypeBuffer.Impl func_228487_b_() {
        return this.bufferSource;
    }
}
