/*
 * Draws the crusher tile with a bbmodel, placed and turned to match the block's facing and slid
 * along that facing by the tile's current movement. The render method picks the facing, applies a
 * fixed per-facing offset from the three offset lookups, then the movement shift, then a
 * pivot-and-rotate step. Finally it lets the shared model pose itself for this tile before
 * drawing. All transforms sit inside one push/pop pair, so the caller's matrix stack is left
 * unchanged.
 */
package org.caldavo.apertureprops.client.render;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.tileentity.TileEntityRenderer;
import net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher;
import net.minecraft.state.Property;
import net.minecraft.util.Direction;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.vector.Vector3f;

import org.caldavo.apertureprops.block.CrusherBlock;
import org.caldavo.apertureprops.client.CrusherModel;
import org.caldavo.apertureprops.tile.CrusherTileEntity;

public class CrusherTileEntityRenderer extends TileEntityRenderer<CrusherTileEntity> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("apertureprops", "textures/entity/crusher.png");

    private static final String MODEL = "/assets/apertureprops/models/entity/crusher.bbmodel";

    // Per-facing translation offsets, in blocks.
    private static final double DEPTH_ALIGNMENT_OFFSET_BLOCKS = 0.6875D;
    /**
     * Each facing has its own x, y and z shift, read through getXOffset, getYOffset and
     * getZOffset; the four horizontal facings share this y value.
     */
    private static final double HORIZONTAL_MODEL_Y_OFFSET_BLOCKS = 0.0625D;
    private static final double UP_X_OFFSET_BLOCKS = 1.0D;
    private static final double UP_Y_OFFSET_BLOCKS = -2.3125D;
    private static final double UP_Z_OFFSET_BLOCKS = -0.0625D;
    private static final double DOWN_X_OFFSET_BLOCKS = 1.0D;
    private static final double DOWN_Y_OFFSET_BLOCKS = 0.3125D;
    private static final double DOWN_Z_OFFSET_BLOCKS = 1.0625D;
    private static final double NORTH_X_OFFSET_BLOCKS = 0.0D;
    private static final double NORTH_Y_OFFSET_BLOCKS = HORIZONTAL_MODEL_Y_OFFSET_BLOCKS;
    private static final double NORTH_Z_OFFSET_BLOCKS = 1.3125D;
    private static final double EAST_X_OFFSET_BLOCKS = -1.3125D;
    private static final double EAST_Y_OFFSET_BLOCKS = HORIZONTAL_MODEL_Y_OFFSET_BLOCKS;
    private static final double EAST_Z_OFFSET_BLOCKS = 0.0D;
    private static final double WEST_X_OFFSET_BLOCKS = 1.3125D;
    private static final double WEST_Y_OFFSET_BLOCKS = HORIZONTAL_MODEL_Y_OFFSET_BLOCKS;
    private static final double WEST_Z_OFFSET_BLOCKS = 1.0D;
    private static final double SOUTH_X_OFFSET_BLOCKS = 1.0D;
    private static final double SOUTH_Y_OFFSET_BLOCKS = HORIZONTAL_MODEL_Y_OFFSET_BLOCKS;
    private static final double SOUTH_Z_OFFSET_BLOCKS = -1.3125D;

    /**
     * One model instance serves every crusher this renderer draws, so its per-tile state has to be
     * set right before each draw.
     */
    private final CrusherModel model = new CrusherModel(MODEL, 0.0625F, 0F, 0F, 0F);

    public CrusherTileEntityRenderer(TileEntityRendererDispatcher dispatcher) {
        super(dispatcher);
    }

    @Override
    public void func_225616_a_(CrusherTileEntity tile, float partialTicks, MatrixStack matrixStack,
                               IRenderTypeBuffer buffer, int combinedLight, int combinedOverlay) {
        // A tile whose block state is not a crusher falls back to DOWN and uses the DOWN offsets
        // and rotation.
        Direction facing = tile.func_195044_w().func_177230_c() instanceof CrusherBlock
            ? tile.func_195044_w().func_177229_b(CrusherBlock.FACING)
            : Direction.DOWN;

        matrixStack.func_227860_a_();
        matrixStack.func_227861_a_(
            getXOffset(facing),
            getYOffset(facing),
            getZOffset(facing)
        );
        // Shifts by the movement distance along the facing's unit step, after the fixed offset and
        // before any rotation, so the slide follows the world axes.
        translateAlongFacing(
            matrixStack,
            facing,
            tile.getCrusherRenderMovementBlocks(partialTicks)
        );

        // Re-center the model for rotation, then flip 180 degrees around Y.
        matrixStack.func_227861_a_(0.5D, 1.5D, 0.5D);
        // The up and back shifts differ by one block. A model point p ends at (0.5, 1.5, 0.5) +
        // R(p − (0.5, 0.5, 0.5)), so the model turns about its own point (0.5, 0.5, 0.5), which
        // lands one block above the centre of the already-offset frame.
        rotateForFacing(matrixStack, facing);
        matrixStack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(180F));
        matrixStack.func_227861_a_(-0.5D, -0.5D, -0.5D);

        IVertexBuilder builder = buffer.getBuffer(RenderType.func_239267_e_(TEXTURE));
        // Must come before the draw call so the shared model shows this tile's state at this
        // partial tick.
        model.configureForTile(tile, partialTicks);
        model.func_225598_a_(matrixStack, builder, combinedLight, combinedOverlay, 1.0F, 1.0F, 1.0F, 1.0F);

        matrixStack.func_227865_b_();
    }

    /**
     * Returning true keeps the tile drawn even when its block is out of view, which matters here
     * because the offsets and movement can place the model outside the tile's own block.
     */
    @Override
    public boolean func_188185_a(CrusherTileEntity tile) {
        return true;
    }

    /**
     * For example, EAST gives x = −1.3125; together with getYOffset and getZOffset, its fixed
     * shift is (−1.3125, 0.0625, 0).
     */
    private static double getXOffset(Direction facing) {
        switch (facing) {
            case UP: return UP_X_OFFSET_BLOCKS;
            case DOWN: return DOWN_X_OFFSET_BLOCKS;
            case NORTH: return NORTH_X_OFFSET_BLOCKS;
            case EAST: return EAST_X_OFFSET_BLOCKS;
            case WEST: return WEST_X_OFFSET_BLOCKS;
            case SOUTH: return SOUTH_X_OFFSET_BLOCKS;
            default: return 0.0D;
        }
    }

    private static double getYOffset(Direction facing) {
        switch (facing) {
            case UP: return UP_Y_OFFSET_BLOCKS;
            case DOWN: return DOWN_Y_OFFSET_BLOCKS;
            case NORTH: return NORTH_Y_OFFSET_BLOCKS;
            case EAST: return EAST_Y_OFFSET_BLOCKS;
            case WEST: return WEST_Y_OFFSET_BLOCKS;
            case SOUTH: return SOUTH_Y_OFFSET_BLOCKS;
            default: return 0.0D;
        }
    }

    private static double getZOffset(Direction facing) {
        switch (facing) {
            case UP: return UP_Z_OFFSET_BLOCKS;
            case DOWN: return DOWN_Z_OFFSET_BLOCKS;
            case NORTH: return NORTH_Z_OFFSET_BLOCKS;
            case EAST: return EAST_Z_OFFSET_BLOCKS;
            case WEST: return WEST_Z_OFFSET_BLOCKS;
            case SOUTH: return SOUTH_Z_OFFSET_BLOCKS;
            default: return 0.0D;
        }
    }

    /**
     * Each axis step of the facing is −1, 0 or 1, so EAST with 0.25 blocks moves (0.25, 0, 0).
     */
    private static void translateAlongFacing(MatrixStack matrixStack, Direction facing, double blocks) {
        matrixStack.func_227861_a_(
            facing.func_82601_c() * blocks,
            facing.func_96559_d() * blocks,
            facing.func_82599_e() * blocks
        );
    }

    /**
     * SOUTH has no case and falls to default, keeping the unrotated orientation before the fixed
     * 180-degree Y turn. UP and DOWN tip the model a quarter turn about X, in opposite senses.
     */
    private static void rotateForFacing(MatrixStack matrixStack, Direction facing) {
        switch (facing) {
            case UP:
                matrixStack.func_227863_a_(Vector3f.field_229179_b_.func_229187_a_(-90F));
                break;
            case DOWN:
                matrixStack.func_227863_a_(Vector3f.field_229179_b_.func_229187_a_(90F));
                break;
            case NORTH:
                matrixStack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(180F));
                break;
            case EAST:
                matrixStack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(90F));
                break;
            case WEST:
                matrixStack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(-90F));
                break;
            default:
                break;
        }
    }
}
