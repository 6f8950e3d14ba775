// Stand-in for Minecraft 1.16.5's net.minecraft.client.renderer.texture.Texture: the base of the textures the texture manager holds; no GL.
package net.minecraft.client.renderer.texture;

public abstract class Texture implements AutoCloseable {

    /** Frees what the texture holds; a plain texture holds nothing. */
    @Override
    public void close() {
    }
}
