/*
 * Draws camera-facing billboards at every portal placement helper, and yellow outlines of each
 * helper's plane or slope quad, but only while the player holds a wrench or the helper item.
 * Helpers come from two sources: the client's own helper list for the world and helper entities
 * within 64 blocks of the player. There are two entry points. With fabulous graphics,
 * renderPostTranslucentPass draws into the translucent target, and onRenderWorldLast draws into
 * the main target only if that pass drew nothing this frame; otherwise onRenderWorldLast draws
 * directly. beginFrame must reset the shared flag each frame, or the fabulous path stays blocked
 * after its first successful draw.
 */
package org.caldavo.apertureprops.client.render;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ActiveRenderInfo;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.WorldRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.vector.Matrix3f;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.math.vector.Vector3f;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.portalmod.common.items.WrenchItem;
import net.portalmod.common.sorted.portal.PortalRenderer;

import org.caldavo.apertureprops.client.PortalPlacementHelperClient;
import org.caldavo.apertureprops.entity.PortalPlacementHelperEntity;
import org.caldavo.apertureprops.registry.ModBlocks;
import org.caldavo.apertureprops.util.PortalHelperTarget;
import org.lwjgl.opengl.GL11;

@Mod.EventBusSubscriber(modid = "apertureprops", value = Dist.CLIENT)
public final class PortalPlacementHelperRenderEvents {
    private static final ResourceLocation TEXTURE = new ResourceLocation("apertureprops", "textures/block/portal_helper.png");
    private static final float HALF_WIDTH = 0.5F;
    private static final float HALF_HEIGHT = 1.0F;
    private static final int FULL_BRIGHT = 0xF000F0;
    private static final double ENTITY_QUERY_RADIUS = 64.0D;

    /**
     * Set when the post-translucent pass actually drew something; both entry points skip while it
     * is true, so it stays true until beginFrame clears it.
     */
    private static boolean renderedFabulousThisFrame;

    private PortalPlacementHelperRenderEvents() {}

    /**
     * Must run once per frame before the post-translucent pass. Without it, after one successful
     * fabulous draw, both renderPostTranslucentPass and the fabulous branch of onRenderWorldLast
     * would return early for good.
     */
    public static void beginFrame() {
        renderedFabulousThisFrame = false;
    }

    /**
     * Acts only under fabulous graphics and at most once per frame. The flag takes render's
     * result, so when nothing was drawn (no helpers, or nothing relevant held) it stays false and
     * the world-last fallback may still try.
     */
    public static void renderPostTranslucentPass(MatrixStack matrixStack, double camX, double camY, double camZ, boolean fabulous) {
        if (!fabulous || renderedFabulousThisFrame) {
            return;
        }
        // Keeps helpers out of the views rendered through portals; they are drawn only in the main
        // scene pass.
        if (PortalRenderer.getInstance().currentlyRenderingPortals) {
            return;
        }
        // Passes fabulous as true so both render types target the translucent framebuffer.
        renderedFabulousThisFrame = render(matrixStack, camX, camY, camZ, true);
    }

    @SubscribeEvent
    public static void onRenderWorldLast(RenderWorldLastEvent event) {
        if (PortalRenderer.getInstance().currentlyRenderingPortals) {
            return;
        }

        Minecraft minecraft = Minecraft.func_71410_x();
        if (minecraft.field_71441_e == null || minecraft.field_71439_g == null) {
            return;
        }

        // Decides between the fallback path guarded by the per-frame flag and the plain path.
        boolean fabulous = FabulousGraphics.isFabulousPipelineActive();

        // The camera's world position; render subtracts it so vertices can be given in world
        // coordinates.
        Vector3d cam = minecraft.field_71460_t.func_215316_n().func_216785_c();

        if (fabulous) {
            if (renderedFabulousThisFrame) {
                return;
            }
            // Fallback when the post-translucent pass did not draw this frame
            GL11.glDisable(GL11.GL_STENCIL_TEST);
            // Binding the main target and passing fabulous as false makes the fallback use the
            // plain render types, so it draws into the main framebuffer.
            FabulousGraphics.bindMainRenderTarget();
            render(event.getMatrixStack(), cam.field_72450_a, cam.field_72448_b, cam.field_72449_c, false);
            return;
        }

        render(event.getMatrixStack(), cam.field_72450_a, cam.field_72448_b, cam.field_72449_c, false);
    }

