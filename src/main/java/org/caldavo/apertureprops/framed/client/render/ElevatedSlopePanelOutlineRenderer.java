package org.caldavo.apertureprops.framed.client.render;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.block.BlockState;

import org.caldavo.apertureprops.framed.data.PropertyHolder;

/**
 * The elevated slope panel: the north half full, with a slope panel in front that is half deep at
 * the bottom and nothing at the top for rotation UP. Other rotations turn it like the slope panel.
 */
public class ElevatedSlopePanelOutlineRenderer implements BlockOutlineRenderer.OutlineRender {
	@Override
	public void draw(BlockState state, MatrixStack mstack, IVertexBuilder builder) {
		mstack.func_227860_a_();
		SlopePanelOutlineRenderer.turnToRotation(mstack, state.func_177229_b(PropertyHolder.ROTATION));
		BlockOutlineRenderer.drawPrism(mstack, builder, 0, 0, 1, 0, 0.5f, 1, 0, 1);
		mstack.func_227865_b_();
	}
}
