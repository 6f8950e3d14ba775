// Stand-in for Minecraft 1.16.5's net.minecraft.client.renderer.vertex.VertexFormat: a named vertex layout, only passed along (nothing is uploaded).
package net.minecraft.client.renderer.vertex;

public class VertexFormat {
    private final String name;

    public VertexFormat(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "VertexFormat{" + this.name + "}";
    }
}
