/*
 * Declares what a portal placement target supplies: its facing, a target surface point, a plane
 * box, an anchor block, a centre, and slope quad corners that may be null.
 */
package org.caldavo.apertureprops.util;

import javax.annotation.Nullable;

import net.minecraft.util.Direction;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;

public interface PortalHelperTarget {
    Direction getFacing();
    Vector3d getTargetSurface();
    AxisAlignedBB getPlaneAabb();
    BlockPos getAnchorBlockPos();
    Vector3d getCenter();
    @Nullable Vector3d[] getSlopeQuadCorners();
}
