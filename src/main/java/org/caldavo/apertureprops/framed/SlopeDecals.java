/*
 * Handles a click on a framed slope surface by painting or clearing a panel decal on a vertical
 * pair of cells (a column), or on a 2x2 block when a matching column sits beside it. tryApply
 * requires a surface orientation and panel camouflage at the clicked spot, and rounds the
 * surface's right axis to a grid step. It then resolves the column, either from a lone slope and
 * its neighbour along up or from the two members of a slab or panel unit, and looks for a matching
 * column one step right, then one step left. decide turns the clicked cell's current decal into
 * apply or clear. The window around the column is then wiped and repainted through each cell's
 * FramedTileEntity.
 */
package org.caldavo.apertureprops.framed;

import net.minecraft.block.BlockState;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.state.Property;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Direction;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.portalmod.core.math.Vec3;

import org.caldavo.apertureprops.framed.block.FramedElevatedSlopePanelBlock;
import org.caldavo.apertureprops.framed.block.FramedElevatedSlopeSlabBlock;
import org.caldavo.apertureprops.framed.block.FramedSlopePanelBlock;
import org.caldavo.apertureprops.framed.block.FramedSlopeSlabBlock;
import org.caldavo.apertureprops.framed.data.PanelCell;
import org.caldavo.apertureprops.framed.data.PropertyHolder;
import org.caldavo.apertureprops.framed.data.Rotation;
import org.caldavo.apertureprops.framed.tileentity.FramedTileEntity;
import org.caldavo.apertureprops.slant.SlopePortals;

public final class SlopeDecals {
	private SlopeDecals() {}
	
	
	/**
	 * Positions are in surface-up order; the two states are the references that neighbour columns
	 * must match in isSameFace.
	 */
	private static final class Column {
		final BlockPos bottomPos, topPos;
		final BlockState bottomRef, topRef;
		
		Column(BlockPos bottomPos, BlockPos topPos, BlockState bottomRef, BlockState topRef) {
			this.bottomPos = bottomPos; this.topPos = topPos;
			this.bottomRef = bottomRef; this.topRef = topRef;
		}
	}
	
	
	/**
	 * isSameFace checks each property only when the reference state has it, so one list serves
	 * slopes, slabs and panels.
	 */
	private static final Property<?>[] ORIENT_PROPS = {
			PropertyHolder.FACING_HOR, PropertyHolder.SLOPE_TYPE, PropertyHolder.TOP,
			PropertyHolder.TOP_HALF, PropertyHolder.ROTATION, PropertyHolder.FRONT
	};
	
	
	public static ActionResultType tryApply(World level, BlockPos pos, PlayerEntity player) {
		// A null surface means no sloped surface was found at pos; PASS lets the click fall
		// through to other handlers.
		SlopePortals.Surface surf = SlopePortals.surfaceOrientation(level, pos);
		if (surf == null) {
			return ActionResultType.PASS;
		}
		
		String material = PanelDecals.materialFor(camoOf(level, pos));
		if (material == null) {
			return ActionResultType.PASS;
		}
		
		// Right is rounded per axis, so (0.7, 0, 0.7) becomes step (1, 0, 1), while (0.4, 0, 0.4)
		// rounds to all zeros and has no grid neighbour.
		int[] rStep = intStep(surf.right);
		if (rStep[0] == 0 && rStep[1] == 0 && rStep[2] == 0) {
			return ActionResultType.PASS;
		}
		
		Column col = resolveColumn(level, pos, surf, material, rStep);
		if (col == null) {
			return ActionResultType.PASS;
		}
		
		// a 2x2 decal is the clicked column plus the matching column one cell over; prefer right
		int neighbour = 0;
		if (columnValid(level, col, rStep, 1, material)) {
			neighbour = 1;
		} else if (columnValid(level, col, rStep, -1, material)) {
			neighbour = -1;
		}
		boolean has2x2 = neighbour != 0;
		
		// Only the clicked block's own decal decides the action, so clicking any painted cell
		// clears, whatever its neighbours hold.
		PanelCell current = decalCellOf(level, pos);
		Decision decision = decide(current, has2x2);
		if (decision == Decision.NONE) {
			return ActionResultType.PASS;
		}
		
		// Tile entities are changed only when func_201670_d() is false. CLEAR needs no branch of
		// its own because clearWindow has already removed the decal.
		if (!level.func_201670_d()) {
			// wipe the whole valid window first, then (re)paint, so a toggle-off never leaves strays
			clearWindow(level, col, rStep, material);
			
			if (decision == Decision.APPLY_1X2) {
				setCell(level, col.bottomPos, material, PanelCell.BOTTOM);
				setCell(level, col.topPos, material, PanelCell.TOP);
				
			} else if (decision == Decision.APPLY_2X2) {
				// neighbour +1 puts the partner at one right step, so the clicked column takes the
				// LEFT cells and the partner the RIGHT ones; -1 swaps them.
				boolean clickedLeft = (neighbour > 0);
				BlockPos otherBottom = offset(col.bottomPos, rStep, neighbour);
				BlockPos otherTop = offset(col.topPos, rStep, neighbour);
				
				setCell(level, col.bottomPos, material, clickedLeft ? PanelCell.BOTTOM_LEFT : PanelCell.BOTTOM_RIGHT);
				setCell(level, col.topPos, material, clickedLeft ? PanelCell.TOP_LEFT : PanelCell.TOP_RIGHT);
				
				setCell(level, otherBottom, material, clickedLeft ? PanelCell.BOTTOM_RIGHT : PanelCell.BOTTOM_LEFT);
				setCell(level, otherTop, material, clickedLeft ? PanelCell.TOP_RIGHT : PanelCell.TOP_LEFT);
			}
		}
		return ActionResultType.func_233537_a_(level.func_201670_d());
	}

