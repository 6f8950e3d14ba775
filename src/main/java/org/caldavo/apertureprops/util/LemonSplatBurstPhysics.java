/*
 * Computes a start velocity for a splat burst from a surface normal. It builds a frame from the
 * normal, a tangent axis and their cross product, then mixes them using a random radius and an
 * angle. Pure math with its own small vector type.
 */
package org.caldavo.apertureprops.util;

public final class LemonSplatBurstPhysics {
   private LemonSplatBurstPhysics() {
   }

   /**
    * The angle is in radians. The tangent part is cos(angle)*(0.1+r), the bitangent part
    * sin(angle)*(0.4+r), and the normal part 0.7*(0.1+r). Example: normal (0,1,0), r 0, angle 0
    * gives tangent (1,0,0), bitangent (0,0,-1) and velocity (0.1, 0.07, 0).
    */
   public static LemonSplatBurstPhysics.Vector3 velocityFor(double normalX, double normalY, double normalZ, double randomRadius, double angle) {
      LemonSplatBurstPhysics.Vector3 normal = normalizeOrUp(normalX, normalY, normalZ);
      LemonSplatBurstPhysics.Vector3 tangent = tangentFor(normal);
      LemonSplatBurstPhysics.Vector3 bitangent = cross(normal, tangent);

      double tangentDistance = Math.cos(angle) * (0.1D + randomRadius);
      double bitangentDistance = Math.sin(angle) * (0.4D + randomRadius);
      double normalDistance = 0.7D * (0.1D + randomRadius);

      return new LemonSplatBurstPhysics.Vector3(
         tangent.x * tangentDistance + bitangent.x * bitangentDistance + normal.x * normalDistance,
         tangent.y * tangentDistance + bitangent.y * bitangentDistance + normal.y * normalDistance,
         tangent.z * tangentDistance + bitangent.z * bitangentDistance + normal.z * normalDistance
      );
   }

   /**
    * A normal shorter than 1e-4 cannot be normalised reliably, so straight up is used instead.
    */
   private static LemonSplatBurstPhysics.Vector3 normalizeOrUp(double x, double y, double z) {
      double length = Math.sqrt(x * x + y * y + z * z);
      if (length < 1.0E-4D) {
         return new LemonSplatBurstPhysics.Vector3(0.0D, 1.0D, 0.0D);
      }

      return new LemonSplatBurstPhysics.Vector3(x / length, y / length, z / length);
   }

   /**
    * Picks a fixed world axis rather than a true perpendicular: X for mostly vertical normals, Z
    * for normals mostly along X, and X otherwise. The tangent is therefore exactly perpendicular
    * only for axis-aligned normals.
    */
   private static LemonSplatBurstPhysics.Vector3 tangentFor(LemonSplatBurstPhysics.Vector3 normal) {
      if (Math.abs(normal.y) > 0.5D) {
         return new LemonSplatBurstPhysics.Vector3(1.0D, 0.0D, 0.0D);
      }

      if (Math.abs(normal.x) > 0.5D) {
         return new LemonSplatBurstPhysics.Vector3(0.0D, 0.0D, 1.0D);
      }

      return new LemonSplatBurstPhysics.Vector3(1.0D, 0.0D, 0.0D);
   }

   private static LemonSplatBurstPhysics.Vector3 cross(LemonSplatBurstPhysics.Vector3 a, LemonSplatBurstPhysics.Vector3 b) {
      return new LemonSplatBurstPhysics.Vector3(
         a.y * b.z - a.z * b.y,
         a.z * b.x - a.x * b.z,
         a.x * b.y - a.y * b.x
      );
   }

   /**
    * Immutable result vector. Its constructor is private, so only this class creates instances.
    */
   public static final class Vector3 {
      public final double x;
      public final double y;
      public final double z;

      private Vector3(double x, double y, double z) {
         this.x = x;
         this.y = y;
         this.z = z;
      }
   }
}
