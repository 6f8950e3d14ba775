/*
 * Renders a powered skybox-editor block as a window onto a textured sky cube: a box sized and
 * offset by the tile entity is marked in the stencil buffer, and the sky is painted only on marked
 * pixels. Work happens only in the early or depth pass that SkyboxEarlyRenderPass reports. The
 * early pass also draws an end-portal style plane and the sky, and the depth pass writes the box's
 * far faces into depth. Inside a portal render the stencil work is relative to the recursion level
 * and the old stencil state is restored; otherwise the stencil buffer is cleared before and after.
 */
package org.caldavo.apertureprops.client.render;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.tileentity.TileEntityRenderer;
import net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.state.Property;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.math.vector.Vector3d;
import net.portalmod.common.sorted.portal.PortalRenderer;

import org.caldavo.apertureprops.block.SkyboxEditorBlock;
import org.caldavo.apertureprops.tile.SkyboxEditorTileEntity;
import org.lwjgl.opengl.GL11;

public class SkyboxEditorTileEntityRenderer extends TileEntityRenderer<SkyboxEditorTileEntity> {
    /**
     * Seed for the portal-plane colours; renderPortalPlane reseeds random with it on each call, so
     * the layers get the same colours every frame.
     */
    private static final long PORTAL_SEED = 31100;
    private final Random random = new Random(PORTAL_SEED);

    /**
     * One cell of the skybox atlas, a grid of 4 columns by 3 rows: 0.25 wide and about 0.333 tall
     * in texture coordinates.
     */
    private static final float CELL_U = 1.0f / 4.0f;
    private static final float CELL_V = 1.0f / 3.0f;
    /**
     * Inset applied to every stencil and depth face so they sit just inside the box bounds; also
     * the margin for the camera-side tests.
     */
    private static final float BOX_EPSILON = 0.002f;

    public SkyboxEditorTileEntityRenderer(TileEntityRendererDispatcher dispatcher) {
        super(dispatcher);
    }

    /**
     * Always true, so the dispatcher treats these as global renderers and keeps drawing them when
     * the block itself is out of view; the box can reach past the block through its offsets.
     */
    @Override
    public boolean func_188185_a(SkyboxEditorTileEntity te) {
        return true;
    }

