// Stand-in for Minecraft 1.16.5's net.minecraft.client.renderer.WorldRenderer: draws a frame of the client world (entity and tile entity renderers into the buffers, then Forge's RenderWorldLastEvent); nothing reaches a screen, and there are no framebuffers, so the fabulous translucent target is absent.
package net.minecraft.client.renderer;

import java.util.ArrayList;

import javax.annotation.Nullable;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.culling.ClippingHelper;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher;
import net.minecraft.client.shader.Framebuffer;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.entity.Entity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.common.MinecraftForge;

public class WorldRenderer {

    /** Draws the edges of a box as lines: nothing is drawn. */
    public static void func_228430_a_(MatrixStack matrixStack, IVertexBuilder buffer, AxisAlignedBB box,
                                      float red, float green, float blue, float alpha) {
    }

    /** The translucent framebuffer of the fabulous pipeline; null, as without fabulous graphics. */
    @Nullable
    public Framebuffer func_239228_q_() {
        return null;
    }

    /**
     * One frame: every entity with a renderer (but the camera's own, seen in first person) and every tile entity with a
     * renderer is drawn relative to the camera into the shared buffers, the buffers are finished, and
     * RenderWorldLastEvent is posted on the Forge bus.
     */
    public void renderLevel(MatrixStack matrixStack, float partialTicks, ActiveRenderInfo camera, ClientWorld world) {
        Minecraft minecraft = Minecraft.func_71410_x();
        IRenderTypeBuffer.Impl buffer = minecraft.func_228019_au_().func_228487_b_();
        Vector3d cameraPos = camera.func_216785_c();
        EntityRendererManager renderManager = minecraft.func_175598_ae();
        ClippingHelper frustum = new ClippingHelper();
        for (Entity entity : world.func_217416_b()) {
            if (entity != minecraft.func_175606_aa()) {
                renderEntity(renderManager, entity, frustum, cameraPos, partialTicks, matrixStack, buffer);
            }
        }
        TileEntityRendererDispatcher dispatcher = TileEntityRendererDispatcher.field_147556_a;
        dispatcher.setCamera(camera);
        for (TileEntity tileEntity : new ArrayList<>(world.field_147482_g)) {
            BlockPos pos = tileEntity.func_174877_v();
            matrixStack.func_227860_a_();
            try {
                matrixStack.func_227861_a_(pos.func_177958_n() - cameraPos.field_72450_a, pos.func_177956_o() - cameraPos.field_72448_b,
                        pos.func_177952_p() - cameraPos.field_72449_c);
                dispatcher.func_228850_a_(tileEntity, partialTicks, matrixStack, buffer);
            } finally {
                matrixStack.func_227865_b_();
            }
        }
        buffer.func_228461_a_();
        MinecraftForge.EVENT_BUS.post(new RenderWorldLastEvent(matrixStack, partialTicks));
    }

    private static <E extends Entity> void renderEntity(EntityRendererManager renderManager, E entity, ClippingHelper frustum,
                                                        Vector3d cameraPos, float partialTicks, MatrixStack matrixStack,
                                                        IRenderTypeBuffer buffer) {
        EntityRenderer<? super E> renderer = renderManager.getRenderer(entity);
        if (renderer == null || !renderer.func_225626_a_(entity, frustum, cameraPos.field_72450_a, cameraPos.field_72448_b, cameraPos.field_72449_c)) {
            return;
        }
        double x = MathHelper.func_219803_d(partialTicks, entity.field_70142_S, entity.func_226277_ct_());
        double y = MathHelper.func_219803_d(partialTicks, entity.field_70137_T, entity.func_226278_cu_());
        double z = MathHelper.func_219803_d(partialTicks, entity.field_70136_U, entity.func_226281_cx_());
        float yaw = MathHelper.func_219799_g(partialTicks, entity.field_70126_B, entity.field_70177_z);
        renderManager.func_229084_a_(entity, x - cameraPos.field_72450_a, y - cameraPos.field_72448_b, z - cameraPos.field_72449_c,
                yaw, partialTicks, matrixStack, buffer, renderer.getPackedLight(entity, partialTicks));
    }
}
