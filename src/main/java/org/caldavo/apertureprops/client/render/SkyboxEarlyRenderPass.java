/*
 * Draws skybox editor tile entities ahead of the normal tile entity pass and keeps a stack of
 * identity sets, one set per level render that is in progress. beginLevelRender pushes a set and
 * endLevelRender pops it. render draws every skybox editor in the current world and records it in
 * the top set. renderDepthBarriers draws only the recorded ones again.
 * shouldSkipNormalSkyboxRender is true for a recorded tile only while neither pass is running. Two
 * depth counters tell the tile renderer which pass it is in.
 */
package org.caldavo.apertureprops.client.render;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ActiveRenderInfo;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;

import org.caldavo.apertureprops.tile.SkyboxEditorTileEntity;

/**
 * Renders skybox editor tile entities ahead of the normal tile entity pass.
 *
 * <p>Each level render tracks which skybox editors this pass has rendered, so the later normal
 * tile entity render for the same tile can be skipped instead of drawing it twice.</p>
 */
public final class SkyboxEarlyRenderPass {
    /**
     * A stack, so a level render nested inside another gets its own set. The sets compare by
     * identity, so two tiles that are equal but distinct objects stay separate.
     */
    private static final Deque<Set<SkyboxEditorTileEntity>> RENDERED_BY_LEVEL_PASS = new ArrayDeque<>();
    /**
     * Counters rather than flags, decremented in finally, so nested or failed passes still return
     * to zero.
     */
    private static int earlyRenderDepth;
    private static int depthRenderDepth;

    private SkyboxEarlyRenderPass() {
    }

    public static void beginLevelRender() {
        RENDERED_BY_LEVEL_PASS.push(Collections.newSetFromMap(new IdentityHashMap<>()));
    }

    public static void endLevelRender() {
        // A pop without a matching push is ignored, so an extra endLevelRender does not throw.
        if (!RENDERED_BY_LEVEL_PASS.isEmpty()) {
            RENDERED_BY_LEVEL_PASS.pop();
        }
    }

    public static void render(MatrixStack matrixStack, float partialTicks, ActiveRenderInfo camera) {
        Minecraft minecraft = Minecraft.func_71410_x();
        // Without a world or an open level render nothing is drawn or recorded, so the normal pass
        // then renders every skybox itself.
        if (minecraft.field_71441_e == null || RENDERED_BY_LEVEL_PASS.isEmpty()) {
            return;
        }

        IRenderTypeBuffer.Impl renderBuffer = minecraft.func_228019_au_().func_228487_b_();
        Vector3d cameraPos = camera.func_216785_c();
        Set<SkyboxEditorTileEntity> rendered = RENDERED_BY_LEVEL_PASS.peek();
        earlyRenderDepth++;
        try {
            // Iterates a copy of the world's tile entity list, so rendering that changes the list
            // cannot break the loop.
            for (TileEntity tileEntity : new ArrayList<>(minecraft.field_71441_e.field_147482_g)) {
                if (!(tileEntity instanceof SkyboxEditorTileEntity)) {
                    continue;
                }

                SkyboxEditorTileEntity skybox = (SkyboxEditorTileEntity) tileEntity;
                // The tile is recorded before it is drawn, so it stays marked even if drawing it
                // throws.
                rendered.add(skybox);
                renderTileEntity(skybox, matrixStack, partialTicks, cameraPos, renderBuffer);
            }
        } finally {
            earlyRenderDepth--;
        }
    }

    public static void renderDepthBarriers(MatrixStack matrixStack, float partialTicks, ActiveRenderInfo camera) {
        Minecraft minecraft = Minecraft.func_71410_x();
        if (minecraft.field_71441_e == null || RENDERED_BY_LEVEL_PASS.isEmpty()) {
            return;
        }

        IRenderTypeBuffer.Impl renderBuffer = minecraft.func_228019_au_().func_228487_b_();
        Vector3d cameraPos = camera.func_216785_c();
        Set<SkyboxEditorTileEntity> rendered = RENDERED_BY_LEVEL_PASS.peek();
        depthRenderDepth++;
        try {
            for (TileEntity tileEntity : new ArrayList<>(minecraft.field_71441_e.field_147482_g)) {
                // Only tiles recorded by render in the same level pass are drawn here, so calling
                // this before render draws nothing.
                if (tileEntity instanceof SkyboxEditorTileEntity && rendered.contains(tileEntity)) {
                    renderTileEntity(tileEntity, matrixStack, partialTicks, cameraPos, renderBuffer);
                }
            }
        } finally {
            depthRenderDepth--;
        }
    }

    /**
     * Moves the origin to the block's corner relative to the camera. Example: block (10, 64, -3)
     * with the camera at (9.5, 65.2, -1) translates by (0.5, -1.2, -2.0). The push and pop in
     * try/finally keep the matrix stack balanced.
     */
    private static void renderTileEntity(TileEntity tileEntity, MatrixStack matrixStack, float partialTicks,
                                         Vector3d cameraPos, IRenderTypeBuffer.Impl renderBuffer) {
        BlockPos pos = tileEntity.func_174877_v();
        matrixStack.func_227860_a_();
        try {
            matrixStack.func_227861_a_(
                pos.func_177958_n() - cameraPos.field_72450_a,
                pos.func_177956_o() - cameraPos.field_72448_b,
                pos.func_177952_p() - cameraPos.field_72449_c);
            TileEntityRendererDispatcher.field_147556_a.func_228850_a_(tileEntity, partialTicks, matrixStack, renderBuffer);
        } finally {
            matrixStack.func_227865_b_();
        }
    }

    public static boolean isEarlyRender() {
        return earlyRenderDepth > 0;
    }

    public static boolean isDepthRender() {
        return depthRenderDepth > 0;
    }

    /**
     * Example: during render() earlyRenderDepth is 1, so a tile's own render returns false and it
     * draws. In the later normal pass both counters are 0 and the tile is in the top set, so it
     * returns true and is skipped.
     */
    public static boolean shouldSkipNormalSkyboxRender(SkyboxEditorTileEntity tileEntity) {
        return earlyRenderDepth == 0
            && depthRenderDepth == 0
            && !RENDERED_BY_LEVEL_PASS.isEmpty()
            && RENDERED_BY_LEVEL_PASS.peek().contains(tileEntity);
    }
}
