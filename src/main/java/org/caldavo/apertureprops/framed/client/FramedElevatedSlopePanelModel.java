/*
 * Builds an elevated slope panel's geometry from the camouflage model's quads, one quad at a time,
 * keyed by its face. The face equal to orientation is cut in half toward the back. The face
 * opposite facing is bent into the slope and filed under the null key. Side faces on the axis that
 * neither facing nor orientation uses become triangles. A quad whose face matches none of these
 * adds nothing here.
 */
package org.caldavo.apertureprops.framed.client;

import java.util.List;
import java.util.Map;

import net.minecraft.block.BlockState;
import net.minecraft.client.renderer.model.BakedQuad;
import net.minecraft.client.renderer.model.IBakedModel;
import net.minecraft.util.Direction;

import org.caldavo.apertureprops.framed.FramedContent;
import org.caldavo.apertureprops.framed.data.PropertyHolder;
import org.caldavo.apertureprops.framed.data.Rotation;
import org.caldavo.apertureprops.framed.util.Utils;

public class FramedElevatedSlopePanelModel extends FramedBlockModel {
	private final Direction facing;
	private final Rotation rotation;
	private final Direction orientation;

	public FramedElevatedSlopePanelModel(BlockState state, IBakedModel baseModel) {
		super(state, baseModel);
		facing = state.func_177229_b(PropertyHolder.FACING_HOR);
		rotation = state.func_177229_b(PropertyHolder.ROTATION);
		// orientation combines rotation and facing once per state, and every quad is tested
		// against it.
		orientation = rotation.withFacing(facing);
	}

	@Override
	protected void transformQuad(Map<Direction, List<BakedQuad>> quadMap, BakedQuad quad) {
		Direction face = quad.func_178210_d();
		boolean yAxis = Utils.isY(orientation);
		if(face == orientation) {
			Direction cutDir = facing.func_176734_d();
			BakedQuad slabQuad = ModelUtils.duplicateQuad(quad);
			// Cut at 0.5 from the side opposite facing, using the top/bottom helper when
			// orientation is on the Y axis and the side helper otherwise. The quad is added only
			// if the helper returns true.
			if((yAxis && BakedQuadTransformer.createTopBottomQuad(slabQuad, cutDir, 0.5f))
					|| (!yAxis && BakedQuadTransformer.createVerticalSideQuad(slabQuad, cutDir, 0.5f))) {
				quadMap.get(face).add(slabQuad);
			}
		} else if(face == facing.func_176734_d()) {
			BakedQuad slopeQuad = FramedSlopePanelModel.createSlope(quad, facing, orientation);
			// Filed under the null key because the slope face lies on no block side.
			quadMap.get(null).add(slopeQuad);
		} else if(face.func_176740_k() != facing.func_176740_k() && face.func_176740_k() != orientation.func_176740_k()) {
			BakedQuad triQuad = ModelUtils.duplicateQuad(quad);
			if(yAxis) {
				if(BakedQuadTransformer.createVerticalSideTriangleQuad(
						triQuad, face == facing.func_176746_e(), rotation == Rotation.DOWN, 1, 0.5f)) {
					quadMap.get(face).add(triQuad);
				}
			}
			else {
				if(BakedQuadTransformer.createTopBottomTriangleQuad(
						triQuad, facing.func_176734_d(), rotation == Rotation.RIGHT, 1, 0.5f)) {
					quadMap.get(face).add(triQuad);
				}
			}
		}
	}
	
	/**
	 * Default state facing SOUTH; FramedClient uses this state's model as the inventory model.
	 */
	public static BlockState itemSource() {
		return FramedContent.blockFramedElevatedSlopePanel.get().func_176223_P()
				.func_206870_a(PropertyHolder.FACING_HOR, Direction.SOUTH);
	}
}
