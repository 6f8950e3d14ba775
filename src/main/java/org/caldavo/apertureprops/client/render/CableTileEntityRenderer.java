/*
 * Draws each cable that a cable tile lists as a connection, as a sagging strip running from an
 * attachment point on this block to one on the target block. The render entry returns at once when
 * there are no connections, and it chooses one of the two tiles to draw each shared cable. It
 * hands each chosen pair to renderCable, which works out both ends in block-local coordinates,
 * bends the line down along a sine curve and emits two crossed ribbons per segment through
 * addVert.
 */
package org.caldavo.apertureprops.client.render;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.block.BlockState;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.tileentity.TileEntityRenderer;
import net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher;
import net.minecraft.state.Property;
import net.minecraft.util.Direction;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.math.vector.Vector3d;

import org.caldavo.apertureprops.block.CableBoxBlock;
import org.caldavo.apertureprops.block.HangingLightBlock;
import org.caldavo.apertureprops.block.MountedLeverBlock;
import org.caldavo.apertureprops.block.SpotLightBlock;
import org.caldavo.apertureprops.tile.CableTileEntity;

/**
 * Renders the cable connections of a CableTileEntity as quads.
 * Each connection is drawn only from the tile whose position has the lower hash code, with equal
 * hash codes settled by position order.
 */
public class CableTileEntityRenderer extends TileEntityRenderer<CableTileEntity> {
    public CableTileEntityRenderer(TileEntityRendererDispatcher dispatcher) {
        super(dispatcher);
    }

    @Override
    public void func_225616_a_(CableTileEntity te, float partialTicks, MatrixStack matrixStack,
                               IRenderTypeBuffer bufferSource, int combinedLight, int combinedOverlay) {
        // Returning here means no vertex buffer is fetched when there is nothing to draw.
        if (te.getConnections().isEmpty()) {
            return;
        }
        
        BlockPos pos = te.func_174877_v();
        IVertexBuilder vertexBuilder = bufferSource.getBuffer(RenderType.func_228649_h_());

        // The test compares hash codes first and falls back to position order only on a tie, so
        // for two distinct positions exactly one of the two tiles passes, and a connection stored
        // on both tiles is drawn once.
        for (BlockPos target : te.getConnections()) {
            // Mirror deduplication: draw from the lower key only
            if (pos.hashCode() < target.hashCode()
                    || (pos.hashCode() == target.hashCode() && pos.compareTo(target) < 0)) {
                renderCable(te, target, matrixStack, vertexBuilder, combinedLight);
            }
        }
    }

