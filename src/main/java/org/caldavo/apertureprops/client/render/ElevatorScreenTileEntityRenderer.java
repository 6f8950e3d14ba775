/*
 * Draws the face of an elevator screen, anchored on the lower half of a two-block-tall block, as a
 * quad just outside the side it faces. When ElevatorScreenRenderState says a video frame should
 * show, the renderer works out this module's UV slices from its column, row, grid size and
 * settings. It passes them to the tile's playback, which returns the texture to draw. Otherwise it
 * draws two one-block quads with the bottom and top overlay textures. Every vertex is white, uses
 * a fixed light value, and has the facing direction as its normal.
 */
package org.caldavo.apertureprops.client.render;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.tileentity.TileEntityRenderer;
import net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher;
import net.minecraft.state.properties.DoubleBlockHalf;
import net.minecraft.util.Direction;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.vector.Matrix4f;

import org.caldavo.apertureprops.block.ElevatorScreenBlock;
import org.caldavo.apertureprops.client.video.ElevatorScreenVideoPlayback;
import org.caldavo.apertureprops.client.video.ElevatorScreenVideoRegistry;
import org.caldavo.apertureprops.tile.ElevatorScreenTileEntity;
import org.caldavo.apertureprops.util.ElevatorScreenGeometry;
import org.caldavo.apertureprops.util.ElevatorScreenRenderState;
import org.caldavo.apertureprops.util.ElevatorScreenSettings;

public class ElevatorScreenTileEntityRenderer extends TileEntityRenderer<ElevatorScreenTileEntity> {
    /**
     * Used for every vertex in place of the combinedLight argument, so world lighting never
     * changes how bright the screen looks.
     */
    private static final int FULL_BRIGHT_LIGHT = 0x00F000F0;
    /**
     * Moves each quad this far out from the block face so that it lies in front of the block's own
     * model surface rather than in the same plane.
     */
    private static final float SURFACE_OFFSET = 0.002F;

    public ElevatorScreenTileEntityRenderer(TileEntityRendererDispatcher dispatcher) {
        super(dispatcher);
    }

    @Override
    public void func_225616_a_(ElevatorScreenTileEntity tile, float partialTicks, MatrixStack matrixStack, IRenderTypeBuffer buffer, int combinedLight, int combinedOverlay) {
        // Only the lower half renders. Its quads run up to y = 2, which also covers the upper
        // block. The instanceof test comes first because HALF can only be read from this block's
        // state.
        if (!(tile.func_195044_w().func_177230_c() instanceof ElevatorScreenBlock) || tile.func_195044_w().func_177229_b(ElevatorScreenBlock.HALF) != DoubleBlockHalf.LOWER) {
            return;
        }

        boolean screenOn = tile.isScreenOn();
        if (!ElevatorScreenRenderState.shouldRenderVideoFrame(screenOn)) {
            renderStaticOverlay(tile, matrixStack, buffer);
            return;
        }

        int moduleColumn = tile.getModuleColumn();
        int moduleRow = tile.getModuleRow();
        int moduleWidth = tile.getModuleWidth();
        int moduleHeight = tile.getModuleHeight();
        ElevatorScreenSettings settings = tile.getResolvedSettings();
        // Same module position and settings, with the last flag false for the real video slice and
        // true for the slice used when video is missing. Both go to the playback below.
        ElevatorScreenGeometry.UvBounds videoUv = ElevatorScreenRenderState.videoUvBounds(moduleColumn, moduleRow, moduleWidth, moduleHeight, settings, false);
        ElevatorScreenGeometry.UvBounds missingVideoUv = ElevatorScreenRenderState.videoUvBounds(moduleColumn, moduleRow, moduleWidth, moduleHeight, settings, true);
        ElevatorScreenVideoPlayback playback = ElevatorScreenVideoRegistry.get(tile, partialTicks);
        // The quad is drawn with FULL_TEXTURE, not videoUv, so any per-module cropping has to be
        // present already in the texture this returns.
        ResourceLocation texture = playback.getTextureLocation(videoUv, missingVideoUv, settings.isPixelPerfect(), tile.isDirty());
        RenderType renderType = ElevatorScreenRenderTypes.screen(texture);
        IVertexBuilder builder = buffer.getBuffer(renderType);
        // The matrix stack is only read here and never transformed, so no save or restore is
        // needed.
        Matrix4f matrix = matrixStack.func_227866_c_().func_227870_a_();
        drawScreenQuad(matrix, builder, tile.getFacing(), ElevatorScreenGeometry.FULL_TEXTURE);
    }

