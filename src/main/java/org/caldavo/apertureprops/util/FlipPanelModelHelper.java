/*
 * Picks the model suffix for a flip panel's sides from its facing.
 */
package org.caldavo.apertureprops.util;

import net.minecraft.util.Direction;

public final class FlipPanelModelHelper {
    private FlipPanelModelHelper() {
    }

    public static String sideModelSuffix(Direction facing) {
        return useFlippedSideTexture(facing) ? "_side_flipped" : "";
    }

    public static boolean isHorizontalPanel(Direction facing) {
        return facing.func_176740_k().func_200128_b();
    }

    public static boolean useFlippedSideTexture(Direction facing) {
        // UP alone reaches the default branch and keeps the plain side texture with an empty
        // suffix; the other five directions get _side_flipped.
        switch (facing) {
            case NORTH:
            case EAST:
            case SOUTH:
            case WEST:
            case DOWN:
                return true;
            default:
                return false;
        }
    }
}
