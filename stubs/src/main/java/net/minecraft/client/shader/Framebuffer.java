// Stand-in (skeleton) for net.minecraft.client.shader.Framebuffer, which the mod calls; members are added from its calls.
package net.minecraft.client.shader;

public class Framebuffer {
}
