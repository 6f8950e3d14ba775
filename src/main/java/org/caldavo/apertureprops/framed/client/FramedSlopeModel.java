package org.caldavo.apertureprops.framed.client;

import java.util.List;
import java.util.Map;

import net.minecraft.block.BlockState;
import net.minecraft.client.renderer.model.BakedQuad;
import net.minecraft.client.renderer.model.IBakedModel;
import net.minecraft.util.Direction;

import org.caldavo.apertureprops.framed.FramedContent;
import org.caldavo.apertureprops.framed.data.PropertyHolder;
import org.caldavo.apertureprops.framed.data.SlopeType;

/**
 * The 45 degree slope. The full faces are facing and the face opposite "up", where up is UP for a
 * BOTTOM slope, DOWN for a TOP slope and clockwise of facing for a HORIZONTAL one. The face
 * opposite facing becomes the slope, the two faces on the third axis become triangles, and the up
 * face adds nothing.
 */
public class FramedSlopeModel extends FramedBlockModel {
	private final Direction facing;
	private final Direction up;
	
	public FramedSlopeModel(BlockState state, IBakedModel baseModel) {
		super(state, baseModel);
		facing = state.func_177229_b(PropertyHolder.FACING_HOR);
		SlopeType type = state.func_177229_b(PropertyHolder.SLOPE_TYPE);
		up = type == SlopeType.BOTTOM ? Direction.UP : type == SlopeType.TOP ? Direction.DOWN : facing.func_176746_e();
	}
	
	@Override
	protected void transformQuad(Map<Direction, List<BakedQuad>> quadMap, BakedQuad quad) {
		Direction face = quad.func_178210_d();
		if (face == facing.func_176734_d()) {
			BakedQuad slopeQuad = ModelUtils.duplicateQuad(quad);
			BakedQuadTransformer.createSlopeQuad(slopeQuad, facing, up, 0, 1, 0, 1);
			quadMap.get(null).add(slopeQuad);
		} else if (face.func_176740_k() != facing.func_176740_k() && face.func_176740_k() != up.func_176740_k()) {
			// Full along facing at the face opposite up, nothing at the up face.
			BakedQuad triQuad = ModelUtils.duplicateQuad(quad);
			if (BakedQuadTransformer.cutQuad(triQuad, up, facing.func_176734_d(), 1, 0)) {
				quadMap.get(face).add(triQuad);
			}
		}
	}
	
	/**
	 * The item model uses the default state turned to face SOUTH.
	 */
	public static BlockState itemSource() {
		return FramedContent.blockFramedSlope.get().func_176223_P()
				.func_206870_a(PropertyHolder.FACING_HOR, Direction.SOUTH);
	}
}
