/*
 * Decides whether the placement helper should be used for a clicked panel block. It returns false
 * only when all of these hold: the world is a server world; the clicked block is wall paint; its
 * connected group is exactly four positions, all the same block and all wall paint; and all four
 * are marked secondary in the world's saved data. Every other case returns true.
 */
package org.caldavo.apertureprops.util;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.block.BlockState;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.portalmod.common.sorted.panel.PanelBlock;

public final class LunecastPortalHelperSelection {
   private static final int CORNERS_IN_PANEL = 4;

   private LunecastPortalHelperSelection() {
   }

   public static boolean shouldUsePlacementHelper(World world, BlockPos pos) {
      if (!(world instanceof ServerWorld)) {
         // Client worlds have no saved data to consult, so they always use the helper.
         return true;
      } else {
         BlockState state = world.func_180495_p(pos);
         if (!SecondaryPanelDecals.isWallPaint(state)) {
            return true;
         } else {
            Set<BlockPos> group = new HashSet<>();
            // Uses an immutable copy of pos so the set entry cannot change afterwards. The HashSet
            // removes duplicates if the connected positions include pos itself.
            group.add(pos.func_185334_h());
            group.addAll(((PanelBlock)state.func_177230_c()).getConnectedPositions(state, pos));
            // Example: a group of only two connected blocks returns true here without reading any
            // block states.
            if (group.size() != CORNERS_IN_PANEL) {
               return true;
            } else {
               for (BlockPos groupPos : group) {
                  BlockState groupState = world.func_180495_p(groupPos);
                  // Any member that is a different block, or not wall paint, means this is not a
                  // uniform four-block panel.
                  if (groupState.func_177230_c() != state.func_177230_c() || !SecondaryPanelDecals.isWallPaint(groupState)) {
                     return true;
                  }
               }

               LunecastSecondaryData data = LunecastSecondaryData.get((ServerWorld)world);
               return shouldUsePlacementHelper(group, data::isSecondary);
            }
         }
      }
   }

   /**
    * Predicate form of the final check, usable without a world. It repeats the size rule, so any
    * group not of size four gives true.
    */
   static boolean shouldUsePlacementHelper(Set<BlockPos> group, Predicate<BlockPos> isSecondary) {
      return group.size() != CORNERS_IN_PANEL ? true : !group.stream().allMatch(isSecondary);
   }
}
