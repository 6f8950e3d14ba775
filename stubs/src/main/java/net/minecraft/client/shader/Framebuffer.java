// Stand-in for Minecraft 1.16.5's net.minecraft.client.shader.Framebuffer: binding and depth copies are no-ops (no GL).
package net.minecraft.client.shader;

public class Framebuffer {

    /** Binds this framebuffer for writing. */
    public void func_147610_a(boolean setViewport) {
    }

    // Forge: asks for a stencil buffer; there is none to add.
    public void enableStencil() {
    }

    /** Copies the depth buffer of another framebuffer. */
    public void func_237506_a_(Framebuffer other) {
    }
}
