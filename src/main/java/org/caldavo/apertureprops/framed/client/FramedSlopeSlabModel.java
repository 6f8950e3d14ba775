package org.caldavo.apertureprops.framed.client;

import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.block.BlockState;
import net.minecraft.client.renderer.model.BakedQuad;
import net.minecraft.client.renderer.model.IBakedModel;
import net.minecraft.util.Direction;

import org.caldavo.apertureprops.framed.data.PropertyHolder;

/**
 * The half-height slope. It is built against the block face opposite "up" (UP, or DOWN for a TOP
 * slab): full there, half high at facing and nothing at the face opposite facing, which becomes the
 * slope. When that puts it in the wrong half, everything moves half a block along up.
 */
public class FramedSlopeSlabModel extends FramedBlockModel {
	private final Direction facing;
	private final Direction up;
	/** True when the slab built against the face opposite up belongs in the other half. */
	private final boolean shift;
	
	public FramedSlopeSlabModel(BlockState state, IBakedModel baseModel) {
		super(state, baseModel);
		facing = state.func_177229_b(PropertyHolder.FACING_HOR);
		boolean top = state.func_177229_b(PropertyHolder.TOP);
		up = top ? Direction.DOWN : Direction.UP;
		shift = top != state.func_177229_b(PropertyHolder.TOP_HALF);
	}
	
	@Override
	protected void transformQuad(Map<Direction, List<BakedQuad>> quadMap, BakedQuad quad) {
		Direction face = quad.func_178210_d();
		BakedQuad copy = ModelUtils.duplicateQuad(quad);
		Direction side = face;
		if (face == up.func_176734_d()) {
			// Moved to the middle of the block, where no neighbour hides it.
			side = null;
		} else if (face == facing) {
			if (!BakedQuadTransformer.createVerticalSideQuad(copy, up, 0.5f)) {
				return;
			}
		} else if (face == facing.func_176734_d()) {
			BakedQuadTransformer.createSlopeQuad(copy, facing, up, 0, 0.5f, 0, 1);
			side = null;
		} else if (face.func_176740_k() != Direction.Axis.Y) {
			if (!BakedQuadTransformer.cutQuad(copy, up, facing.func_176734_d(), 0.5f, 0)) {
				return;
			}
		} else {
			return;
		}
		if (shift) {
			BakedQuadTransformer.offsetQuad(copy, up, 0.5f);
		}
		quadMap.get(side).add(copy);
	}
	
	/** The slope slab has no item; it is only placed as a partner. */
	@Nullable
	public static BlockState itemSource() {
		return null;
	}
}
