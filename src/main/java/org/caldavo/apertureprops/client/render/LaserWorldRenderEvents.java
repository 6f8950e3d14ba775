/*
 * Draws each tracked laser emitter's beam once per frame, in a pre-translucent and a
 * post-translucent phase, and onRenderWorldLast acts as a fallback for any phase that did not run.
 * Emitters reach the draw through two sets. EMITTERS_THIS_PASS is filled by trackEmitter and
 * emptied after each draw. ACTIVE_EMITTERS persists and is purged of emitters that left the world
 * or have fewer than two path points. beginFrame resets the once-per-frame flags, the pass methods
 * set them, and onRenderWorldLast reads them to decide what still needs drawing; nothing is drawn
 * while PortalRenderer reports portal rendering.
 */
package org.caldavo.apertureprops.client.render;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.portalmod.common.sorted.portal.PortalRenderer;

import org.caldavo.apertureprops.tile.LaserEmitterTileEntity;
import org.caldavo.apertureprops.util.LaserPortalRenderPath;
import org.lwjgl.opengl.GL11;

@Mod.EventBusSubscriber(modid = "apertureprops", value = Dist.CLIENT)
public final class LaserWorldRenderEvents {
    /**
     * Emitters collected for the current draw. It is emptied after each draw by clearFrameEmitters
     * and on the early exits of onRenderWorldLast.
     */
    private static final Set<LaserEmitterTileEntity> EMITTERS_THIS_PASS = new HashSet<>();
    /**
     * Kept across frames inside a synchronized wrapper. getActiveEmitters returns this same
     * object, so callers see its live contents.
     */
    private static final Set<LaserEmitterTileEntity> ACTIVE_EMITTERS = Collections.synchronizedSet(new HashSet<>());

    /**
     * Set by beginFrame or onRenderWorldLast. Every draw in the frame uses it, because the pass
     * methods take no partial-tick argument.
     */
    private static float framePartialTicks;
    /**
     * Incremented on every beginFrame call, portal frames included, and passed to
     * LaserBeamSliceVisibility and LaserPortalRenderPath.
     */
    private static int frameCounter;
    /**
     * Set as soon as a phase is handled, even when nothing was drawn, so no phase runs twice in
     * one frame. Only beginFrame resets it, and only outside portal rendering.
     */
    private static boolean renderedPreTranslucentThisFrame;
    private static boolean renderedPostTranslucentThisFrame;

    private LaserWorldRenderEvents() {
    }

    static Set<LaserEmitterTileEntity> getActiveEmitters() {
        return ACTIVE_EMITTERS;
    }

    /**
     * Hands LaserEmitterRenderPolicy what it needs to decide membership: the func_145830_o result,
     * the path-point count (0 for null) and whether the world still holds this exact object at its
     * position.
     */
    public static void trackEmitter(LaserEmitterTileEntity emitter) {
        LaserEmitterRenderPolicy.track(
                emitter,
                emitter != null && emitter.func_145830_o(),
                emitter == null ? 0 : emitter.getLaserPathPoints().size(),
                isEmitterStillInWorld(emitter),
                EMITTERS_THIS_PASS,
                ACTIVE_EMITTERS
        );
    }

    public static void untrackEmitter(LaserEmitterTileEntity emitter) {
        LaserEmitterRenderPolicy.untrack(emitter, EMITTERS_THIS_PASS, ACTIVE_EMITTERS);
    }

    public static void untrackAtPosition(BlockPos pos) {
        // Loops over a copy, so untrack can change ACTIVE_EMITTERS without disturbing the loop;
        // null entries are skipped.
        for (LaserEmitterTileEntity emitter : new HashSet<>(ACTIVE_EMITTERS)) {
            if (emitter != null && pos.equals(emitter.func_174877_v())) {
                LaserEmitterRenderPolicy.untrack(emitter, EMITTERS_THIS_PASS, ACTIVE_EMITTERS);
            }
        }
    }

    public static void clearTrackedEmitters() {
        EMITTERS_THIS_PASS.clear();
        ACTIVE_EMITTERS.clear();
    }

    /**
     * Marks the pre-translucent phase as done for this frame, so neither renderPreTranslucentPass
     * nor the fallback in onRenderWorldLast draws it.
     */
    public static void skipPreTranslucentPass() {
        renderedPreTranslucentThisFrame = true;
    }

    public static void beginFrame(float partialTicks) {
        LaserBeamSliceVisibility.beginFrame(++frameCounter);
        LaserPortalRenderPath.beginFrame(frameCounter);
        // The counter and visibility hooks advance for portal frames too. The flags and partial
        // ticks stay untouched, so a nested portal frame does not reopen the main frame's passes.
        if (PortalRenderer.getInstance().currentlyRenderingPortals) {
            return;
        }
        framePartialTicks = partialTicks;
        renderedPreTranslucentThisFrame = false;
        renderedPostTranslucentThisFrame = false;
    }

