// Stand-in for Minecraft 1.16.5's net.minecraft.client.renderer.BufferBuilder: a vertex builder that accepts and drops everything (no GL buffers).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.client.renderer.vertex.VertexFormat;

public class BufferBuilder implements IVertexBuilder {

    public BufferBuilder(int bufferSize) {
    }

    /** Starts a batch in the given GL draw mode and vertex format. */
    public void func_181668_a(int drawMode, VertexFormat format) {
    }
}
