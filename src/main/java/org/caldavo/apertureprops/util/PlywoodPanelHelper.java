/*
 * Static helpers for plywood panels fitted to 2x2 frames: they pick a panel's state for its place
 * in the frame, the UV rotation for floor frames, and the anchor block that a clicked frame part
 * maps to. Left and right are measured along facing rotated clockwise, which every method here
 * treats as the right direction.
 */
package org.caldavo.apertureprops.util;

import net.minecraft.util.Direction;
import net.minecraft.util.math.BlockPos;
import net.portalmod.common.sorted.panel.PanelState;

import org.caldavo.apertureprops.block.AdvancedFrameBlock;

public final class PlywoodPanelHelper {

    private PlywoodPanelHelper() {
    }

    /**
     * Editing is allowed exactly when the caller's build permission is.
     */
    public static boolean canEditPlywood(boolean mayBuild) {
        return mayBuild;
    }

    public static PanelState doublePanelState(boolean top) {
        return top ? PanelState.TOP : PanelState.BOTTOM;
    }

    public static Direction.Axis cornerAxis(Direction facing) {
        return facing.func_176746_e().func_176740_k();
    }

    public static boolean anchorColumnIsLeft(Direction facing) {
        Direction rightDir = facing.func_176746_e();
        // True only for facing NORTH or WEST, whose clockwise directions are EAST and NORTH; for
        // example, facing SOUTH gives WEST and false.
        return rightDir == Direction.EAST || rightDir == Direction.NORTH;
    }

    public static PanelState cornerState(Direction facing, boolean bottom, boolean anchorColumn) {
        // The anchor column is the left one when anchorColumnIsLeft holds, and otherwise the other
        // column is.
        boolean left = anchorColumn == anchorColumnIsLeft(facing);
        return PanelState.wallState(bottom, left);
    }

    public static int bottomUvRotation(AdvancedFrameBlock.FrameState frame) {
        // Only the two diagonal floor states FLOOR_TOP_RIGHT and FLOOR_BOTTOM_LEFT rotate by 180
        // degrees.
        return frame == AdvancedFrameBlock.FrameState.FLOOR_TOP_RIGHT || frame == AdvancedFrameBlock.FrameState.FLOOR_BOTTOM_LEFT ? 180 : 0;
    }

    /** Moves a clicked wall frame position to the top-left anchor of the 2x2 frame. */
    public static BlockPos cornerAnchor(BlockPos clicked, AdvancedFrameBlock.FrameState frame, Direction facing) {
        Direction rightDir = facing.func_176746_e();
        // Top-right steps one block left, bottom-left one block up and bottom-right both; TOP_LEFT
        // and any other state already are the anchor.
        switch (frame) {
        case TOP_RIGHT:
            return clicked.func_177972_a(rightDir.func_176734_d());
        case BOTTOM_LEFT:
            return clicked.func_177984_a();
        case BOTTOM_RIGHT:
            return clicked.func_177984_a().func_177972_a(rightDir.func_176734_d());
        default:
            return clicked;
        }
    }

    /** Moves a clicked floor frame position to the top-left anchor of the 2x2 frame. */
    public static BlockPos floorAnchor(BlockPos clicked, AdvancedFrameBlock.FrameState frame, Direction facing) {
        Direction rightDir = facing.func_176746_e();
        Direction forward = facing;
        // Bottom rows sit one block against the facing from the top row, so they step forward
        // along facing; right columns step left as in cornerAnchor.
        switch (frame) {
        case FLOOR_TOP_RIGHT:
            return clicked.func_177972_a(rightDir.func_176734_d());
        case FLOOR_BOTTOM_LEFT:
            return clicked.func_177972_a(forward);
        case FLOOR_BOTTOM_RIGHT:
            return clicked.func_177972_a(forward).func_177972_a(rightDir.func_176734_d());
        default:
            return clicked;
        }
    }
}
