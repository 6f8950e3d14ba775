/*
 * Holds the client's state while elevator stops are being placed. A non-null anchor marks
 * placement mode for the controller at that position, and previewPlatformMinY holds the preview
 * platform's lowest Y, or -1 when none is set. startPlacing and stopPlacing both reset the preview
 * to -1, so an update applies only to the placement currently in progress.
 */
package org.caldavo.apertureprops.elevator;

import javax.annotation.Nullable;

import net.minecraft.util.math.BlockPos;

import org.caldavo.apertureprops.tile.ElevatorTileEntity;

public final class ElevatorStopPlacementClient {

    @Nullable
    private static BlockPos anchor;
    /**
     * -1 means no preview Y has been set since placement started or stopped.
     */
    private static int previewPlatformMinY = -1;

    private ElevatorStopPlacementClient() {}

    public static boolean isPlacing() {
        return anchor != null;
    }

    public static boolean isPlacing(final ElevatorTileEntity tile) {
        // A tile matches when its position equals the anchor, so only that controller counts as
        // placing.
        return anchor != null && anchor.equals(tile.func_174877_v());
    }

    @Nullable
    public static BlockPos getAnchor() {
        return anchor;
    }

    public static int getPreviewPlatformMinY() {
        return previewPlatformMinY;
    }

    public static void startPlacing(final BlockPos controllerAnchor) {
        anchor = controllerAnchor.func_185334_h();
        previewPlatformMinY = -1;
    }

    public static void stopPlacing() {
        anchor = null;
        previewPlatformMinY = -1;
    }

    public static void updatePreviewPlatformMinY(final int platformMinY) {
        previewPlatformMinY = platformMinY;
    }
}
