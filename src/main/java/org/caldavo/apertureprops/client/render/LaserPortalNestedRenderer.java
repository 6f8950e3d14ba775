/*
 * Redraws the laser beams inside portal views while the portal mod is rendering a nested portal
 * level. render returns early unless the portal renderer reports an active recursion and a camera,
 * and there are active emitters; with fabulous graphics it first copies depth from the translucent
 * target into the main framebuffer. It then saves the stencil state, draws every active emitter's
 * beam restricted to stencil pixels equal to the current recursion level, flushes the batched
 * vertices, and restores the stencil state so the portal renderer continues with the settings it
 * had.
 */
package org.caldavo.apertureprops.client.render;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ActiveRenderInfo;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.shader.Framebuffer;
import net.minecraft.util.math.vector.Vector3d;
import net.portalmod.common.sorted.portal.PortalEntity;
import net.portalmod.common.sorted.portal.PortalRenderer;

import org.caldavo.apertureprops.tile.LaserEmitterTileEntity;
import org.lwjgl.opengl.GL11;

public final class LaserPortalNestedRenderer {
    private LaserPortalNestedRenderer() {
    }

    public static void render(float partialTicks, PortalEntity viewPortal) {
        // Defaults to non-fabulous graphics, so no depth copy is made.
        render(partialTicks, viewPortal, false);
    }

    public static void render(float partialTicks, PortalEntity viewPortal, boolean fabulousGraphics) {
        PortalRenderer portalRenderer = PortalRenderer.getInstance();
        // Only meaningful inside portal content rendering at recursion depth 1 or more; the
        // top-level world view is not drawn here.
        if (portalRenderer.recursion <= 0 || !portalRenderer.currentlyRenderingPortals) {
            return;
        }

        ActiveRenderInfo camera = portalRenderer.getCurrentCamera();
        if (camera == null || viewPortal == null || LaserWorldRenderEvents.getActiveEmitters().isEmpty()) {
            return;
        }

        if (fabulousGraphics) {
            // Copies the depth buffer of the world renderer's translucent target into the main
            // framebuffer, then binds the main framebuffer for writing again without resetting the
            // viewport.
            restoreNestedDepthFromTranslucentTarget();
        }

        // The capture must come before drawPortalLasers changes the stencil test, and the restore
        // after it has flushed its buffers, so the beams are drawn under the lasers' own stencil
        // settings.
        StencilSnapshot stencilBefore = StencilSnapshot.capture();
        drawPortalLasers(partialTicks, portalRenderer.recursion, camera);
        stencilBefore.restore();
    }

    private static void restoreNestedDepthFromTranslucentTarget() {
        Minecraft minecraft = Minecraft.func_71410_x();
        if (minecraft == null || minecraft.field_71438_f == null) {
            return;
        }

        Framebuffer main = minecraft.func_147110_a();
        Framebuffer translucent = minecraft.field_71438_f.func_239228_q_();
        if (main == null || translucent == null) {
            return;
        }

        main.func_237506_a_(translucent);
        main.func_147610_a(false);
    }

    /** Stencil state captured before drawing and put back afterwards. */
    private static final class StencilSnapshot {
        private final boolean enabled;
        private final int writemask;
        private final int func;
        private final int ref;
        private final int valuemask;
        private final int fail;
        private final int zfail;
        private final int zpass;

        private StencilSnapshot(
            boolean enabled,
            int writemask,
            int func,
            int ref,
            int valuemask,
            int fail,
            int zfail,
            int zpass
        ) {
            this.enabled = enabled;
            this.writemask = writemask;
            this.func = func;
            this.ref = ref;
            this.valuemask = valuemask;
            this.fail = fail;
            this.zfail = zfail;
            this.zpass = zpass;
        }

        static StencilSnapshot capture() {
            return new StencilSnapshot(
                GL11.glGetBoolean(GL11.GL_STENCIL_TEST),
                GL11.glGetInteger(GL11.GL_STENCIL_WRITEMASK),
                GL11.glGetInteger(GL11.GL_STENCIL_FUNC),
                GL11.glGetInteger(GL11.GL_STENCIL_REF),
                GL11.glGetInteger(GL11.GL_STENCIL_VALUE_MASK),
                GL11.glGetInteger(GL11.GL_STENCIL_FAIL),
                GL11.glGetInteger(GL11.GL_STENCIL_PASS_DEPTH_FAIL),
                GL11.glGetInteger(GL11.GL_STENCIL_PASS_DEPTH_PASS)
            );
        }

        void restore() {
            if (enabled) {
                GL11.glEnable(GL11.GL_STENCIL_TEST);
            } else {
                GL11.glDisable(GL11.GL_STENCIL_TEST);
            }
            // Writemask, function and operations go back through RenderSystem, restoring all seven
            // captured values.
            RenderSystem.stencilMask(writemask);
            RenderSystem.stencilFunc(func, ref, valuemask);
            RenderSystem.stencilOp(fail, zfail, zpass);
        }
    }

    private static void drawPortalLasers(float partialTicks, int stencilRecursion, ActiveRenderInfo camera) {
        Vector3d camPos = camera.func_216785_c();
        MatrixStack matrixStack = new MatrixStack();
        LaserPortalViewMatrix.applyToStack(matrixStack, camera);

        // Only draw where the stencil matches the current portal recursion level.
        GL11.glEnable(GL11.GL_STENCIL_TEST);
        // A zero write mask keeps beam drawing from changing the stencil values that mark the
        // portal areas.
        RenderSystem.stencilMask(0x00);
        // Only the low seven bits are compared; e.g. at recursion 2 pixels holding 2 or 130 pass,
        // since 130 & 0x7F is 2.
        RenderSystem.stencilFunc(GL11.GL_EQUAL, stencilRecursion, 0x7F);

        // A private immediate buffer, so only the beam vertices drawn here are flushed at the end.
        IRenderTypeBuffer.Impl buffer = IRenderTypeBuffer.func_228455_a_(new BufferBuilder(256));

        for (LaserEmitterTileEntity emitter : LaserWorldRenderEvents.getActiveEmitters()) {
            // Skips emitters that are gone, have no level, or whose laser path has fewer than two
            // points.
            if (emitter == null
                || !emitter.func_145830_o()
                || emitter.getLaserPathPoints().size() < 2) {
                continue;
            }

            // Segment range 0 to Integer.MAX_VALUE asks for every segment of the path in the
            // PORTAL pass.
            LaserBeamRenderer.renderSegmentRange(
                emitter,
                partialTicks,
                matrixStack,
                buffer,
                camPos,
                0,
                Integer.MAX_VALUE,
                LaserBeamRenderPass.PORTAL,
                true
            );
        }

        // Flushes the beam and beam-start batches while the stencil test above is still set, then
        // clears the render state those types set up.
        buffer.func_228462_a_(LaserRenderTypes.beamType(false, true));
        buffer.func_228462_a_(LaserRenderTypes.beamStartType(false, true));
        LaserRenderTypes.clearRenderState(false, true);
    }
}
