/*
 * Draws a flip panel's block model from its tile entity so the model can rotate during a flip. The
 * model is drawn in the powered state the animation started from, not the block's current one.
 * While animating, it turns by an angle proportional to progress about a pivot set back from the
 * facing side, and the current powered value sets the direction. The block-colour tint at the
 * tile's position is split into RGB and applied to the model. The transform is bracketed so it
 * only affects this draw.
 */
package org.caldavo.apertureprops.client.render;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.block.BlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockRendererDispatcher;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderTypeLookup;
import net.minecraft.client.renderer.model.IBakedModel;
import net.minecraft.client.renderer.tileentity.TileEntityRenderer;
import net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher;
import net.minecraft.state.Property;
import net.minecraft.util.Direction;
import net.minecraft.util.math.vector.Vector3f;
import net.minecraftforge.client.model.data.EmptyModelData;

import org.caldavo.apertureprops.block.FlipPanelBlock;
import org.caldavo.apertureprops.tile.FlipPanelTileEntity;

public class FlipPanelTileEntityRenderer extends TileEntityRenderer<FlipPanelTileEntity> {

    public FlipPanelTileEntityRenderer(TileEntityRendererDispatcher dispatcher) {
        super(dispatcher);
    }

    @Override
    public void func_225616_a_(FlipPanelTileEntity tile, float partialTicks, MatrixStack matrixStack, IRenderTypeBuffer buffer, int combinedLight, int combinedOverlay) {
        BlockState state = tile.func_195044_w();
        if (!(state.func_177230_c() instanceof FlipPanelBlock)) {
            return;
        }

        // currentPowered only sets the rotation direction. renderPowered is the state that gets
        // drawn, so the panel keeps its starting look while it turns.
        boolean currentPowered = (Boolean) state.func_177229_b((Property) FlipPanelBlock.POWERED);
        boolean renderPowered = tile.getAnimationStartPowered();
        BlockState renderState = (BlockState) state.func_206870_a((Property) FlipPanelBlock.POWERED, renderPowered);
        Direction facing = (Direction) state.func_177229_b((Property) FlipPanelBlock.FACING);

        // This call and the one after rendering bracket the animation transform, so the transform
        // does not carry over into later draws.
        matrixStack.func_227860_a_();
        if (tile.isAnimating()) {
            applyFlipAnimation(matrixStack, facing, currentPowered, tile.getAnimationProgress(partialTicks));
        }

        renderBlockModel(tile, renderState, matrixStack, buffer, combinedLight, combinedOverlay);
        matrixStack.func_227865_b_();
    }

    private static void renderBlockModel(FlipPanelTileEntity tile, BlockState state, MatrixStack matrixStack, IRenderTypeBuffer buffer, int combinedLight, int combinedOverlay) {
        Minecraft minecraft = Minecraft.func_71410_x();
        BlockRendererDispatcher dispatcher = minecraft.func_175602_ab();
        IBakedModel model = dispatcher.func_184389_a(state);
        // Tint index 0. The packed colour is split into channels, e.g. 0x48B518 gives red 72/255 ≈
        // 0.282, green 181/255 ≈ 0.710 and blue 24/255 ≈ 0.094.
        int color = minecraft.func_184125_al().func_228054_a_(state, tile.func_145831_w(), tile.func_174877_v(), 0);
        float red = ((color >> 16) & 0xFF) / 255.0F;
        float green = ((color >> 8) & 0xFF) / 255.0F;
        float blue = (color & 0xFF) / 255.0F;

        // The buffer's render type is looked up from the drawn state. EmptyModelData supplies no
        // extra model data.
        dispatcher.func_175019_b().renderModel(
                matrixStack.func_227866_c_(),
                buffer.getBuffer(RenderTypeLookup.func_239220_a_(state, false)),
                state,
                model,
                red,
                green,
                blue,
                combinedLight,
                combinedOverlay,
                EmptyModelData.INSTANCE
        );
    }

    private static void applyFlipAnimation(MatrixStack matrixStack, Direction facing, boolean poweringOn, float progress) {
        // Powering on gives a negative angle, powering off a positive one. For example, progress
        // 0.5 gives −90° when powering on and +90° when powering off.
        float angle = progress * (poweringOn ? -180.0F : 180.0F);
        float px = 0.5F;
        float py = 0.5F;
        float pz = 0.5F;

        // The pivot sits at 0.15625 along the facing axis from that side, and 0.84375 = 1 −
        // 0.15625 for the opposite sides. The other coordinates stay 0.5, so NORTH pivots at (0.5,
        // 0.5, 0.15625).
        switch (facing) {
            case NORTH:
                pz = 0.15625F;
                break;
            case SOUTH:
                pz = 0.84375F;
                break;
            case WEST:
                px = 0.15625F;
                break;
            case EAST:
                px = 0.84375F;
                break;
            case DOWN:
                py = 0.15625F;
                break;
            case UP:
                py = 0.84375F;
                break;
            default:
                break;
        }

        // Moving to the pivot, rotating, then moving back makes the rotation turn around the pivot
        // instead of the block's corner.
        matrixStack.func_227861_a_(px, py, pz);
        // A property of the facing's axis picks one of two fixed rotation axes. Apart from this
        // choice, the facing does not change the axis.
        if (facing.func_176740_k().func_200128_b()) {
            matrixStack.func_227863_a_(Vector3f.field_229179_b_.func_229187_a_(angle));
        } else {
            matrixStack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(angle));
        }
        matrixStack.func_227861_a_(-px, -py, -pz);
    }
}