    /**
     * Returns true only when something was drawn. The early returns all happen before the push, so
     * the push and pop pair always stays balanced. Billboards are flushed with their own type
     * before the lines are built, and the lines are flushed too, so both appear within this call.
     */
    private static boolean render(MatrixStack matrixStack, double camX, double camY, double camZ, boolean fabulous) {
        Minecraft minecraft = Minecraft.func_71410_x();
        if (minecraft.field_71441_e == null || minecraft.field_71439_g == null) {
            return false;
        }

        boolean holdingWrench = WrenchItem.holdingWrench(minecraft.field_71439_g);
        boolean holdingHelper = isHoldingHelper(minecraft.field_71439_g);
        if (!holdingWrench && !holdingHelper) {
            return false;
        }

        // Copied into a fresh list because the entity results are appended next; the client's
        // collection is left untouched.
        List<PortalHelperTarget> helpers = new ArrayList<>(PortalPlacementHelperClient.helpersIn(minecraft.field_71441_e));
        // A one-block box at the player's block position, grown by 64 on every side, so the query
        // covers a 129-block cube. Entities are added after client helpers, so a helper present in
        // both sources would be drawn twice.
        AxisAlignedBB nearby = new AxisAlignedBB(minecraft.field_71439_g.func_233580_cy_()).func_186662_g(ENTITY_QUERY_RADIUS);
        helpers.addAll(minecraft.field_71441_e.func_217357_a(PortalPlacementHelperEntity.class, nearby));
        if (helpers.isEmpty()) {
            return false;
        }

        RenderType billboardType = PortalPlacementHelperRenderTypes.billboard(TEXTURE, fabulous);
        RenderType linesType = PortalPlacementHelperRenderTypes.lines(fabulous);

        ActiveRenderInfo camera = minecraft.field_71460_t.func_215316_n();

        // Translating by the negated camera position turns the world coordinates used below into
        // camera-relative ones.
        matrixStack.func_227860_a_();
        matrixStack.func_227861_a_(-camX, -camY, -camZ);

        IRenderTypeBuffer.Impl buffer = minecraft.func_228019_au_().func_228487_b_();

        renderBillboards(matrixStack, buffer, camera, helpers, billboardType);
        buffer.func_228462_a_(billboardType);

        if (holdingWrench) {
            IVertexBuilder lines = buffer.getBuffer(linesType);
            for (PortalHelperTarget helper : helpers) {
                // A helper with slope corners gets a polygon outline; any other helper gets its
                // plane bounding box drawn as a box outline. Both use the same yellow (1, 0.92,
                // 0.16).
                Vector3d[] slopeQuad = helper.getSlopeQuadCorners();
                if (slopeQuad != null) {
                    renderQuadOutline(matrixStack, lines, slopeQuad, 1.0F, 0.92F, 0.16F, 1.0F);
                    continue;
                }
                WorldRenderer.func_228430_a_(matrixStack, lines, helper.getPlaneAabb(), 1.0F, 0.92F, 0.16F, 1.0F);
            }
            buffer.func_228462_a_(linesType);
        }

        matrixStack.func_227865_b_();
        return true;
    }

    /**
     * Draws a closed loop as separate line segments, two vertices per edge, with the modulo
     * joining the last corner back to the first. Four corners give eight vertices for edges 0-1,
     * 1-2, 2-3 and 3-0; an empty array draws nothing.
     */
    private static void renderQuadOutline(MatrixStack matrixStack, IVertexBuilder builder, Vector3d[] corners, float r, float g, float b, float a) {
        Matrix4f pose = matrixStack.func_227866_c_().func_227870_a_();
        for (int i = 0; i < corners.length; i++) {
            Vector3d from = corners[i];
            Vector3d to = corners[(i + 1) % corners.length];
            builder.func_227888_a_(pose, (float) from.field_72450_a, (float) from.field_72448_b, (float) from.field_72449_c)
                    .func_227885_a_(r, g, b, a).func_181675_d();
            builder.func_227888_a_(pose, (float) to.field_72450_a, (float) to.field_72448_b, (float) to.field_72449_c)
                    .func_227885_a_(r, g, b, a).func_181675_d();
        }
    }

