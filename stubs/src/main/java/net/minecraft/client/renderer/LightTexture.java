// Stand-in for Minecraft 1.16.5's net.minecraft.client.renderer.LightTexture: packing block and sky light (0-15) into the int the mod passes as light.
package net.minecraft.client.renderer;

public class LightTexture {

    public static int func_228451_a_(int blockLight, int skyLight) {
        return blockLight << 4 | skyLight << 20;
    }
}
