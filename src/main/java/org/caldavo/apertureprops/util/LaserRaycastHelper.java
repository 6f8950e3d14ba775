/*
 * Small ray helpers for the laser: stepping just past a hit, deciding from block flags whether a
 * block stops the beam, and testing whether a segment passes through a portal's plane starting on
 * the side the normal points to.
 */
package org.caldavo.apertureprops.util;

import net.minecraft.util.math.vector.Vector3d;

public final class LaserRaycastHelper {
   public static final double RAY_STEP_EPSILON = 1.0E-4D;
   private static final double PORTAL_PLANE_EPSILON = 1.0E-4D;

   private LaserRaycastHelper() {
   }

   /**
    * Moves 1e-4 along the direction so the next trace does not hit the same surface again. The
    * step is only 1e-4 long if the direction is a unit vector.
    */
   public static Vector3d rayResumePastHit(Vector3d hitLocation, Vector3d normalizedRayDir) {
      return hitLocation.func_178787_e(normalizedRayDir.func_186678_a(RAY_STEP_EPSILON));
   }

   /**
    * Air and laser-passable blocks never stop the beam. A receptor always stops it, even with an
    * empty collision shape. Any other block stops it only if it has collision.
    */
   public static boolean blocksLaserFromCollision(boolean air, boolean laserPassable, boolean laserReceptor, boolean collisionEmpty) {
      if (!air && !laserPassable) {
         if (laserReceptor) {
            return true;
         } else {
            return !collisionEmpty;
         }
      } else {
         return false;
      }
   }

   /**
    * True when the start is on or in front of the plane and the end is on or behind it, with 1e-4
    * tolerance. Example: normal (0,0,1) at z=0, start z=0.5, end z=-0.5 gives true; reversed gives
    * false.
    */
   public static boolean rayCrossesPortalPlane(Vector3d rayStart, Vector3d rayEnd, Vector3d portalPosition, Vector3d portalNormal) {
      double fromSide = rayStart.func_178788_d(portalPosition).func_72430_b(portalNormal);
      double toSide = rayEnd.func_178788_d(portalPosition).func_72430_b(portalNormal);
      return fromSide > -PORTAL_PLANE_EPSILON && toSide < PORTAL_PLANE_EPSILON;
   }
}
