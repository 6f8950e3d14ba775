/*
 * Pure math for a relay's spin animation. Speed rises toward 1 over 0.25 s while active and falls
 * to 0 over 0.85 s while inactive. Animation time then advances by speed times elapsed seconds.
 */
package org.caldavo.apertureprops.util;

public final class LaserRelayAnimationState {
   private static final double MAX_SPEED = 1.0D;
   private static final double ACCELERATION_SECONDS = 0.25D;
   private static final double DECELERATION_SECONDS = 0.85D;
   private static final double ACCELERATION_PER_SECOND = 1.0D / ACCELERATION_SECONDS;
   private static final double DECELERATION_PER_SECOND = 1.0D / DECELERATION_SECONDS;

   private LaserRelayAnimationState() {
   }

   /**
    * Clamps the input speed to [0,1] and negative time to 0 before stepping. Example: from 0,
    * active, dt 0.1 gives 0.4. From 1, inactive, dt 0.5 gives about 1 - 0.588 = 0.412.
    */
   public static double nextSpeed(double currentSpeed, boolean active, double deltaSeconds) {
      double dt = Math.max(0.0D, deltaSeconds);
      double speed = Math.max(0.0D, Math.min(1.0D, currentSpeed));
      if (active) {
         return Math.min(1.0D, speed + ACCELERATION_PER_SECOND * dt);
      } else {
         return Math.max(0.0D, speed - DECELERATION_PER_SECOND * dt);
      }
   }

   public static double advanceTime(double currentSeconds, double speed, double deltaSeconds) {
      // A negative speed or delta adds nothing, and the result never drops below 0.
      return Math.max(0.0D, currentSeconds + Math.max(0.0D, speed) * Math.max(0.0D, deltaSeconds));
   }
}
