/*
 * Static, in-memory registry of linked auto-portal positions and their activation mode. Positions
 * in ALWAYS_ACTIVE mode also get two boolean flags, a forced state and an attempted-open marker.
 * register resets those flags, and unregister clears all three maps for a position. Nothing here
 * is saved to disk.
 */
package org.caldavo.apertureprops.util;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.math.GlobalPos;

public class LinkedAutoPortalRegistry {
   public static enum Mode {
      NEEDS_POWER,
      ALWAYS_ACTIVE;

      private Mode() {
      }
   }

   /**
    * These three maps are shared across all callers and keyed by dimension-qualified position.
    */
   private static final Map<GlobalPos, Mode> LINKED = new HashMap<>();
   private static final Map<GlobalPos, Boolean> FORCED_STATE = new HashMap<>();
   private static final Map<GlobalPos, Boolean> ATTEMPTED_OPEN = new HashMap<>();

   private LinkedAutoPortalRegistry() {
   }

   public static void register(GlobalPos pos, LinkedAutoPortalRegistry.Mode mode) {
      LINKED.put(pos, mode);
      // Registering, or re-registering, in ALWAYS_ACTIVE resets both flags to false. Switching to
      // NEEDS_POWER discards them.
      if (mode == LinkedAutoPortalRegistry.Mode.ALWAYS_ACTIVE) {
         FORCED_STATE.put(pos, false);
         ATTEMPTED_OPEN.put(pos, false);
      } else {
         FORCED_STATE.remove(pos);
         ATTEMPTED_OPEN.remove(pos);
      }
   }

   public static void unregister(GlobalPos pos) {
      LINKED.remove(pos);
      FORCED_STATE.remove(pos);
      ATTEMPTED_OPEN.remove(pos);
   }

   public static Map<GlobalPos, LinkedAutoPortalRegistry.Mode> linked() {
      // Returns the live map, so changes made by the caller change the registry itself.
      return LINKED;
   }

   public static boolean getForcedState(GlobalPos pos) {
      // Positions with no stored flag read as false.
      return FORCED_STATE.getOrDefault(pos, false);
   }

   public static void setForcedState(GlobalPos pos, boolean value) {
      // Setters do not check registration, so a flag can exist for an unregistered position until
      // unregister is called.
      FORCED_STATE.put(pos, value);
   }

   public static boolean getAttemptedOpen(GlobalPos pos) {
      return ATTEMPTED_OPEN.getOrDefault(pos, false);
   }

   public static void setAttemptedOpen(GlobalPos pos, boolean value) {
      ATTEMPTED_OPEN.put(pos, value);
   }
}
