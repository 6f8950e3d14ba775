/*
 * Builds the laser beam path used for rendering an emitter. On a client world it copies the
 * emitter's stored path points, moves each recorded portal crossing to match the portals as they
 * are now, and snaps cube source points to the tick-interpolated centres of nearby live
 * redirection cubes. Each result is cached by emitter position and reused within a frame only
 * while the partial tick is the same. beginFrame must be called with the current frame number so
 * stale entries are cleared, and invalidateRenderPath drops a single emitter's entry. On a server
 * world, or with no world, a plain copy of the stored points is returned and nothing is cached.
 */
package org.caldavo.apertureprops.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.entity.Entity;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;
import net.portalmod.common.sorted.portal.PortalEntity;

import org.caldavo.apertureprops.entity.RedirectionCubeEntity;
import org.caldavo.apertureprops.tile.LaserEmitterTileEntity;

public final class LaserPortalRenderPath {
   /**
    * If a re-traced exit point would move more than 64 blocks from its recorded spot, that
    * crossing is left as recorded and the rest of the path is not shifted.
    */
   private static final double MAX_EXIT_SHIFT = 64.0D;
   /**
    * Starts at -1 so that the first beginFrame call with any other frame number clears the cache.
    */
   private static int renderPathCacheFrame = -1;
   /**
    * Holds at most one path per emitter position. Entries are only valid for the frame stored in
    * renderPathCacheFrame.
    */
   private static final Map<BlockPos, LaserPortalRenderPath.CachedRenderPath> renderPathCache = new HashMap<>();

   private LaserPortalRenderPath() {
   }

   /**
    * Clears every cached path only when the frame number changes, so repeated calls within one
    * frame keep the entries built so far.
    */
   public static void beginFrame(int frame) {
      if (renderPathCacheFrame != frame) {
         renderPathCache.clear();
         renderPathCacheFrame = frame;
      }
   }

   /**
    * Forces the next forEmitter call for this emitter to rebuild its path, even within the same
    * frame.
    */
   public static void invalidateRenderPath(BlockPos emitterPos) {
      renderPathCache.remove(emitterPos);
   }

   public static List<Vector3d> forEmitter(LaserEmitterTileEntity emitter, float partialTicks) {
      if (emitter.func_145831_w() != null && emitter.func_145831_w().field_72995_K) {
         BlockPos pos = emitter.func_174877_v();
         LaserPortalRenderPath.CachedRenderPath cached = renderPathCache.get(pos);
         // The partial tick must match exactly. A different partial tick in the same frame
         // rebuilds the path and overwrites the entry. On a hit, the cached list object itself is
         // returned, so every caller in that frame shares it.
         if (cached != null && Float.compare(cached.partialTicks, partialTicks) == 0) {
            return cached.path;
         } else {
            List<Vector3d> path = buildRenderPath(emitter, partialTicks);
            renderPathCache.put(pos, new LaserPortalRenderPath.CachedRenderPath(partialTicks, path));
            return path;
         }
      } else {
         // No caching on this branch, so each call returns a fresh copy of the stored points.
         return new ArrayList<>(emitter.getLaserPathPoints());
      }
   }

   private static List<Vector3d> buildRenderPath(LaserEmitterTileEntity emitter, float partialTicks) {
      List<Vector3d> path = new ArrayList<>(emitter.getLaserPathPoints());
      // With fewer than two points there is no segment to re-trace, so the unmodified copy is
      // returned.
      if (path.size() < 2) {
         return path;
      } else {
         if (!emitter.getPortalBreakIndices().isEmpty()) {
            adjustPortalBreakpoints(emitter.func_145831_w(), path, emitter.getPortalBreakIndices(), emitter.func_174877_v());
         }

         // Live cube centres are collected around the recorded cube sources, and the helper moves
         // matching path points onto those centres.
         LaserCubeRenderPathHelper.snapCubeSourcePoints(
            path,
            emitter.getCubeSourcePoints(),
            liveCubeCenters(emitter.func_145831_w(), emitter.getCubeSourcePoints(), partialTicks)
         );
         return path;
      }
   }

   /**
    * For each recorded source, searches a box grown by 2 blocks on every side of that point for
    * living redirection cubes. A cube near two sources is added twice, and a source with no cube
    * adds nothing, so the result does not line up one-to-one with cubeSources.
    */
   private static List<Vector3d> liveCubeCenters(World world, List<Vector3d> cubeSources, float partialTicks) {
      List<Vector3d> centers = new ArrayList<>();
      if (world != null && !cubeSources.isEmpty()) {
         for (Vector3d source : cubeSources) {
            AxisAlignedBB search = new AxisAlignedBB(source, source).func_186662_g(2.0D);
            List<Entity> entities = world.func_175674_a(null, search, candidate -> candidate instanceof RedirectionCubeEntity && candidate.func_70089_S());

            for (Entity entity : entities) {
               centers.add(interpolatedBoundingBoxCenter(entity, partialTicks));
            }
         }

         return centers;
      } else {
         return centers;
      }
   }

