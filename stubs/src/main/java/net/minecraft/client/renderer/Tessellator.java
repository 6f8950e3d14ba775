// Stand-in for Minecraft 1.16.5's net.minecraft.client.renderer.Tessellator: the shared buffer builder; drawing is a no-op.
package net.minecraft.client.renderer;

public class Tessellator {
    private static final Tessellator INSTANCE = new Tessellator();

    private final BufferBuilder buffer = new BufferBuilder(2097152);

    public static Tessellator func_178181_a() {
        return INSTANCE;
    }

    public BufferBuilder func_178180_c() {
        return this.buffer;
    }

    /** Draws what was built: nothing to draw without GL. */
    public void func_78381_a() {
    }
}
