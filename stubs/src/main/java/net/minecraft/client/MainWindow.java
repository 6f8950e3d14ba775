// Stand-in for Minecraft 1.16.5's net.minecraft.client.MainWindow: a window of fixed size (854x480) with a GUI scale of 2; there is no real window.
package net.minecraft.client;

public class MainWindow {
    private final int framebufferWidth = 854;
    private final int framebufferHeight = 480;
    private double guiScaleFactor = 2.0D;

    public double func_198100_s() {
        return this.guiScaleFactor;
    }

    public int func_198107_o() {
        return (int) Math.ceil(this.framebufferWidth / this.guiScaleFactor);
    }

    public int func_198087_p() {
        return (int) Math.ceil(this.framebufferHeight / this.guiScaleFactor);
    }
}