    /**
     * Screen off: the two halves are drawn separately, y 0–1 with the bottom overlay and y 1–2
     * with the top one. Each uses the full texture range, so each block shows one whole image. The
     * dirty flag picks the texture variant.
     */
    private static void renderStaticOverlay(ElevatorScreenTileEntity tile, MatrixStack matrixStack, IRenderTypeBuffer buffer) {
        Matrix4f matrix = matrixStack.func_227866_c_().func_227870_a_();
        ResourceLocation bottomTexture = ElevatorScreenRenderState.moduleOverlayTexture(tile.isDirty(), false);
        RenderType bottomRenderType = ElevatorScreenRenderTypes.screen(bottomTexture);
        IVertexBuilder bottomBuilder = buffer.getBuffer(bottomRenderType);
        drawScreenQuad(matrix, bottomBuilder, tile.getFacing(), ElevatorScreenGeometry.FULL_TEXTURE, 0.0F, 1.0F);

        ResourceLocation topTexture = ElevatorScreenRenderState.moduleOverlayTexture(tile.isDirty(), true);
        RenderType topRenderType = ElevatorScreenRenderTypes.screen(topTexture);
        IVertexBuilder topBuilder = buffer.getBuffer(topRenderType);
        drawScreenQuad(matrix, topBuilder, tile.getFacing(), ElevatorScreenGeometry.FULL_TEXTURE, 1.0F, 2.0F);
    }

    /**
     * The default span of 0 to 2 covers both blocks of the screen from the lower-half anchor.
     */
    private static void drawScreenQuad(Matrix4f matrix, IVertexBuilder builder, Direction facing, ElevatorScreenGeometry.UvBounds uv) {
        drawScreenQuad(matrix, builder, facing, uv, 0.0F, 2.0F);
    }

    /**
     * Each case places the quad in the plane just outside one face: SOUTH at z = 1.002, NORTH at z
     * = −0.002, WEST at x = −0.002, EAST at x = 1.002. Each emits the two top corners (maxY, V0)
     * and then the two bottom corners (minY, V1), with U1 on the first and last corner and U0 on
     * the middle two. UP, DOWN and any other value take the NORTH layout.
     */
    private static void drawScreenQuad(Matrix4f matrix, IVertexBuilder builder, Direction facing, ElevatorScreenGeometry.UvBounds uv, float minY, float maxY) {
        switch (facing) {
            case SOUTH:
                vertex(builder, matrix, 1.0F, maxY, 1.0F + SURFACE_OFFSET, uv.getU1(), uv.getV0(), facing);
                vertex(builder, matrix, 0.0F, maxY, 1.0F + SURFACE_OFFSET, uv.getU0(), uv.getV0(), facing);
                vertex(builder, matrix, 0.0F, minY, 1.0F + SURFACE_OFFSET, uv.getU0(), uv.getV1(), facing);
                vertex(builder, matrix, 1.0F, minY, 1.0F + SURFACE_OFFSET, uv.getU1(), uv.getV1(), facing);
                break;
            case WEST:
                vertex(builder, matrix, -SURFACE_OFFSET, maxY, 1.0F, uv.getU1(), uv.getV0(), facing);
                vertex(builder, matrix, -SURFACE_OFFSET, maxY, 0.0F, uv.getU0(), uv.getV0(), facing);
                vertex(builder, matrix, -SURFACE_OFFSET, minY, 0.0F, uv.getU0(), uv.getV1(), facing);
                vertex(builder, matrix, -SURFACE_OFFSET, minY, 1.0F, uv.getU1(), uv.getV1(), facing);
                break;
            case EAST:
                vertex(builder, matrix, 1.0F + SURFACE_OFFSET, maxY, 0.0F, uv.getU1(), uv.getV0(), facing);
                vertex(builder, matrix, 1.0F + SURFACE_OFFSET, maxY, 1.0F, uv.getU0(), uv.getV0(), facing);
                vertex(builder, matrix, 1.0F + SURFACE_OFFSET, minY, 1.0F, uv.getU0(), uv.getV1(), facing);
                vertex(builder, matrix, 1.0F + SURFACE_OFFSET, minY, 0.0F, uv.getU1(), uv.getV1(), facing);
                break;
            case NORTH:
            default:
                vertex(builder, matrix, 0.0F, maxY, -SURFACE_OFFSET, uv.getU1(), uv.getV0(), facing);
                vertex(builder, matrix, 1.0F, maxY, -SURFACE_OFFSET, uv.getU0(), uv.getV0(), facing);
                vertex(builder, matrix, 1.0F, minY, -SURFACE_OFFSET, uv.getU0(), uv.getV1(), facing);
                vertex(builder, matrix, 0.0F, minY, -SURFACE_OFFSET, uv.getU1(), uv.getV1(), facing);
                break;
        }
    }

    /**
     * Writes the position through the matrix, colour 255 in all four channels, the UV, the default
     * overlay, the fixed light and the facing's x/y/z offsets as the normal, then ends the vertex.
     * For SOUTH the normal is (0, 0, 1).
     */
    private static void vertex(IVertexBuilder builder, Matrix4f matrix, float x, float y, float z, float u, float v, Direction normal) {
        builder.func_227888_a_(matrix, x, y, z)
                .func_225586_a_(255, 255, 255, 255)
                .func_225583_a_(u, v)
                .func_227891_b_(OverlayTexture.field_229196_a_)
                .func_227886_a_(FULL_BRIGHT_LIGHT)
                .func_225584_a_(normal.func_82601_c(), normal.func_96559_d(), normal.func_82599_e())
                .func_181675_d();
    }
}