   /**
    * Lerps between the previous-tick and current positions, then adds the current offset from
    * position to bounding-box centre. Example: previous x 10, current x 11, partialTicks 0.5 gives
    * x 10.5. A box centre 0.5 above the feet then gives y + 0.5.
    */
   private static Vector3d interpolatedBoundingBoxCenter(Entity entity, float partialTicks) {
      Vector3d currentCenter = entity.func_174813_aQ().func_189972_c();
      Vector3d currentPosition = entity.func_213303_ch();
      Vector3d centerOffset = currentCenter.func_178788_d(currentPosition);
      double x = MathHelper.func_219803_d((double)partialTicks, entity.field_70169_q, entity.func_226277_ct_());
      double y = MathHelper.func_219803_d((double)partialTicks, entity.field_70167_r, entity.func_226278_cu_());
      double z = MathHelper.func_219803_d((double)partialTicks, entity.field_70166_s, entity.func_226281_cx_());
      return new Vector3d(x, y, z).func_178787_e(centerOffset);
   }

   // Re-traces each portal crossing against the live portals and shifts the rest of the path by the exit offset.
   static void adjustPortalBreakpoints(World world, List<Vector3d> path, Collection<Integer> breakIndices, BlockPos emitterPos) {
      // Ascending order matters: fixing an earlier crossing shifts all later points, so each later
      // crossing is re-traced from already corrected coordinates.
      List<Integer> sorted = new ArrayList<>(breakIndices);
      Collections.sort(sorted);

      for (Integer index : sorted) {
         int breakIdx = index;
         // A crossing needs a point before it (to get the approach direction) and an exit point
         // after it. Indices at either end, or past the end, are skipped.
         if (breakIdx > 0 && breakIdx < path.size() - 1) {
            Vector3d before = path.get(breakIdx - 1);
            Vector3d staleEntry = path.get(breakIdx);
            Vector3d staleExit = path.get(breakIdx + 1);
            Vector3d approachDir = staleEntry.func_178788_d(before);
            // A zero-length approach segment has no direction to trace along, so that crossing is
            // kept as recorded.
            if (!(approachDir.func_189985_c() < 1.0E-8D)) {
               approachDir = approachDir.func_72432_b();
               // The probe runs 8 blocks past the recorded entry so a portal that has moved a
               // little farther along the beam is still found.
               Vector3d probeEnd = staleEntry.func_178787_e(approachDir.func_186678_a(8.0D));
               LaserPortalHelper.PortalTraversal traversal = LaserPortalHelper.findTraversal(world, before, probeEnd, approachDir, null);
               if (traversal != null) {
                  PortalEntity entryPortal = traversal.chain.get(0);
                  Vector3d liveEntry = traversal.entryPoint;
                  LaserPortalHelper.PortalExit liveExit = LaserPortalHelper.computePortalExit(entryPortal, liveEntry, approachDir);
                  // If both the entry and exit points are within 0.001 blocks of their recorded
                  // spots (squared distance under 1e-6), nothing is changed.
                  if (!(liveEntry.func_72436_e(staleEntry) < 1.0E-6D) || !(liveExit.point.func_72436_e(staleExit) < 1.0E-6D)) {
                     if (!(liveExit.point.func_72438_d(staleExit) > MAX_EXIT_SHIFT)) {
                        Vector3d exitDelta = liveExit.point.func_178788_d(staleExit);
                        path.set(breakIdx, liveEntry);
                        path.set(breakIdx + 1, liveExit.point);

                        // Later points are only translated, not rotated. Example: if the exit
                        // moves from (0,64,0) to (1,64,0), every point after it gains +1 on x.
                        for (int i = breakIdx + 2; i < path.size(); i++) {
                           path.set(i, path.get(i).func_178787_e(exitDelta));
                        }
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * One cached path, together with the partial tick it was built for.
    */
   private static final class CachedRenderPath {
      private final float partialTicks;
      private final List<Vector3d> path;

      private CachedRenderPath(float partialTicks, List<Vector3d> path) {
         this.partialTicks = partialTicks;
         this.path = path;
      }
   }
}