    /**
     * Every billboard uses the same right and up vectors, taken from the camera, so all of them
     * face the view plane rather than each turning toward the camera position.
     */
    private static void renderBillboards(MatrixStack matrixStack, IRenderTypeBuffer buffer, ActiveRenderInfo camera,
                                         List<PortalHelperTarget> helpers, RenderType billboardType) {
        Matrix4f pose = matrixStack.func_227866_c_().func_227870_a_();
        Matrix3f normal = matrixStack.func_227866_c_().func_227872_b_();
        IVertexBuilder builder = buffer.getBuffer(billboardType);

        Vector3f look = camera.func_227996_l_();
        Vector3f up = camera.func_227997_m_();

        float ux = up.func_195899_a();
        float uy = up.func_195900_b();
        float uz = up.func_195902_c();

        // Camera right vector: look x up
        float rx = look.func_195900_b() * uz - look.func_195902_c() * uy;
        float ry = look.func_195902_c() * ux - look.func_195899_a() * uz;
        float rz = look.func_195899_a() * uy - look.func_195900_b() * ux;

        for (PortalHelperTarget helper : helpers) {
            Vector3d center = helper.getCenter();
            float cx = (float) center.field_72450_a;
            float cy = (float) center.field_72448_b;
            float cz = (float) center.field_72449_c;

            // Corners go top-left, bottom-left, bottom-right, top-right, with v equal to 0 at the
            // top so the texture stands upright. Each quad is 1 block wide and 2 tall around the
            // helper centre.
            billboardVertex(builder, pose, normal, cx, cy, cz, rx, ry, rz, ux, uy, uz, -HALF_WIDTH, HALF_HEIGHT, 0.0F, 0.0F);
            billboardVertex(builder, pose, normal, cx, cy, cz, rx, ry, rz, ux, uy, uz, -HALF_WIDTH, -HALF_HEIGHT, 0.0F, 1.0F);
            billboardVertex(builder, pose, normal, cx, cy, cz, rx, ry, rz, ux, uy, uz, HALF_WIDTH, -HALF_HEIGHT, 1.0F, 1.0F);
            billboardVertex(builder, pose, normal, cx, cy, cz, rx, ry, rz, ux, uy, uz, HALF_WIDTH, HALF_HEIGHT, 1.0F, 0.0F);
        }
    }

    private static void billboardVertex(IVertexBuilder builder, Matrix4f pose, Matrix3f normal,
                                        float cx, float cy, float cz,
                                        float rx, float ry, float rz,
                                        float ux, float uy, float uz,
                                        float offsetRight, float offsetUp,
                                        float u, float v) {
        // The centre is offset along the camera right and up axes. For example, centre (10, 64,
        // 5), right (1, 0, 0), up (0, 1, 0) and offsets (-0.5, 1) give (9.5, 65, 5).
        float x = cx + rx * offsetRight + ux * offsetUp;
        float y = cy + ry * offsetRight + uy * offsetUp;
        float z = cz + rz * offsetRight + uz * offsetUp;

        // White, full-bright and with a fixed upward normal, so world lighting does not tint or
        // darken the billboard.
        builder.func_227888_a_(pose, x, y, z)
                .func_225586_a_(255, 255, 255, 255)
                .func_225583_a_(u, v)
                .func_227891_b_(OverlayTexture.field_229196_a_)
                .func_227886_a_(FULL_BRIGHT)
                .func_227887_a_(normal, 0.0F, 1.0F, 0.0F)
                .func_181675_d();
    }

    /**
     * Compares each held stack's item by identity with the item form of the helper block; an empty
     * list of stacks returns false.
     */
    private static boolean isHoldingHelper(PlayerEntity player) {
        Item helper = ModBlocks.PORTAL_PLACEMENT_HELPER.get().func_199767_j();
        for (ItemStack stack : player.func_184214_aD()) {
            if (stack.func_77973_b() == helper) {
                return true;
            }
        }
        return false;
    }
}