    public static void renderPreTranslucentPass(MatrixStack matrixStack, double camX, double camY, double camZ, boolean fabulous) {
        if (PortalRenderer.getInstance().currentlyRenderingPortals) {
            return;
        }
        if (renderedPreTranslucentThisFrame) {
            return;
        }
        // resolveEmitters purges inactive emitters before it reads the sets.
        Iterable<LaserEmitterTileEntity> emitters = resolveEmitters();
        if (!emitters.iterator().hasNext()) {
            renderedPreTranslucentThisFrame = true;
            return;
        }
        Vector3d camPos = new Vector3d(camX, camY, camZ);
        // The phase is skipped unless at least one emitter passes func_145830_o and
        // LaserBeamSliceVisibility says its path needs this phase from the camera position. The
        // flag is set either way.
        if (!anyEmitterNeedsPrePass(emitters, camPos)) {
            renderedPreTranslucentThisFrame = true;
            return;
        }
        renderedPreTranslucentThisFrame = true;
        drawWorldLasers(matrixStack, camX, camY, camZ, fabulous, LaserBeamRenderPhase.PRE_TRANSLUCENT);
    }

    public static void renderPostTranslucentPass(MatrixStack matrixStack, double camX, double camY, double camZ, boolean fabulous) {
        if (PortalRenderer.getInstance().currentlyRenderingPortals) {
            return;
        }
        if (renderedPostTranslucentThisFrame) {
            return;
        }
        // Both branches set the flag first and pass the fabulous value on unchanged to
        // drawWorldLasers.
        if (fabulous) {
            renderedPostTranslucentThisFrame = true;
            drawWorldLasers(matrixStack, camX, camY, camZ, true, LaserBeamRenderPhase.POST_TRANSLUCENT);
        } else {
            renderedPostTranslucentThisFrame = true;
            drawWorldLasers(matrixStack, camX, camY, camZ, false, LaserBeamRenderPhase.POST_TRANSLUCENT);
        }
    }

    @SubscribeEvent
    public static void onRenderWorldLast(RenderWorldLastEvent event) {
        if (PortalRenderer.getInstance().currentlyRenderingPortals) {
            return;
        }
        Minecraft minecraft = Minecraft.func_71410_x();
        // When field_71441_e is null there is nothing to draw, but the per-pass set is still
        // emptied so its emitters do not carry over to the next frame.
        if (minecraft.field_71441_e == null) {
            EMITTERS_THIS_PASS.clear();
            return;
        }
        framePartialTicks = event.getPartialTicks();
        Iterable<LaserEmitterTileEntity> emittersToDraw = resolveEmitters();
        if (!emittersToDraw.iterator().hasNext()) {
            EMITTERS_THIS_PASS.clear();
            return;
        }
        boolean fabulous = FabulousGraphics.isFabulousPipelineActive();
        Vector3d cam = minecraft.field_71460_t.func_215316_n().func_216785_c();
        // Outside the fabulous pipeline, the fallback draws any phase that the pass hooks did not
        // handle, on the current target.
        if (!renderedPreTranslucentThisFrame && !fabulous) {
            renderPreTranslucentPass(event.getMatrixStack(), cam.field_72450_a, cam.field_72448_b, cam.field_72449_c, false);
        }
        if (!renderedPostTranslucentThisFrame && !fabulous) {
            renderPostTranslucentPass(event.getMatrixStack(), cam.field_72450_a, cam.field_72448_b, cam.field_72449_c, false);
        }
        // In the fabulous pipeline, the fallback first disables stencil testing and binds the main
        // render target. It then draws the missing phases with fabulous false, so they use the
        // plain render types.
        if (fabulous && (!renderedPreTranslucentThisFrame || !renderedPostTranslucentThisFrame)) {
            // 2960 = GL_STENCIL_TEST
            GL11.glDisable(2960);
            FabulousGraphics.bindMainRenderTarget();
            if (!renderedPreTranslucentThisFrame) {
                renderPreTranslucentPass(event.getMatrixStack(), cam.field_72450_a, cam.field_72448_b, cam.field_72449_c, false);
            }
            if (!renderedPostTranslucentThisFrame) {
                renderPostTranslucentPass(event.getMatrixStack(), cam.field_72450_a, cam.field_72448_b, cam.field_72449_c, false);
            }
        }
        // This purge runs only once both phases are done. clearFrameEmitters below empties the
        // per-pass set and purges again in every case.
        if (renderedPreTranslucentThisFrame && renderedPostTranslucentThisFrame) {
            purgeInactiveEmitters();
        }
        clearFrameEmitters();
    }