    /**
     * Runs the stencil passes in a fixed order: mark the box, unmark pixels where scene geometry
     * sits inside it, paint the sky, optionally write depth, then undo the marks. Each pass relies
     * on the stencil values the previous one left.
     */
    @Override
    public void func_225616_a_(SkyboxEditorTileEntity tileEntity, float partialTicks, MatrixStack matrixStack,
                               IRenderTypeBuffer buffer, int combinedLight, int combinedOverlay) {
        boolean earlyRender = SkyboxEarlyRenderPass.isEarlyRender();
        boolean depthRender = SkyboxEarlyRenderPass.isDepthRender();

        if (SkyboxEarlyRenderPass.shouldSkipNormalSkyboxRender(tileEntity)) {
            return;
        }
        // Outside both the early and the depth pass nothing is drawn; if both flags are set, the
        // sky and the depth write both run in one call.
        if (!earlyRender && !depthRender) {
            return;
        }

        boolean renderSkybox = earlyRender;
        boolean writeDepth = depthRender;
        // Needs a loaded world and the block's POWERED state true; an unpowered block draws
        // nothing, not even the portal plane.
        if (tileEntity.func_145831_w() == null || !tileEntity.func_195044_w().func_177229_b(SkyboxEditorBlock.POWERED)) {
            return;
        }
        if (renderSkybox) {
            renderPortalPlane(matrixStack, buffer, combinedLight, combinedOverlay);
            // Flushes the 16 portal render types, the same i + 1 indices renderPortalPlane uses,
            // so the plane is drawn now, before the stencil and depth changes that follow; other
            // buffer types are not flushed here.
            if (buffer instanceof IRenderTypeBuffer.Impl) {
                IRenderTypeBuffer.Impl impl = (IRenderTypeBuffer.Impl) buffer;
                for (int i = 1; i <= 16; i++) {
                    impl.func_228462_a_(RenderType.func_228630_a_(i));
                }
            }
        }

        // Box bounds in block-local coordinates: the offset is the min corner and width, height
        // and depth extend along +X, +Y and +Z. For example, offset X -1 with width 3 gives -1..2
        // on X.
        float minX = tileEntity.getOffsetX();
        float maxX = minX + tileEntity.getWidth();
        float minY = tileEntity.getOffsetY();
        float maxY = minY + tileEntity.getHeight();
        float minZ = tileEntity.getOffsetZ();
        float maxZ = minZ + tileEntity.getDepth();

        String rawTexName = tileEntity.getSkyboxName();
        // A null or blank name falls back to the tintable texture; otherwise the name is trimmed,
        // lowercased and stripped of .png, so " Sky.PNG " becomes "sky", the same normalization
        // the loader applies.
        String texName = (rawTexName == null || rawTexName.trim().isEmpty()) ? "tintable" : rawTexName.trim().toLowerCase();
        if (texName.endsWith(".png")) {
            texName = texName.substring(0, texName.length() - 4);
        }

        // Only the tintable texture takes the tile entity's colour; any other texture is drawn
        // with white so its own colours show. For example, 0x3366FF gives r = 0x33/255 = 0.2, g =
        // 0x66/255 = 0.4, b = 1.0.
        int colorInt = "tintable".equals(texName) ? tileEntity.getColor() : 0xFFFFFF;
        float r = ((colorInt >> 16) & 0xFF) / 255.0f;
        float g = ((colorInt >> 8) & 0xFF) / 255.0f;
        float b = (colorInt & 0xFF) / 255.0f;

        ResourceLocation texture = SkyboxTextureLoader.getOrCreateSkyboxTexture(texName);
        // Layout and texture are resolved from the same name, so a _v2 texture is always paired
        // with the ALT_TOP_BOTTOM cell arrangement.
        SkyboxTextureLoader.SkyboxLayout layout = SkyboxTextureLoader.getSkyboxLayout(texName);

        Minecraft mc = Minecraft.func_71410_x();
        // Uses the camera from the dispatcher's render info, or from the game renderer's active
        // render info when the dispatcher has none.
        Vector3d camPos = this.field_228858_b_.field_217666_g != null
                ? this.field_228858_b_.field_217666_g.func_216785_c()
                : mc.field_71460_t.func_215316_n().func_216785_c();
        BlockPos tePos = tileEntity.func_174877_v();

        // Offset from the camera to the block origin. Its negation is the camera in block-local
        // space, and translating by that negation later moves the origin back to the camera.
        double tx = tePos.func_177958_n() - camPos.field_72450_a;
        double ty = tePos.func_177956_o() - camPos.field_72448_b;
        double tz = tePos.func_177952_p() - camPos.field_72449_c;

        // Camera position in block-local coordinates; only faces the camera is outside of are drawn.
        float camLX = (float) (-tx);
        float camLY = (float) (-ty);
        float camLZ = (float) (-tz);
        // A face is kept when the camera lies on the box's inner side of that face's plane by more
        // than BOX_EPSILON. With Z bounds 0..1 and the camera at z = -3, renderFront is false and
        // renderBack true, so from outside the far walls are kept, and from inside all six are.
        boolean renderFront = camLZ > minZ + BOX_EPSILON;
        boolean renderBack = camLZ < maxZ - BOX_EPSILON;
        boolean renderLeft = camLX > minX + BOX_EPSILON;
        boolean renderRight = camLX < maxX - BOX_EPSILON;
        boolean renderBottom = camLY > minY + BOX_EPSILON;
        boolean renderTop = camLY < maxY - BOX_EPSILON;

        // A recursion above zero means this call runs inside a portal's own view render.
        boolean nestedPortalRender = PortalRenderer.getInstance().recursion > 0;
        // Saved so the nested path can put the stencil test, function, masks and operations back
        // as it found them.
        boolean stencilWasEnabled = GL11.glIsEnabled(GL11.GL_STENCIL_TEST);
        int prevFunc = GL11.glGetInteger(GL11.GL_STENCIL_FUNC);
        int prevRef = GL11.glGetInteger(GL11.GL_STENCIL_REF);
        int prevValueMask = GL11.glGetInteger(GL11.GL_STENCIL_VALUE_MASK) & 0xFF;
        int prevWriteMask = GL11.glGetInteger(GL11.GL_STENCIL_WRITEMASK) & 0xFF;
        int prevOpSFail = GL11.glGetInteger(GL11.GL_STENCIL_FAIL);
        int prevOpDpFail = GL11.glGetInteger(GL11.GL_STENCIL_PASS_DEPTH_FAIL);
        int prevOpDpPass = GL11.glGetInteger(GL11.GL_STENCIL_PASS_DEPTH_PASS);

        // Inside a portal render the stencil buffer is shared, so work relative to the current recursion level.
        boolean cooperative = nestedPortalRender;
        // The nested path treats pixels whose stencil equals the recursion level as the current
        // view, marks them with baseRef + 1 and writes only the low 7 bits; recursion 2 gives
        // baseRef 2 and markRef 3. At top level baseRef is 0, markRef is 1 and the mask is the
        // full 8 bits.
        int baseRef = cooperative ? (PortalRenderer.getInstance().recursion & 0x7F) : 0;
        int markRef = baseRef + 1;
        int stencilMaskBits = cooperative ? 0x7F : 0xFF;

        if (!cooperative) {
            // At top level the framebuffer's stencil is enabled here, and the whole stencil buffer
            // is cleared below, because no portal state is shared.
            mc.func_147110_a().enableStencil();
        }

        // Pass 1 setup: colour and depth writes are off and culling is off, so near and far faces
        // of the box both mark pixels wherever the box is not hidden behind existing depth.
        RenderSystem.enableDepthTest();
        RenderSystem.depthFunc(GL11.GL_LEQUAL);
        RenderSystem.disableCull();
        GL11.glEnable(GL11.GL_STENCIL_TEST);
        RenderSystem.stencilMask(stencilMaskBits);
        if (cooperative) {
            // Only pixels at baseRef pass, and INCR on a depth pass raises them to markRef.
            // Overlapping faces then fail the EQUAL test, so no pixel goes past markRef.
            RenderSystem.stencilFunc(GL11.GL_EQUAL, baseRef, stencilMaskBits);
            RenderSystem.stencilOp(GL11.GL_KEEP, GL11.GL_KEEP, GL11.GL_INCR);
        } else {
            // Clears the stencil, then sets every box pixel that passes the depth test to markRef
            // (1).
            RenderSystem.clear(GL11.GL_STENCIL_BUFFER_BIT, Minecraft.field_142025_a);
            RenderSystem.stencilFunc(GL11.GL_ALWAYS, markRef, 255);
            RenderSystem.stencilOp(GL11.GL_KEEP, GL11.GL_KEEP, GL11.GL_REPLACE);
        }
        RenderSystem.colorMask(false, false, false, false);
        RenderSystem.depthMask(false);

        Tessellator tess = Tessellator.func_178181_a();
        BufferBuilder bb = tess.func_178180_c();
        Matrix4f localMatrix = matrixStack.func_227866_c_().func_227870_a_();

        // Position-only vertex format, matching the bare position vertices that drawSelectedFaces
        // emits.
        bb.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181705_e);
        drawBoxGeometry(bb, localMatrix,
                minX + BOX_EPSILON, minY + BOX_EPSILON, minZ + BOX_EPSILON,
                maxX - BOX_EPSILON, maxY - BOX_EPSILON, maxZ - BOX_EPSILON);
        tess.func_78381_a();