    /**
     * Everything is computed relative to this tile's position, which is the origin of the matrix
     * stack during tile rendering. The start therefore lies within 0..1 of the origin, and the end
     * is offset by the block distance to the target.
     */
    private void renderCable(CableTileEntity te, BlockPos target, MatrixStack matrix, IVertexBuilder builder, int light) {
        // Pushed here and popped at the end, so the caller gets its matrix stack back unchanged.
        matrix.func_227860_a_();
        
        BlockPos startPos = te.func_174877_v();
        BlockState startState = te.func_195044_w();
        float startX, startY, startZ;
        // Lever and spotlight blocks give their own attachment point as a world position, and
        // subtracting the tile position makes it local.
        if (startState.func_177230_c() instanceof MountedLeverBlock) {
            Vector3d off = MountedLeverBlock.getCableConnectionOffset(startState, startPos);
            startX = (float) (off.field_72450_a - startPos.func_177958_n());
            startY = (float) (off.field_72448_b - startPos.func_177956_o());
            startZ = (float) (off.field_72449_c - startPos.func_177952_p());
        } else if (startState.func_177230_c() instanceof SpotLightBlock) {
            Vector3d off = SpotLightBlock.getCableConnectionOffset(startState, startPos);
            startX = (float) (off.field_72450_a - startPos.func_177958_n());
            startY = (float) (off.field_72448_b - startPos.func_177956_o());
            startZ = (float) (off.field_72449_c - startPos.func_177952_p());
        } else if (startState.func_177230_c() instanceof HangingLightBlock) {
            // Each coordinate minus itself is zero, so a hanging light attaches at the horizontal
            // centre of the block, 9/16 of a block up.
            startX = (startPos.func_177958_n() - startPos.func_177958_n()) + 0.5f;
            startY = (startPos.func_177956_o() - startPos.func_177956_o()) + 9f/16f;
            startZ = (startPos.func_177952_p() - startPos.func_177952_p()) + 0.5f;
        } else {
            // Any other block starts from the centre at 0.23 up and is then pushed 0.37 toward the
            // side opposite its facing; for NORTH the point ends at z = 0.5 + 0.37 = 0.87. A block
            // without FACING counts as NORTH, and a facing outside the four horizontal ones leaves
            // the point centred.
            startX = (startPos.func_177958_n() - startPos.func_177958_n()) + 0.5f;
            startY = (startPos.func_177956_o() - startPos.func_177956_o()) + 0.23f;
            startZ = (startPos.func_177952_p() - startPos.func_177952_p()) + 0.5f;

            Direction myDir = startState.func_235901_b_(CableBoxBlock.FACING) ? startState.func_177229_b(CableBoxBlock.FACING) : Direction.NORTH;
            float off = 0.37f;
            if (myDir == Direction.NORTH) startZ += off;
            else if (myDir == Direction.SOUTH) startZ -= off;
            else if (myDir == Direction.WEST) startX += off;
            else if (myDir == Direction.EAST) startX -= off;
        }

        // The target is read from the world on every frame, so the end point follows whatever
        // block now stands at the connected position.
        BlockState targetState = te.func_145831_w().func_180495_p(target);
        float endX, endY, endZ;
        if (targetState.func_177230_c() instanceof MountedLeverBlock) {
            Vector3d off = MountedLeverBlock.getCableConnectionOffset(targetState, target);
            // Unlike the start, the end is made local by subtracting this tile's position rather
            // than the target's, which carries the whole block distance into the coordinates.
            endX = (float) (off.field_72450_a - startPos.func_177958_n());
            endY = (float) (off.field_72448_b - startPos.func_177956_o());
            endZ = (float) (off.field_72449_c - startPos.func_177952_p());
        } else if (targetState.func_177230_c() instanceof HangingLightBlock) {
            endX = (target.func_177958_n() - startPos.func_177958_n()) + 0.5f;
            endY = (target.func_177956_o() - startPos.func_177956_o()) + 9f/16f;
            endZ = (target.func_177952_p() - startPos.func_177952_p()) + 0.5f;
        } else if (targetState.func_177230_c() instanceof SpotLightBlock) {
            Vector3d off = SpotLightBlock.getCableConnectionOffset(targetState, target);
            endX = (float) (off.field_72450_a - startPos.func_177958_n());
            endY = (float) (off.field_72448_b - startPos.func_177956_o());
            endZ = (float) (off.field_72449_c - startPos.func_177952_p());
        } else {
            // Mirrors the start rule for a plain target: 0.23 up from the centre, shifted 0.37
            // away from its facing.
            endX = (target.func_177958_n() - startPos.func_177958_n()) + 0.5f;
            endY = (target.func_177956_o() - startPos.func_177956_o()) + 0.23f;
            endZ = (target.func_177952_p() - startPos.func_177952_p()) + 0.5f;

            Direction targetDir = targetState.func_235901_b_(CableBoxBlock.FACING) ? targetState.func_177229_b(CableBoxBlock.FACING) : Direction.NORTH;
            float off = 0.37f;
            if (targetDir == Direction.NORTH) endZ += off;
            else if (targetDir == Direction.SOUTH) endZ -= off;
            else if (targetDir == Direction.WEST) endX += off;
            else if (targetDir == Direction.EAST) endX -= off;
        }
        
        // The full ribbon width is twice this, 0.09375 of a block.
        float halfWidth = 0.046875f; // 0.75 pixels / 16
        
        // Sag Factor configuration
        int segments = 12;
        // The sag factor is the drop, in blocks, at the middle of the span.
        float maxSag = te.getSagFactor() * -1.0f; // Pull it downwards

        int currentSeg = te.getSegFactor(); // Extra segments added to the base count
        
        // The span is cut into 12 plus the tile's extra count. If that sum is zero or less, the
        // loop body never runs, no cable is drawn, and the divisions below never see zero.
        for (int i = 0; i < segments + currentSeg; i++) {
            float t1 = (float)i / (float)(segments + currentSeg);
            float t2 = (float)(i + 1) / (float)(segments + currentSeg);
            
            // Calculate catenary-like vertical drop
            float sagMult1 = (float) Math.sin(t1 * Math.PI);
            // sin(t·π) is 0 at both ends and 1 at t = 0.5, so the ends stay fixed while the middle
            // drops by the full sag. With 12 segments and a sag factor of 0.5, the point at i = 6
            // sits 0.5 below the straight line.
            float sagMult2 = (float) Math.sin(t2 * Math.PI);
            
            float drop1 = sagMult1 * maxSag;
            float drop2 = sagMult2 * maxSag;
            
            // Interpolation position for segment endpoints
            float x1 = startX + (endX - startX) * t1;
            // Sag is added only to y, on top of the straight-line interpolation between the two
            // ends.
            float y1 = startY + (endY - startY) * t1 + drop1;
            float z1 = startZ + (endZ - startZ) * t1;

            float x2 = startX + (endX - startX) * t2;
            float y2 = startY + (endY - startY) * t2 + drop2;
            float z2 = startZ + (endZ - startZ) * t2;

            // The current top of the stack maps every vertex from tile-local space.
            Matrix4f matrix4f = matrix.func_227866_c_().func_227870_a_();

            // 1. Horizontal Cross (X-axis extension)
            addVert(builder, matrix4f, x1 - halfWidth, y1, z1, light);
            // The first ribbon is widened along the world X axis, with its corners in the order x1
            // minus, x2 minus, x2 plus, x1 plus.
            addVert(builder, matrix4f, x2 - halfWidth, y2, z2, light);
            addVert(builder, matrix4f, x2 + halfWidth, y2, z2, light);
            addVert(builder, matrix4f, x1 + halfWidth, y1, z1, light);
            
            // 2. Vertical Cross (Y-axis extension)
            addVert(builder, matrix4f, x1, y1 - halfWidth, z1, light);
            // The second ribbon is widened along Y, crossing the first at a right angle along the
            // same centre line.
            addVert(builder, matrix4f, x2, y2 - halfWidth, z2, light);
            addVert(builder, matrix4f, x2, y2 + halfWidth, z2, light);
            addVert(builder, matrix4f, x1, y1 + halfWidth, z1, light);
        }
        
        // Pops the entry pushed at the start of this method.
        matrix.func_227865_b_();
    }

    /**
     * Writes one vertex with its position, the fixed cable colour and the packed light, then ends
     * it; only these three elements are written.
     */
    private void addVert(IVertexBuilder builder, Matrix4f matrix, float x, float y, float z, int light) {
        builder.func_227888_a_(matrix, x, y, z)
               .func_225586_a_(15, 18, 25, 255) // Dark grey cable colour
               .func_227886_a_(light)
               .func_181675_d();
    }

    /**
     * Returning true lets the tile be drawn even when its own block is out of view, so a long
     * cable crossing the screen still appears.
     */
    @Override
    public boolean func_188185_a(CableTileEntity te) {
        return true;
    }
}
