package org.caldavo.apertureprops.framed.client.render;

import java.util.EnumMap;
import java.util.Map;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.util.Direction;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.math.vector.Vector3f;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.DrawHighlightEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.caldavo.apertureprops.framed.FramedContent;
import org.caldavo.apertureprops.framed.data.BlockType;
import org.caldavo.apertureprops.framed.data.PropertyHolder;
import org.caldavo.apertureprops.framed.data.SlopeType;

/**
 * Draws the selection outline of a framed block along the edges of its real shape instead of the
 * stepped collision boxes. Each shape is drawn in block space (0 to 1) as if facing north; the
 * highlight handler has already turned the matrix to the block's facing.
 */
@Mod.EventBusSubscriber(modid = "apertureprops", value = Dist.CLIENT)
public class BlockOutlineRenderer {
	private static final Map<BlockType, OutlineRender> OUTLINE_RENDERS = new EnumMap<>(BlockType.class);
	
	/** One block type's outline, drawn facing north in block space. */
	@FunctionalInterface
	public interface OutlineRender {
		void draw(BlockState state, MatrixStack mstack, IVertexBuilder builder);
	}
	
	public static void registerOutlineRender(BlockType type, OutlineRender render) {
		OUTLINE_RENDERS.put(type, render);
	}
	
	@SubscribeEvent
	public static void onDrawHighlight(DrawHighlightEvent.HighlightBlock event) {
		Minecraft mc = Minecraft.func_71410_x();
		if (mc.field_71441_e == null) {
			return;
		}
		BlockPos pos = event.getTarget().func_216350_a();
		BlockState state = mc.field_71441_e.func_180495_p(pos);
		BlockType type = typeOf(state.func_177230_c());
		OutlineRender render = type == null ? null : OUTLINE_RENDERS.get(type);
		if (render == null) {
			return;
		}
		
		Vector3d cam = event.getInfo().func_216785_c();
		MatrixStack mstack = event.getMatrix();
		mstack.func_227860_a_();
		mstack.func_227861_a_(pos.func_177958_n() - cam.field_72450_a, pos.func_177956_o() - cam.field_72448_b,
				pos.func_177952_p() - cam.field_72449_c);
		// Turned about the block's vertical centre line: north 0, east -90 (clockwise seen from above).
		Direction facing = state.func_177229_b(PropertyHolder.FACING_HOR);
		rotateAboutCentre(mstack, Vector3f.field_229181_d_, 180 - facing.func_185119_l());
		render.draw(state, mstack, event.getBuffers().getBuffer(RenderType.func_228659_m_()));
		mstack.func_227865_b_();
		// The vanilla outline would draw the stepped boxes on top.
		event.setCanceled(true);
	}
	
	/** BOTTOM: full bottom and north faces. TOP is it upside down; HORIZONTAL lies it on its west side. */
	public static void drawSlopeBox(BlockState state, MatrixStack mstack, IVertexBuilder builder) {
		SlopeType type = state.func_177229_b(PropertyHolder.SLOPE_TYPE);
		mstack.func_227860_a_();
		if (type == SlopeType.TOP) {
			rotateAboutCentre(mstack, Vector3f.field_229183_f_, 180);
		} else if (type == SlopeType.HORIZONTAL) {
			rotateAboutCentre(mstack, Vector3f.field_229183_f_, -90);
		}
		drawPrism(mstack, builder, 0, 0, 1, 0, 0, 1);
		mstack.func_227865_b_();
	}
	
	/** Within its half: rising to half height at north, or with TOP flat on top and sloping beneath. */
	public static void drawSlopeSlabBox(BlockState state, MatrixStack mstack, IVertexBuilder builder) {
		float low = state.func_177229_b(PropertyHolder.TOP_HALF) ? 0.5f : 0;
		float high = low + 0.5f;
		if (state.func_177229_b(PropertyHolder.TOP)) {
			drawPrism(mstack, builder, 0, low, 1, high, 0, high);
		} else {
			drawPrism(mstack, builder, 0, low, 1, low, 0, high);
		}
	}
	
	/** A half slab with a slope slab on it, full height at north; TOP is it upside down. */
	public static void drawElevatedSlopeSlabBox(BlockState state, MatrixStack mstack, IVertexBuilder builder) {
		if (state.func_177229_b(PropertyHolder.TOP)) {
			drawPrism(mstack, builder, 0, 0, 1, 0.5f, 1, 1, 0, 1);
		} else {
			drawPrism(mstack, builder, 0, 0, 1, 0, 1, 0.5f, 0, 1);
		}
	}
	
	/**
	 * The edges of a prism running the block's width (x 0 to 1) whose cross-section is the
	 * polygon given as (z, y) pairs: the polygon at both ends and a line along x at each corner.
	 */
	static void drawPrism(MatrixStack mstack, IVertexBuilder builder, float... zy) {
		Matrix4f pose = mstack.func_227866_c_().func_227870_a_();
		int corners = zy.length / 2;
		for (int i = 0; i < corners; i++) {
			float z0 = zy[2 * i], y0 = zy[2 * i + 1];
			int next = (i + 1) % corners;
			float z1 = zy[2 * next], y1 = zy[2 * next + 1];
			line(builder, pose, 0, y0, z0, 0, y1, z1);
			line(builder, pose, 1, y0, z0, 1, y1, z1);
			line(builder, pose, 0, y0, z0, 1, y0, z0);
		}
	}
	
	/** Turns the matrix by degrees about axis through the block's centre. */
	static void rotateAboutCentre(MatrixStack mstack, Vector3f axis, float degrees) {
		mstack.func_227861_a_(0.5, 0.5, 0.5);
		mstack.func_227863_a_(axis.func_229187_a_(degrees));
		mstack.func_227861_a_(-0.5, -0.5, -0.5);
	}
	
	private static void line(IVertexBuilder builder, Matrix4f pose, float x0, float y0, float z0, float x1, float y1, float z1) {
		// The colour of the vanilla outline.
		builder.func_227888_a_(pose, x0, y0, z0).func_227885_a_(0, 0, 0, 0.4f).func_181675_d();
		builder.func_227888_a_(pose, x1, y1, z1).func_227885_a_(0, 0, 0, 0.4f).func_181675_d();
	}
	
	private static BlockType typeOf(Block block) {
		if (block == FramedContent.blockFramedSlope.get()) {
			return BlockType.FRAMED_SLOPE;
		} else if (block == FramedContent.blockFramedSlopeSlab.get()) {
			return BlockType.FRAMED_SLOPE_SLAB;
		} else if (block == FramedContent.blockFramedElevatedSlopeSlab.get()) {
			return BlockType.FRAMED_ELEVATED_SLOPE_SLAB;
		} else if (block == FramedContent.blockFramedSlopePanel.get()) {
			return BlockType.FRAMED_SLOPE_PANEL;
		} else if (block == FramedContent.blockFramedElevatedSlopePanel.get()) {
			return BlockType.FRAMED_ELEVATED_SLOPE_PANEL;
		}
		return null;
	}
}
