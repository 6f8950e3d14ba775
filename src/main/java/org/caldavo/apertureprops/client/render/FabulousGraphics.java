/*
 * Helpers for the fabulous graphics mode, in which the world renderer has a separate translucent
 * framebuffer. TRANSLUCENT_TARGET binds that framebuffer on setup and rebinds the main one on
 * clear, each step only while the static check passes. The other methods report whether the mode
 * and its target are both present and the mode's name. They also hand the main framebuffer to the
 * translucent one before rebinding main, and read the current GL framebuffer binding.
 */
package org.caldavo.apertureprops.client.render;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderState;
import net.minecraft.client.renderer.WorldRenderer;
import net.minecraft.client.settings.GraphicsFanciness;
import net.minecraft.client.shader.Framebuffer;

import org.lwjgl.opengl.GL11;

public final class FabulousGraphics {
    public static final RenderState.TargetState TRANSLUCENT_TARGET = new RenderState.TargetState("apertureprops_fabulous_translucent_target", () -> {
        if (Minecraft.func_238218_y_()) {
            Framebuffer translucentTarget = Minecraft.func_71410_x().field_71438_f.func_239228_q_();
            // Even when the check passes, the translucent target can be null. In that case nothing
            // is bound and the current target stays in place.
            if (translucentTarget != null) {
                translucentTarget.func_147610_a(false);
            }
        }
    }, () -> {
        if (Minecraft.func_238218_y_()) {
            // Clear always binds the main framebuffer, not whatever was bound before setup ran.
            Minecraft.func_71410_x().func_147110_a().func_147610_a(false);
        }
    });

    private FabulousGraphics() {
    }

    public static boolean isFabulousPipelineActive() {
        Minecraft minecraft = Minecraft.func_71410_x();
        // These guards let the method run before the client or its world renderer exists,
        // returning false.
        if (minecraft == null || minecraft.field_71438_f == null) {
            return false;
        }
        WorldRenderer levelRenderer = minecraft.field_71438_f;
        // The option alone is not enough: the translucent framebuffer must also exist.
        return minecraft.field_71474_y.field_238330_f_ == GraphicsFanciness.FABULOUS && levelRenderer.func_239228_q_() != null;
    }

    public static String graphicsModeName() {
        Minecraft minecraft = Minecraft.func_71410_x();
        if (minecraft == null || minecraft.field_71474_y == null) {
            // A fixed fallback name when the options object is not available.
            return "unknown";
        }
        return minecraft.field_71474_y.field_238330_f_.name();
    }

    public static boolean hasTranslucentTarget() {
        Minecraft minecraft = Minecraft.func_71410_x();
        return minecraft != null && minecraft.field_71438_f != null && minecraft.field_71438_f.func_239228_q_() != null;
    }

    public static void syncTranslucentDepthFromMain() {
        if (!isFabulousPipelineActive()) {
            return;
        }
        Minecraft minecraft = Minecraft.func_71410_x();
        Framebuffer main = minecraft.func_147110_a();
        Framebuffer translucent = minecraft.field_71438_f.func_239228_q_();
        if (main != null && translucent != null) {
            translucent.func_237506_a_(main);
        }
        // Runs even if either framebuffer was null, so the main target is bound whenever the
        // fabulous check passed.
        bindMainRenderTarget();
    }

    public static void bindMainRenderTarget() {
        Minecraft minecraft = Minecraft.func_71410_x();
        if (minecraft != null && minecraft.func_147110_a() != null) {
            minecraft.func_147110_a().func_147610_a(false);
        }
    }

    /**
     * Queries the live GL state, so it needs a current GL context on the calling thread.
     */
    public static int currentFramebufferBinding() {
        // GL_FRAMEBUFFER_BINDING
        return GL11.glGetInteger(36006);
    }
}
