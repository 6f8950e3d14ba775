package org.caldavo.apertureprops.framed.client;

import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.block.BlockState;
import net.minecraft.client.renderer.model.BakedQuad;
import net.minecraft.client.renderer.model.IBakedModel;
import net.minecraft.util.Direction;

import org.caldavo.apertureprops.framed.data.PropertyHolder;
import org.caldavo.apertureprops.framed.data.Rotation;

/**
 * The half-depth slope panel: half a block deep at the face opposite the orientation, tapering to
 * nothing at the orientation face. It lies in the half at facing, or with FRONT in the other half.
 * The face opposite facing becomes the slope, the face opposite the orientation keeps its half,
 * the faces on the third axis become triangles and the orientation face adds nothing.
 */
public class FramedSlopePanelModel extends FramedBlockModel {
	private final Direction facing;
	private final Direction orientation;
	private final boolean front;
	
	public FramedSlopePanelModel(BlockState state, IBakedModel baseModel) {
		super(state, baseModel);
		facing = state.func_177229_b(PropertyHolder.FACING_HOR);
		Rotation rotation = state.func_177229_b(PropertyHolder.ROTATION);
		orientation = rotation.withFacing(facing);
		front = state.func_177229_b(PropertyHolder.FRONT);
	}
	
	@Override
	protected void transformQuad(Map<Direction, List<BakedQuad>> quadMap, BakedQuad quad) {
		Direction face = quad.func_178210_d();
		Direction back = facing.func_176734_d();
		if (face == facing) {
			// Only a FRONT panel gets here: its back lies in the middle of the block.
			BakedQuad backQuad = ModelUtils.duplicateQuad(quad);
			BakedQuadTransformer.offsetQuad(backQuad, back, 0.5f);
			quadMap.get(null).add(backQuad);
		} else if (face == back) {
			BakedQuad slopeQuad = createSlope(quad, facing, orientation);
			if (!front) {
				BakedQuadTransformer.offsetQuad(slopeQuad, facing, 0.5f);
			}
			quadMap.get(null).add(slopeQuad);
		} else if (face == orientation.func_176734_d()) {
			BakedQuad halfQuad = ModelUtils.duplicateQuad(quad);
			Direction cutDir = front ? facing : back;
			if (BakedQuadTransformer.cutQuad(halfQuad, cutDir, cutDir, 0.5f, 0.5f)) {
				quadMap.get(face).add(halfQuad);
			}
		} else if (face.func_176740_k() != facing.func_176740_k() && face.func_176740_k() != orientation.func_176740_k()) {
			// Half deep from facing at the face opposite the orientation, nothing at the other end.
			BakedQuad triQuad = ModelUtils.duplicateQuad(quad);
			if (BakedQuadTransformer.cutQuad(triQuad, back, orientation, 0.5f, 0)) {
				if (front) {
					BakedQuadTransformer.offsetQuad(triQuad, back, 0.5f);
				}
				quadMap.get(face).add(triQuad);
			}
		}
	}
	
	/**
	 * A copy of a quad of the face opposite facing, leant into the slope of a panel in the half
	 * away from facing: it stays at the face opposite the orientation and reaches the middle of
	 * the block at the orientation face.
	 */
	public static BakedQuad createSlope(BakedQuad quad, Direction facing, Direction orientation) {
		BakedQuad slopeQuad = ModelUtils.duplicateQuad(quad);
		BakedQuadTransformer.createSlopeQuad(slopeQuad, facing, orientation, 0, 1, 0, 0.5f);
		return slopeQuad;
	}
	
	/** The slope panel has no item; it is only placed as a partner. */
	@Nullable
	public static BlockState itemSource() {
		return null;
	}
}
