// Stand-in for Minecraft 1.16.5's net.minecraft.client.renderer.RenderState: named setup/teardown steps of a render type and the state kinds the mod builds; there is no GL, the steps only run when asked.
package net.minecraft.client.renderer;

import java.util.OptionalDouble;

import net.minecraft.util.ResourceLocation;

public abstract class RenderState {
    protected final String name;
    private final Runnable setupTask;
    private final Runnable clearTask;

    public RenderState(String name, Runnable setupTask, Runnable clearTask) {
        this.name = name;
        this.setupTask = setupTask;
        this.clearTask = clearTask;
    }

    public void setupRenderState() {
        this.setupTask.run();
    }

    public void func_228549_b_() {
        this.clearTask.run();
    }

    @Override
    public String toString() {
        return this.name;
    }

    private static Runnable none() {
        return () -> {
        };
    }

    public static class TransparencyState extends RenderState {
        public TransparencyState(String name, Runnable setupTask, Runnable clearTask) {
            super(name, setupTask, clearTask);
        }
    }

    public static class TargetState extends RenderState {
        public TargetState(String name, Runnable setupTask, Runnable clearTask) {
            super(name, setupTask, clearTask);
        }
    }

    public static class LayerState extends RenderState {
        public LayerState(String name, Runnable setupTask, Runnable clearTask) {
            super(name, setupTask, clearTask);
        }
    }

    /** Setting it up binds its texture in the texture manager. */
    public static class TextureState extends RenderState {
        /**
         * The blur and mipmap flags only go unused here, where Minecraft's setup also enables
         * texturing and sets the bound texture's blur and mipmap mode.
         */
        public TextureState(ResourceLocation texture, boolean blur, boolean mipmap) {
            super("texture[" + texture + "]", () -> net.minecraft.client.Minecraft.func_71410_x().func_110434_K().func_110577_a(texture), none());
        }
    }

    /**
     * From here to the end, setup and clear do nothing and the arguments only shape the name,
     * where Minecraft sets the matching state, such as lighting, alpha test, culling, lightmap,
     * overlay, depth function, write masks or line width.
     */
    public static class DiffuseLightingState extends RenderState {
        public DiffuseLightingState(boolean enabled) {
            super("diffuse_lighting[" + enabled + "]", none(), none());
        }
    }

    public static class AlphaState extends RenderState {
        public AlphaState(float ref) {
            super("alpha[" + ref + "]", none(), none());
        }
    }

    public static class CullState extends RenderState {
        public CullState(boolean enabled) {
            super("cull[" + enabled + "]", none(), none());
        }
    }

    public static class LightmapState extends RenderState {
        public LightmapState(boolean enabled) {
            super("lightmap[" + enabled + "]", none(), none());
        }
    }

    public static class OverlayState extends RenderState {
        public OverlayState(boolean enabled) {
            super("overlay[" + enabled + "]", none(), none());
        }
    }

    public static class DepthTestState extends RenderState {
        public DepthTestState(String name, int func) {
            super(name, none(), none());
        }
    }

    public static class WriteMaskState extends RenderState {
        public WriteMaskState(boolean colorMask, boolean depthMask) {
            super("write_mask[color=" + colorMask + ",depth=" + depthMask + "]", none(), none());
        }
    }

    public static class LineState extends RenderState {
        public LineState(OptionalDouble width) {
            super("line_width[" + width + "]", none(), none());
        }
    }
}
