// Stand-in for Forge's net.minecraftforge.client.MinecraftForgeClient: the render layer of the chunk being built.
package net.minecraftforge.client;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.RenderType;

public class MinecraftForgeClient {
    /** The layer whose chunk geometry is being built; null outside chunk building, which the stand-in never does. */
    @Nullable
    public static RenderType getRenderLayer() {
        return null;
    }
}