	private enum Decision { NONE, APPLY_1X2, APPLY_2X2, CLEAR }
	
	
	/**
	 * Any existing decal, whatever its cell, leads to clear; NONE leads to apply, sized by whether
	 * a neighbour column matched.
	 */
	private static Decision decide(PanelCell current, boolean has2x2) {
		if (current == PanelCell.NONE) {
			return has2x2 ? Decision.APPLY_2X2 : Decision.APPLY_1X2;
		}
		return Decision.CLEAR;
	}
	
	
	/**
	 * Returns null when no two-cell column carrying the clicked material can be formed.
	 */
	private static Column resolveColumn(World level, BlockPos pos, SlopePortals.Surface surf, String material, int[] rStep) {
		BlockState state = level.func_180495_p(pos);
		
		// a lone slope face: the column is the clicked block plus the matching one above or below along up
		if (SlopePortals.isSlope(state)) {
			// up is rounded like right; a zero step leaves no neighbour along up.
			int[] uStep = intStep(surf.up);
			if (uStep[0] == 0 && uStep[1] == 0 && uStep[2] == 0) {
				return null;
			}
			
			BlockPos above = offset(pos, uStep, 1);
			// Above is tried first, so a slope with matching faces on both sides pairs with the
			// one above. Both members share the clicked state as reference.
			if (isSameFace(level, above, state, material)) {
				return new Column(pos, above, state, state);
			}
			BlockPos below = offset(pos, uStep, -1);
			if (isSameFace(level, below, state, material)) {
				return new Column(below, pos, state, state);
			}
			return null;
		}
		
		// a slab/panel unit: its two members form the column
		BlockPos[] unit = resolveUnit(level, pos, state);
		if (unit == null) {
			return null;
		}
		BlockPos bottomPos, topPos;
		
		// bottom = the member with the lower centre projection along up
		BlockPos a = unit[0], b = unit[1];
		// Members are ordered by the position of their centres along up. For up (0,1,0), blocks at
		// y 64 and 65 project to 64.5 and 65.5, so the first is bottom. Gaps under 0.25 are too
		// close to order.
		double projA = centerProjection(a, surf.up);
		double projB = centerProjection(b, surf.up);
		if (Math.abs(projA - projB) < 0.25) {
			return null;
		}
		if (projA < projB) {
			bottomPos = a;
			topPos = b;
		} else {
			bottomPos = b;
			topPos = a;
		}
		
		// The references come from each member, since slab and panel halves are different blocks
		// and neighbour columns must match each one separately.
		BlockState bottomRef = level.func_180495_p(bottomPos);
		BlockState topRef = level.func_180495_p(topPos);
		if (!PanelDecals.sameMaterial(material, PanelDecals.materialFor(camoOf(level, bottomPos)))
				|| !PanelDecals.sameMaterial(material, PanelDecals.materialFor(camoOf(level, topPos)))) {
			return null;
		}
		return new Column(bottomPos, topPos, bottomRef, topRef);
	}
	
	
	/**
	 * Returns the two positions of a slope slab or slope panel unit, or null when the partner is
	 * missing or misaligned.
	 */
	private static BlockPos[] resolveUnit(World level, BlockPos pos, BlockState state) {
		if (SlopePortals.isSlopeSlabSurface(state)) {
			Direction facing = state.func_177229_b(PropertyHolder.FACING_HOR);
			BlockPos slabPos, elevatedPos;
			// A slope slab's elevated partner sits one step along facing; seen from the elevated
			// half, the slab is one step against facing.
			if (state.func_177230_c() instanceof FramedSlopeSlabBlock) {
				slabPos = pos;
				elevatedPos = pos.func_177972_a(facing);
			} else {
				slabPos = pos.func_177972_a(facing.func_176734_d());
				elevatedPos = pos;
			}
			BlockState slab = level.func_180495_p(slabPos);
			BlockState elevated = level.func_180495_p(elevatedPos);
			// Pairing needs both block kinds, the same facing on both, and the elevated half's TOP
			// equal to the slab's TOP_HALF.
			if (slab.func_177230_c() instanceof FramedSlopeSlabBlock
					&& elevated.func_177230_c() instanceof FramedElevatedSlopeSlabBlock
					&& slab.func_177229_b(PropertyHolder.FACING_HOR) == facing
					&& elevated.func_177229_b(PropertyHolder.FACING_HOR) == facing
					&& elevated.func_177229_b(PropertyHolder.TOP) == slab.func_177229_b(PropertyHolder.TOP_HALF)) {
				return new BlockPos[] { slabPos, elevatedPos };
			}
			return null;
		}
		
		if (SlopePortals.isSlopePanelSurface(state)) {
			Direction facing = state.func_177229_b(PropertyHolder.FACING_HOR);
			Rotation rotation = state.func_177229_b(PropertyHolder.ROTATION);
			// For panels the partner direction comes from rotation combined with facing, not from
			// facing alone.
			Direction orient = rotation.withFacing(facing);
			BlockPos elevatedPos, slopePos;
			if (state.func_177230_c() instanceof FramedElevatedSlopePanelBlock) {
				elevatedPos = pos;
				slopePos = pos.func_177972_a(orient);
			} else {
				elevatedPos = pos.func_177972_a(orient.func_176734_d());
				slopePos = pos;
			}
			BlockState elevated = level.func_180495_p(elevatedPos);
			BlockState slope = level.func_180495_p(slopePos);
			if (elevated.func_177230_c() instanceof FramedElevatedSlopePanelBlock
					&& slope.func_177230_c() instanceof FramedSlopePanelBlock
					&& elevated.func_177229_b(PropertyHolder.FACING_HOR) == facing
					&& slope.func_177229_b(PropertyHolder.FACING_HOR) == facing
					&& elevated.func_177229_b(PropertyHolder.ROTATION) == rotation
					&& slope.func_177229_b(PropertyHolder.ROTATION) == rotation
					&& !slope.func_177229_b(PropertyHolder.FRONT)) {
				return new BlockPos[] { elevatedPos, slopePos };
			}
			return null;
		}
		
		return null;
	}
	
	
	/**
	 * i is a signed count of right steps; both cells of the shifted column must match the clicked
	 * column's bottom and top references.
	 */
	private static boolean columnValid(World level, Column col, int[] rStep, int i, String material) {
		return isSameFace(level, offset(col.bottomPos, rStep, i), col.bottomRef, material)
				&& isSameFace(level, offset(col.topPos, rStep, i), col.topRef, material);
	}
	
	
	/**
	 * For example, a neighbouring slope with a different FACING_HOR fails even when it carries the
	 * same camo.
	 */
	private static boolean isSameFace(World level, BlockPos pos, BlockState ref, String material) {
		BlockState state = level.func_180495_p(pos);
		if (state.func_177230_c() != ref.func_177230_c()) {
			return false;
		}
		// Because the block matched, state has the same property set as ref.
		for (Property<?> prop : ORIENT_PROPS) {
			if (ref.func_235901_b_(prop) && !state.func_177229_b(prop).equals(ref.func_177229_b(prop))) {
				return false;
			}
		}
		return PanelDecals.sameMaterial(material, PanelDecals.materialFor(camoOf(level, pos)));
	}
	
	
	/**
	 * Covers the clicked column and one column on each side, which holds either 2x2 placement,
	 * plus any 2x2 half just beyond that pairs with a column inside the window.
	 * Cells that are not the same face and material are left untouched.
	 */
	private static void clearWindow(World level, Column col, int[] rStep, String material) {
		// At +2 only RIGHT halves and at -2 only LEFT halves are cleared, since those alone can
		// pair with a column at +1 or -1. A separate 2x2 further out is left untouched.
		clearOuterHalf(level, offset(col.bottomPos, rStep, 2), col.bottomRef, material, PanelCell.BOTTOM_RIGHT);
		clearOuterHalf(level, offset(col.topPos, rStep, 2), col.topRef, material, PanelCell.TOP_RIGHT);
		clearOuterHalf(level, offset(col.bottomPos, rStep, -2), col.bottomRef, material, PanelCell.BOTTOM_LEFT);
		clearOuterHalf(level, offset(col.topPos, rStep, -2), col.topRef, material, PanelCell.TOP_LEFT);
		// Offsets -1 to 1 cover the clicked column and whichever neighbour a 2x2 used.
		for (int i = -1; i <= 1; i++) {
			clearCell(level, offset(col.bottomPos, rStep, i), col.bottomRef, material);
			clearCell(level, offset(col.topPos, rStep, i), col.topRef, material);
		}
	}
	
	
	private static void clearOuterHalf(World level, BlockPos pos, BlockState ref, String material, PanelCell half) {
		if (decalCellOf(level, pos) == half) {
			clearCell(level, pos, ref, material);
		}
	}
	
	
	/**
	 * Cells of another face or material are skipped, and cells already at NONE are not written.
	 */
	private static void clearCell(World level, BlockPos pos, BlockState ref, String material) {
		if (!isSameFace(level, pos, ref, material)) {
			return;
		}
		TileEntity te = level.func_175625_s(pos);
		if (te instanceof FramedTileEntity && ((FramedTileEntity) te).getDecalCell() != PanelCell.NONE) {
			((FramedTileEntity) te).setDecal(null, PanelCell.NONE);
		}
	}
	
	
	/**
	 * No face check happens here, so callers pass only positions already validated by
	 * resolveColumn or columnValid.
	 */
	private static void setCell(World level, BlockPos pos, String material, PanelCell cell) {
		TileEntity te = level.func_175625_s(pos);
		if (te instanceof FramedTileEntity) {
			((FramedTileEntity) te).setDecal(material, cell);
		}
	}
	
	
	/**
	 * Null when no FramedTileEntity is present; materialFor then gives null and every material
	 * check fails.
	 */
	private static BlockState camoOf(World level, BlockPos pos) {
		TileEntity te = level.func_175625_s(pos);
		return te instanceof FramedTileEntity ? ((FramedTileEntity) te).getCamoState() : null;
	}
	
	
	/**
	 * A missing or foreign tile entity reads as NONE, so such a cell counts as undecorated.
	 */
	private static PanelCell decalCellOf(World level, BlockPos pos) {
		TileEntity te = level.func_175625_s(pos);
		return te instanceof FramedTileEntity ? ((FramedTileEntity) te).getDecalCell() : PanelCell.NONE;
	}
	
	
	/**
	 * Negative n moves against step; for example step (1,0,1) with n -2 gives (-2,0,-2).
	 */
	private static BlockPos offset(BlockPos base, int[] step, int n) {
		return base.func_177982_a(step[0] * n, step[1] * n, step[2] * n);
	}
	
	
	/**
	 * Only two members of one unit are compared, so the constant 0.5 offset contributes equally to
	 * both.
	 */
	private static double centerProjection(BlockPos pos, Vec3 axis) {
		return new Vec3(pos).add(0.5).dot(axis);
	}
	
	
	/**
	 * Math.round rounds halves up, so 0.5 gives 1 and -0.5 gives 0.
	 */
	private static int[] intStep(Vec3 v) {
		return new int[] { (int) Math.round(v.x), (int) Math.round(v.y), (int) Math.round(v.z) };
	}
	
}