    private static void drawWorldLasers(MatrixStack matrixStack, double camX, double camY, double camZ, boolean fabulous, LaserBeamRenderPhase phase) {
        Minecraft minecraft = Minecraft.func_71410_x();
        if (minecraft.field_71441_e == null) {
            return;
        }
        Iterable<LaserEmitterTileEntity> emittersToDraw = resolveEmitters();
        if (!emittersToDraw.iterator().hasNext()) {
            return;
        }
        Vector3d camPos = new Vector3d(camX, camY, camZ);
        renderPass(matrixStack, framePartialTicks, camPos, emittersToDraw, LaserBeamRenderPass.WORLD, fabulous, phase);
        // Empties EMITTERS_THIS_PASS after drawing, so a second phase in the same frame resolves
        // with only ACTIVE_EMITTERS still filled.
        clearFrameEmitters();
    }

    private static boolean anyEmitterNeedsPrePass(Iterable<LaserEmitterTileEntity> emitters, Vector3d camPos) {
        for (LaserEmitterTileEntity emitter : emitters) {
            if (emitter != null && emitter.func_145830_o()
                    && LaserBeamSliceVisibility.pathNeedsPreTranslucentPass(emitter, camPos)) {
                return true;
            }
        }
        return false;
    }

    private static Iterable<LaserEmitterTileEntity> resolveEmitters() {
        purgeInactiveEmitters();
        return LaserEmitterRenderPolicy.emittersToDraw(EMITTERS_THIS_PASS, ACTIVE_EMITTERS);
    }

    private static void clearFrameEmitters() {
        EMITTERS_THIS_PASS.clear();
        purgeInactiveEmitters();
    }

    /**
     * Returns the count the policy reports; no caller here uses it.
     */
    private static int purgeInactiveEmitters() {
        return LaserEmitterRenderPolicy.purge(ACTIVE_EMITTERS, LaserWorldRenderEvents::shouldKeepEmitterActive);
    }

    private static boolean shouldKeepEmitterActive(LaserEmitterTileEntity emitter) {
        // An emitter stays active only while it is in the world and its path has at least two
        // points. A path with one point drops it.
        return isEmitterStillInWorld(emitter) && emitter.getLaserPathPoints().size() >= 2;
    }

    private static boolean isEmitterStillInWorld(LaserEmitterTileEntity emitter) {
        if (emitter == null || !emitter.func_145830_o()) {
            return false;
        }
        // The emitter's world must be the same object as field_71441_e, and the tile entity at its
        // position must be this exact instance. An emitter replaced by a new tile at the same
        // position fails the check.
        if (emitter.func_145831_w() != Minecraft.func_71410_x().field_71441_e) {
            return false;
        }

        TileEntity atPos = emitter.func_145831_w().func_175625_s(emitter.func_174877_v());
        return atPos == emitter;
    }

    private static void renderPass(MatrixStack matrixStack, float partialTicks, Vector3d camPos, Iterable<LaserEmitterTileEntity> emitters, LaserBeamRenderPass pass, boolean fabulous, LaserBeamRenderPhase phase) {
        matrixStack.func_227860_a_();
        matrixStack.func_227861_a_(-camPos.field_72450_a, -camPos.field_72448_b, -camPos.field_72449_c);
        // Each call allocates a new 131072-byte builder, local to this pass.
        IRenderTypeBuffer.Impl buffer = IRenderTypeBuffer.func_228455_a_(new BufferBuilder(131072));
        for (LaserEmitterTileEntity emitter : emitters) {
            // Emitters that fail func_145830_o are skipped here, even if they are tracked.
            if (!emitter.func_145830_o()) {
                continue;
            }
            matrixStack.func_227860_a_();
            // Each emitter gets its own func_227860_a_/func_227865_b_ pair, with its block
            // coordinates passed inside the outer call that received the negated camera
            // coordinates.
            matrixStack.func_227861_a_(emitter.func_174877_v().func_177958_n(), emitter.func_174877_v().func_177956_o(), emitter.func_174877_v().func_177952_p());
            LaserBeamRenderer.render(emitter, partialTicks, matrixStack, buffer, camPos, pass, fabulous, phase);
            matrixStack.func_227865_b_();
        }
        // Passes both laser types for these flags, with portalView false, to func_228462_a_, then
        // makes the outer func_227865_b_ call and runs clearRenderState on the same pair.
        buffer.func_228462_a_(LaserRenderTypes.beamType(fabulous, false, phase));
        buffer.func_228462_a_(LaserRenderTypes.beamStartType(fabulous, false, phase));
        matrixStack.func_227865_b_();
        LaserRenderTypes.clearRenderState(fabulous, false, phase);
    }
}