        // Pass 2 draws the kept faces with GREATER, which passes where a face lies behind the
        // stored depth, meaning scene geometry sits between the near surface and that face. Those
        // pixels are unmarked (DECR back to baseRef, or ZERO), so objects inside the box stay
        // visible instead of being painted over.
        RenderSystem.enableDepthTest();
        RenderSystem.depthFunc(GL11.GL_GREATER);
        RenderSystem.stencilFunc(GL11.GL_EQUAL, markRef, stencilMaskBits);
        RenderSystem.stencilMask(stencilMaskBits);
        RenderSystem.stencilOp(GL11.GL_KEEP, GL11.GL_KEEP, cooperative ? GL11.GL_DECR : GL11.GL_ZERO);
        bb.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181705_e);
        drawSelectedFaces(bb, localMatrix,
                minX + BOX_EPSILON, minY + BOX_EPSILON, minZ + BOX_EPSILON,
                maxX - BOX_EPSILON, maxY - BOX_EPSILON, maxZ - BOX_EPSILON,
                renderFront, renderBack, renderLeft, renderRight, renderTop, renderBottom);
        tess.func_78381_a();

        // Pass 3 paints the sky with colour on, depth test off and a read-only stencil test on
        // markRef, so the sky cube covers exactly the marked pixels whatever its distance.
        if (renderSkybox) {
            RenderSystem.colorMask(true, true, true, true);
            RenderSystem.depthMask(false);
            RenderSystem.stencilFunc(GL11.GL_EQUAL, markRef, stencilMaskBits);
            RenderSystem.stencilOp(GL11.GL_KEEP, GL11.GL_KEEP, GL11.GL_KEEP);
            RenderSystem.stencilMask(0);
            RenderSystem.disableDepthTest();
            RenderSystem.enableTexture();
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();

            mc.func_110434_K().func_110577_a(texture);

            matrixStack.func_227860_a_();
            // Translating by the negated block offset puts the origin at the camera, so the cube
            // below is centred on the viewer and stays fixed as they move.
            matrixStack.func_227861_a_(-tx, -ty, -tz);
            Matrix4f skyMatrix = matrixStack.func_227866_c_().func_227870_a_();

            // Half-size of the cube. With depth testing off its distance does not matter, only
            // that it surrounds the camera so every face is seen from inside.
            float s = 100.0f;
            // This format must carry position, colour and texture, because addQuad writes all
            // three for each vertex.
            bb.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_227851_o_);
            drawSkyboxGeometry(bb, skyMatrix, -s, -s, -s, s, s, s, r, g, b, layout,
                    true, true, true, true, true, true);
            tess.func_78381_a();
            matrixStack.func_227865_b_();
        }

        // Writes the kept faces' depth on marked pixels only, with no colour, so geometry drawn
        // later behind the box's far walls fails the depth test there.
        if (writeDepth) {
            RenderSystem.stencilFunc(GL11.GL_EQUAL, markRef, stencilMaskBits);
            RenderSystem.stencilOp(GL11.GL_KEEP, GL11.GL_KEEP, GL11.GL_KEEP);
            RenderSystem.stencilMask(0);
            RenderSystem.colorMask(false, false, false, false);
            RenderSystem.depthMask(true);
            RenderSystem.enableDepthTest();
            RenderSystem.depthFunc(GL11.GL_LEQUAL);
            RenderSystem.disableTexture();
            RenderSystem.disableBlend();

            bb.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181705_e);
            drawSelectedFaces(bb, localMatrix,
                    minX + BOX_EPSILON, minY + BOX_EPSILON, minZ + BOX_EPSILON,
                    maxX - BOX_EPSILON, maxY - BOX_EPSILON, maxZ - BOX_EPSILON,
                    renderFront, renderBack, renderLeft, renderRight, renderTop, renderBottom);
            tess.func_78381_a();
        }

        // Undo for the nested path: every box face, depth test off, with LESS baseRef passing
        // where the stored value is above baseRef and DECR on pass. Overlapping faces fail after
        // the first decrement, so a pixel at markRef returns to baseRef exactly once.
        if (cooperative) {
            RenderSystem.colorMask(false, false, false, false);
            RenderSystem.disableDepthTest();
            RenderSystem.stencilFunc(GL11.GL_LESS, baseRef, stencilMaskBits);
            RenderSystem.stencilOp(GL11.GL_KEEP, GL11.GL_KEEP, GL11.GL_DECR);
            RenderSystem.stencilMask(stencilMaskBits);
            bb.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181705_e);
            drawBoxGeometry(bb, localMatrix,
                    minX + BOX_EPSILON, minY + BOX_EPSILON, minZ + BOX_EPSILON,
                    maxX - BOX_EPSILON, maxY - BOX_EPSILON, maxZ - BOX_EPSILON);
            tess.func_78381_a();

            // Restores the stencil op, function and masks saved at the start, and disables the
            // test only if it was off before.
            RenderSystem.stencilOp(prevOpSFail, prevOpDpFail, prevOpDpPass);
            RenderSystem.stencilFunc(prevFunc, prevRef, prevValueMask);
            RenderSystem.stencilMask(prevWriteMask);
            if (!stencilWasEnabled) {
                GL11.glDisable(GL11.GL_STENCIL_TEST);
            }
        } else {
            // The write mask must be full before the clear, because a stencil clear honours it;
            // then the test is turned off.
            RenderSystem.stencilMask(0xFF);
            RenderSystem.clear(GL11.GL_STENCIL_BUFFER_BIT, Minecraft.field_142025_a);
            GL11.glDisable(GL11.GL_STENCIL_TEST);
        }

        // Leaves colour and depth writes on, an LEQUAL depth test, texturing on, blending off and
        // culling on, whatever the state was before this method.
        RenderSystem.colorMask(true, true, true, true);
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
        RenderSystem.depthFunc(GL11.GL_LEQUAL);
        RenderSystem.enableTexture();
        RenderSystem.disableBlend();
        RenderSystem.enableCull();
    }

    /**
     * Draws an end-portal style plane slightly above the block top, one layer per portal render type
     * (1..16), with seeded colours.
     */
    private void renderPortalPlane(MatrixStack matrixStack, IRenderTypeBuffer buffer,
                                   int combinedLight, int combinedOverlay) {
        Matrix4f matrix = matrixStack.func_227866_c_().func_227870_a_();

        // Inner square from 0.125 to 0.875 on X and Z, just above the block top at y = 1.001 so it
        // does not fight with the top face.
        final float min = 0.125f;
        final float max = 0.875f;
        final float y = 1.001f;

        // Reseeding before the loop makes the random colours of layers 2 to 15 the same on every
        // call.
        random.setSeed(PORTAL_SEED);
        for (int i = 0; i < 16; i++) {
            // Later layers get a larger scale: i = 2 gives 2/15 ≈ 0.133 and i = 15 gives 2/2 =
            // 1.0. Layers 0 and 1 use fixed colours and draw no random numbers.
            float scale = 2.0f / (16.0f - i + 1.0f);
            float r;
            float g;
            float b;

            if (i == 0) {
                r = g = b = 0.15f;
                g = 0.25f;
                b = 0.25f;
            } else if (i == 1) {
                r = g = b = 0.15f;
                b = 0.25f;
                g = 0.22f;
            } else {
                float r2 = random.nextFloat();
                float g2 = random.nextFloat();
                float b2 = random.nextFloat();
                // For example, at i = 15 (scale 1) with all three random draws at 0.5, the colour
                // is (0.35, 0.65, 0.75).
                r = (r2 * 0.5f + 0.1f) * scale;
                g = (g2 * 0.5f + 0.4f) * scale;
                b = (b2 * 0.5f + 0.5f) * scale;
            }

            // Render type index i + 1 covers 1..16, the same types that the render method flushes
            // after this method returns.
            IVertexBuilder builder = buffer.getBuffer(RenderType.func_228630_a_(i + 1));
            // Each vertex carries an upward normal, zero texture coordinates and the block's light
            // and overlay.
            builder.func_227888_a_(matrix, min, y, min).func_227885_a_(r, g, b, 1f).func_225583_a_(0, 0).func_227891_b_(combinedOverlay).func_227886_a_(combinedLight).func_225584_a_(0, 1, 0).func_181675_d();
            builder.func_227888_a_(matrix, min, y, max).func_227885_a_(r, g, b, 1f).func_225583_a_(0, 0).func_227891_b_(combinedOverlay).func_227886_a_(combinedLight).func_225584_a_(0, 1, 0).func_181675_d();
            builder.func_227888_a_(matrix, max, y, max).func_227885_a_(r, g, b, 1f).func_225583_a_(0, 0).func_227891_b_(combinedOverlay).func_227886_a_(combinedLight).func_225584_a_(0, 1, 0).func_181675_d();
            builder.func_227888_a_(matrix, max, y, min).func_227885_a_(r, g, b, 1f).func_225583_a_(0, 0).func_227891_b_(combinedOverlay).func_227886_a_(combinedLight).func_225584_a_(0, 1, 0).func_181675_d();
        }
    }

    /**
     * Draws all six faces; used both for marking and for undoing the stencil, where every face
     * must cover the box.
     */
    private void drawBoxGeometry(BufferBuilder bb, Matrix4f m,
                                 float minX, float minY, float minZ,
                                 float maxX, float maxY, float maxZ) {
        drawSelectedFaces(bb, m, minX, minY, minZ, maxX, maxY, maxZ, true, true, true, true, true, true);
    }

    /**
     * Emits four position-only vertices per chosen face: front and back lie on minZ and maxZ, left
     * and right on minX and maxX, bottom and top on minY and maxY. The caller must have started
     * the buffer with a position-only quad format.
     */
    private void drawSelectedFaces(BufferBuilder bb, Matrix4f m,
                                   float minX, float minY, float minZ,
                                   float maxX, float maxY, float maxZ,
                                   boolean front, boolean back, boolean left,
                                   boolean right, boolean top, boolean bottom) {
        if (front) {
            bb.func_227888_a_(m, maxX, maxY, minZ).func_181675_d();
            bb.func_227888_a_(m, minX, maxY, minZ).func_181675_d();
            bb.func_227888_a_(m, minX, minY, minZ).func_181675_d();
            bb.func_227888_a_(m, maxX, minY, minZ).func_181675_d();
        }
        if (back) {
            bb.func_227888_a_(m, minX, maxY, maxZ).func_181675_d();
            bb.func_227888_a_(m, maxX, maxY, maxZ).func_181675_d();
            bb.func_227888_a_(m, maxX, minY, maxZ).func_181675_d();
            bb.func_227888_a_(m, minX, minY, maxZ).func_181675_d();
        }
        if (left) {
            bb.func_227888_a_(m, minX, maxY, minZ).func_181675_d();
            bb.func_227888_a_(m, minX, maxY, maxZ).func_181675_d();
            bb.func_227888_a_(m, minX, minY, maxZ).func_181675_d();
            bb.func_227888_a_(m, minX, minY, minZ).func_181675_d();
        }
        if (right) {
            bb.func_227888_a_(m, maxX, maxY, maxZ).func_181675_d();
            bb.func_227888_a_(m, maxX, maxY, minZ).func_181675_d();
            bb.func_227888_a_(m, maxX, minY, minZ).func_181675_d();
            bb.func_227888_a_(m, maxX, minY, maxZ).func_181675_d();
        }
        if (top) {
            bb.func_227888_a_(m, maxX, maxY, maxZ).func_181675_d();
            bb.func_227888_a_(m, minX, maxY, maxZ).func_181675_d();
            bb.func_227888_a_(m, minX, maxY, minZ).func_181675_d();
            bb.func_227888_a_(m, maxX, maxY, minZ).func_181675_d();
        }
        if (bottom) {
            bb.func_227888_a_(m, maxX, minY, minZ).func_181675_d();
            bb.func_227888_a_(m, minX, minY, minZ).func_181675_d();
            bb.func_227888_a_(m, minX, minY, maxZ).func_181675_d();
            bb.func_227888_a_(m, maxX, minY, maxZ).func_181675_d();
        }
    }

    /**
     * The atlas is 4 cells wide and 3 tall, and its middle row holds, left to right, the left,
     * front, right and back sides; for example, front spans u 0.25..0.5 and v 1/3..2/3.
     */
    private void drawSkyboxGeometry(BufferBuilder bb, Matrix4f m,
                                    float minX, float minY, float minZ,
                                    float maxX, float maxY, float maxZ,
                                    float r, float g, float b,
                                    SkyboxTextureLoader.SkyboxLayout layout,
                                    boolean renderFront, boolean renderBack, boolean renderLeft,
                                    boolean renderRight, boolean renderTop, boolean renderBottom) {
        float leftU0 = 0.0f, leftU1 = CELL_U;
        float frontU0 = CELL_U, frontU1 = CELL_U * 2.0f;
        float rightU0 = CELL_U * 2.0f, rightU1 = CELL_U * 3.0f;
        float backU0 = CELL_U * 3.0f, backU1 = CELL_U * 4.0f;
        float topU0, topU1, bottomU0, bottomU1;

        // STANDARD puts top and bottom above and below the front cell (column 1); ALT_TOP_BOTTOM
        // puts them above and below the back cell (column 3).
        if (layout == SkyboxTextureLoader.SkyboxLayout.ALT_TOP_BOTTOM) {
            topU0 = CELL_U * 3.0f;
            topU1 = CELL_U * 4.0f;
            bottomU0 = CELL_U * 3.0f;
            bottomU1 = CELL_U * 4.0f;
        } else {
            topU0 = CELL_U;
            topU1 = CELL_U * 2.0f;
            bottomU0 = CELL_U;
            bottomU1 = CELL_U * 2.0f;
        }

        float sideV0 = CELL_V, sideV1 = CELL_V * 2.0f;
        float topV0 = 0.0f, topV1 = CELL_V;
        float bottomV0 = CELL_V * 2.0f, bottomV1 = 1.0f;

        if (renderFront) addQuad(bb, m, maxX, maxY, minZ, minX, maxY, minZ, minX, minY, minZ, maxX, minY, minZ, frontU0, sideV0, frontU1, sideV1, r, g, b);
        if (renderBack) addQuad(bb, m, minX, maxY, maxZ, maxX, maxY, maxZ, maxX, minY, maxZ, minX, minY, maxZ, backU0, sideV0, backU1, sideV1, r, g, b);
        if (renderLeft) addQuad(bb, m, minX, maxY, minZ, minX, maxY, maxZ, minX, minY, maxZ, minX, minY, minZ, leftU0, sideV0, leftU1, sideV1, r, g, b);
        if (renderRight) addQuad(bb, m, maxX, maxY, maxZ, maxX, maxY, minZ, maxX, minY, minZ, maxX, minY, maxZ, rightU0, sideV0, rightU1, sideV1, r, g, b);
        if (renderTop) {
            // The alternate layout passes its UV corners swapped, so every vertex gets the
            // opposite corner and the top image is turned 180 degrees.
            if (layout == SkyboxTextureLoader.SkyboxLayout.ALT_TOP_BOTTOM) {
                addQuad(bb, m, maxX, maxY, maxZ, minX, maxY, maxZ, minX, maxY, minZ, maxX, maxY, minZ, topU1, topV1, topU0, topV0, r, g, b);
            } else {
                addQuad(bb, m, maxX, maxY, maxZ, minX, maxY, maxZ, minX, maxY, minZ, maxX, maxY, minZ, topU0, topV0, topU1, topV1, r, g, b);
            }
        }
        if (renderBottom) {
            // The bottom cell gets the same 180-degree turn in the alternate layout.
            if (layout == SkyboxTextureLoader.SkyboxLayout.ALT_TOP_BOTTOM) {
                addQuad(bb, m, maxX, minY, minZ, minX, minY, minZ, minX, minY, maxZ, maxX, minY, maxZ, bottomU1, bottomV1, bottomU0, bottomV0, r, g, b);
            } else {
                addQuad(bb, m, maxX, minY, minZ, minX, minY, minZ, minX, minY, maxZ, maxX, minY, maxZ, bottomU0, bottomV0, bottomU1, bottomV1, r, g, b);
            }
        }
    }

    /**
     * Vertices 1 to 4 get (u1,v0), (u0,v0), (u0,v1) and (u1,v1). On side faces the first two
     * vertices are at maxY, so v0, the top of the cell, lands on the upper edge.
     */
    private void addQuad(BufferBuilder bb, Matrix4f m,
                         float x1, float y1, float z1,
                         float x2, float y2, float z2,
                         float x3, float y3, float z3,
                         float x4, float y4, float z4,
                         float u0, float v0, float u1, float v1,
                         float r, float g, float b) {
        bb.func_227888_a_(m, x1, y1, z1).func_227885_a_(r, g, b, 1f).func_225583_a_(u1, v0).func_181675_d();
        bb.func_227888_a_(m, x2, y2, z2).func_227885_a_(r, g, b, 1f).func_225583_a_(u0, v0).func_181675_d();
        bb.func_227888_a_(m, x3, y3, z3).func_227885_a_(r, g, b, 1f).func_225583_a_(u0, v1).func_181675_d();
        bb.func_227888_a_(m, x4, y4, z4).func_227885_a_(r, g, b, 1f).func_225583_a_(u1, v1).func_181675_d();
    }
}
