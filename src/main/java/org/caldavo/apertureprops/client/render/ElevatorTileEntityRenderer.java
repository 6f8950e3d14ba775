/*
 * Shows an elevator's stops as ghost boxes, but only while the local player holds a wrench and
 * only from the controller for which isLowestControllerInColumn holds. Each stop Y becomes a box
 * 1.5 blocks wide and 2.5 tall, centred on the platform centre's X and Z. While
 * ElevatorStopPlacementClient reports placement for this tile, an extra preview box is drawn at
 * the preview height with the preview flag set.
 */
package org.caldavo.apertureprops.client.render;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.tileentity.TileEntityRenderer;
import net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.portalmod.common.items.WrenchItem;

import org.caldavo.apertureprops.elevator.ElevatorStopPlacementClient;
import org.caldavo.apertureprops.tile.ElevatorTileEntity;

public class ElevatorTileEntityRenderer extends TileEntityRenderer<ElevatorTileEntity> {
    public ElevatorTileEntityRenderer(TileEntityRendererDispatcher dispatcher) {
        super(dispatcher);
    }

    @Override
    public void func_225616_a_(ElevatorTileEntity tile, float partialTicks, MatrixStack matrixStack, IRenderTypeBuffer buffer, int combinedLight, int overlay) {
        // The value checked for null here is what holdingWrench inspects, so the check stops it
        // being called with null.
        if (Minecraft.func_71410_x().field_71439_g == null || !WrenchItem.holdingWrench(Minecraft.func_71410_x().field_71439_g)) {
            return;
        }
        // Other controllers in the same column return here, so each column's boxes come from one
        // tile only.
        if (!tile.isLowestControllerInColumn()) {
            return;
        }

        BlockPos anchor = tile.func_174877_v();
        // Only X and Z of the platform centre are used; each box's vertical range comes from its
        // stop.
        double cx = tile.getPlatformCenter(anchor).field_72450_a;
        double cz = tile.getPlatformCenter(anchor).field_72449_c;
        // Half-width 0.75 gives a 1.5-block footprint: a centre X of 10.5 spans 9.75 to 11.25. The
        // height 2.5 turns a stop at y 64 into 64 to 66.5.
        double half = 0.75;
        double height = 2.5;
        // Computed once from fixed arguments and used for every box instead of combinedLight.
        int light = LightTexture.func_228451_a_(15, 0);

        List<Integer> stops = tile.getDisplayStops();
        for (int y : stops) {
            AxisAlignedBB box = new AxisAlignedBB(
                cx - half, y, cz - half,
                cx + half, y + height, cz + half
            );
            ElevatorGhostFieldRenderer.renderBox(box, matrixStack, buffer, light, overlay, false);
        }

        if (ElevatorStopPlacementClient.isPlacing(tile)) {
            int previewY = ElevatorStopPlacementClient.getPreviewPlatformMinY();
            // A negative preview Y means there is no preview position, so nothing extra is drawn.
            if (previewY >= 0) {
                AxisAlignedBB preview = new AxisAlignedBB(
                    cx - half, previewY, cz - half,
                    cx + half, previewY + height, cz + half
                );
                ElevatorGhostFieldRenderer.renderBox(preview, matrixStack, buffer, light, overlay, true);
            }
        }
    }

    @Override
    public boolean func_188185_a(ElevatorTileEntity tile) {
        return true;
    }
}
