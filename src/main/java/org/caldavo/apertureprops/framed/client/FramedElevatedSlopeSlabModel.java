package org.caldavo.apertureprops.framed.client;

import java.util.List;
import java.util.Map;

import net.minecraft.block.BlockState;
import net.minecraft.client.renderer.model.BakedQuad;
import net.minecraft.client.renderer.model.IBakedModel;
import net.minecraft.util.Direction;

import org.caldavo.apertureprops.framed.FramedContent;
import org.caldavo.apertureprops.framed.data.PropertyHolder;

/**
 * A full half slab against the face opposite "up" (UP, or DOWN for a TOP slab) with a slope slab
 * on it that rises to the full height at facing. The face opposite facing keeps the slab half and
 * also becomes the slope; the side faces become trapezoids and the up face adds nothing.
 */
public class FramedElevatedSlopeSlabModel extends FramedBlockModel {
	private final Direction facing;
	private final Direction up;
	
	public FramedElevatedSlopeSlabModel(BlockState state, IBakedModel baseModel) {
		super(state, baseModel);
		facing = state.func_177229_b(PropertyHolder.FACING_HOR);
		up = state.func_177229_b(PropertyHolder.TOP) ? Direction.DOWN : Direction.UP;
	}
	
	@Override
	protected void transformQuad(Map<Direction, List<BakedQuad>> quadMap, BakedQuad quad) {
		Direction face = quad.func_178210_d();
		if (face == facing.func_176734_d()) {
			BakedQuad slabQuad = ModelUtils.duplicateQuad(quad);
			if (BakedQuadTransformer.createVerticalSideQuad(slabQuad, up, 0.5f)) {
				quadMap.get(face).add(slabQuad);
			}
			BakedQuad slopeQuad = ModelUtils.duplicateQuad(quad);
			BakedQuadTransformer.createSlopeQuad(slopeQuad, facing, up, 0.5f, 1, 0, 1);
			quadMap.get(null).add(slopeQuad);
		} else if (face.func_176740_k() != facing.func_176740_k() && face.func_176740_k() != Direction.Axis.Y) {
			// Full height at facing, half height at the other end.
			BakedQuad sideQuad = ModelUtils.duplicateQuad(quad);
			if (BakedQuadTransformer.cutQuad(sideQuad, up, facing.func_176734_d(), 1, 0.5f)) {
				quadMap.get(face).add(sideQuad);
			}
		}
	}
	
	/**
	 * The item model uses the default state turned to face SOUTH.
	 */
	public static BlockState itemSource() {
		return FramedContent.blockFramedElevatedSlopeSlab.get().func_176223_P()
				.func_206870_a(PropertyHolder.FACING_HOR, Direction.SOUTH);
	}
}
