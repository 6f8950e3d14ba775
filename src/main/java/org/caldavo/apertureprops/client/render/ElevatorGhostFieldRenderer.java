/*
 * Draws a box-shaped trigger field around an elevator's range: one quad per block cell on each of
 * the six faces, each paired with a second quad facing back in. renderBox makes sure the shared
 * baked model has its quads, then sweeps each pair of opposite faces. renderQuad translates to one
 * cell and adds the model's quad for a given direction and sprite to the translucent buffer.
 */
package org.caldavo.apertureprops.client.render;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.util.Direction;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.AxisAlignedBB;
import net.portalmod.common.sorted.trigger.TriggerFieldBakedModel;

/**
 * Renders the elevator range as trigger-field quads, with an outward and an
 * inward face for each block cell on every side of the box.
 */
public final class ElevatorGhostFieldRenderer {
    
    private static final ResourceLocation GHOST_OUTSIDE = new ResourceLocation("portalmod", "block/trigger_field_players_outside");
    private static final ResourceLocation GHOST_INSIDE = new ResourceLocation("portalmod", "block/trigger_field_players_inside");
    
    /**
     * A single baked model is shared by every call; renderQuad only reads quads from it, keyed by
     * direction and sprite.
     */
    private static final TriggerFieldBakedModel MODEL = new TriggerFieldBakedModel();
            
    private ElevatorGhostFieldRenderer() {
    }
    
    public static void renderBox(AxisAlignedBB box, MatrixStack matrices, IRenderTypeBuffer buffers, int light, int packedOverlay, boolean preview) {
        // Called on every render so the quads exist before the loops below read them.
        MODEL.bakeQuadsOnce();
        
        // In preview, both sides use the inside sprite; otherwise the outward side uses the
        // outside sprite.
        ResourceLocation outSpr = preview ? GHOST_INSIDE : GHOST_OUTSIDE;
        ResourceLocation inSpr = GHOST_INSIDE;
        
        float minX = (float) box.field_72340_a;
        float minY = (float) box.field_72338_b;
        float minZ = (float) box.field_72339_c;
        float maxX = (float) box.field_72336_d;
        float maxY = (float) box.field_72337_e;
        float maxZ = (float) box.field_72334_f;
        
        // X Sides
        for (float y = minY; y < maxY; y++) {
            // The counters step by whole blocks from the minimum, so a fractional size rounds up:
            // minY 0 and maxY 2.5 give rows at 0, 1 and 2, and the last row reaches past the box.
            // If max is not above min on an axis, that face pair draws nothing.
            for (float z = minZ; z < maxZ; z++) {
                renderQuad(buffers, matrices, light, packedOverlay, minX, y, z, Direction.WEST, outSpr, false);
                // The inner quad goes in the neighbouring cell one block outside the box, facing
                // back toward it.
                renderQuad(buffers, matrices, light, packedOverlay, minX - 1, y, z, Direction.EAST, inSpr, true);
                
                // On the far face, max − 1 is the last cell inside the box and takes the outward
                // quad; max itself takes the inner one.
                renderQuad(buffers, matrices, light, packedOverlay, maxX - 1, y, z, Direction.EAST, outSpr, false);
                renderQuad(buffers, matrices, light, packedOverlay, maxX, y, z, Direction.WEST, inSpr, true);
            }
        }
        
        // Y Sides
        for (float z = minZ; z < maxZ; z++) {
            for (float x = minX; x < maxX; x++) {
                renderQuad(buffers, matrices, light, packedOverlay, x, minY, z, Direction.DOWN, outSpr, false);
                renderQuad(buffers, matrices, light, packedOverlay, x, minY - 1, z, Direction.UP, inSpr, true);
                
                renderQuad(buffers, matrices, light, packedOverlay, x, maxY - 1, z, Direction.UP, outSpr, false);
                renderQuad(buffers, matrices, light, packedOverlay, x, maxY, z, Direction.DOWN, inSpr, true);
            }
        }
        
        // Z Sides
        for (float y = minY; y < maxY; y++) {
            for (float x = minX; x < maxX; x++) {
                renderQuad(buffers, matrices, light, packedOverlay, x, y, minZ, Direction.NORTH, outSpr, false);
                renderQuad(buffers, matrices, light, packedOverlay, x, y, minZ - 1, Direction.SOUTH, inSpr, true);
                
                renderQuad(buffers, matrices, light, packedOverlay, x, y, maxZ - 1, Direction.SOUTH, outSpr, false);
                renderQuad(buffers, matrices, light, packedOverlay, x, y, maxZ, Direction.NORTH, inSpr, true);
            }
        }
    }
    
    private static void renderQuad(IRenderTypeBuffer buffers, MatrixStack matrices, int light, int packedOverlay,
                                    float x, float y, float z, Direction dir, ResourceLocation sprite, boolean inside) {
        matrices.func_227860_a_();
        // Moves the origin to this cell's corner, so the quad taken from the model is placed at
        // that cell.
        matrices.func_227861_a_(x, y, z);
        
        MatrixStack.Entry pose = matrices.func_227866_c_();
        // The buffer is fetched once for every quad drawn.
        IVertexBuilder builder = buffers.getBuffer(RenderType.func_239269_g_()); // translucent
        
        // A tint of 1, 1, 1 keeps the sprite's own colours; light and overlay pass through
        // unchanged from renderBox.
        builder.func_227889_a_(pose, MODEL.getQuad(dir, sprite), 1f, 1f, 1f, light, packedOverlay);
        
        matrices.func_227865_b_();
    }
}
