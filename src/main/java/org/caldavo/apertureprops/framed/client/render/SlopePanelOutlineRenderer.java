package org.caldavo.apertureprops.framed.client.render;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.block.BlockState;
import net.minecraft.util.math.vector.Vector3f;

import org.caldavo.apertureprops.framed.data.PropertyHolder;
import org.caldavo.apertureprops.framed.data.Rotation;

/**
 * The slope panel: half deep at the bottom, tapering to nothing at the top for rotation UP, in the
 * north half (the south half with FRONT). Other rotations turn it about the north-south axis.
 */
public class SlopePanelOutlineRenderer implements BlockOutlineRenderer.OutlineRender {
	@Override
	public void draw(BlockState state, MatrixStack mstack, IVertexBuilder builder) {
		mstack.func_227860_a_();
		turnToRotation(mstack, state.func_177229_b(PropertyHolder.ROTATION));
		if (state.func_177229_b(PropertyHolder.FRONT)) {
			BlockOutlineRenderer.drawPrism(mstack, builder, 0.5f, 0, 1, 0, 0.5f, 1);
		} else {
			BlockOutlineRenderer.drawPrism(mstack, builder, 0, 0, 0.5f, 0, 0, 1);
		}
		mstack.func_227865_b_();
	}
	
	/** Turns an UP shape to the rotation: facing north, RIGHT points east and LEFT west. */
	static void turnToRotation(MatrixStack mstack, Rotation rotation) {
		float degrees = rotation == Rotation.DOWN ? 180 : rotation == Rotation.RIGHT ? -90 : rotation == Rotation.LEFT ? 90 : 0;
		BlockOutlineRenderer.rotateAboutCentre(mstack, Vector3f.field_229183_f_, degrees);
	}
}
