/*
 * Recognises laser relay blocks, decides which hit faces a relay accepts based on its FACING
 * property, and gives the point inside the block where a beam snaps to the relay.
 */
package org.caldavo.apertureprops.util;

import net.minecraft.block.BlockState;
import net.minecraft.util.Direction;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;

import org.caldavo.apertureprops.block.LaserRelayBlock;

public final class LaserRelayHelper {
   private LaserRelayHelper() {
   }

   public static boolean isLaserRelay(BlockState state) {
      return state != null && state.func_177230_c() instanceof LaserRelayBlock;
   }

   /**
    * False for anything that is not a relay or has no FACING property. Otherwise it defers to the
    * facing rule.
    */
   public static boolean acceptsHitFrom(BlockState state, Direction hitFace) {
      return isLaserRelay(state) && state.func_235901_b_(LaserRelayBlock.FACING)
         ? acceptsHitForFacing((Direction)state.func_177229_b(LaserRelayBlock.FACING), hitFace)
         : false;
   }

   /**
    * A relay facing up or down accepts any horizontal face plus its own facing face. Example:
    * facing UP accepts NORTH and UP but not DOWN. A horizontally facing relay accepts only the
    * face equal to its facing.
    */
   static boolean acceptsHitForFacing(Direction facing, Direction hitFace) {
      if (facing.func_176740_k().func_200128_b()) {
         return hitFace.func_176740_k().func_176722_c() || hitFace == facing;
      } else {
         return hitFace == facing;
      }
   }

   /**
    * Non-relays, or relays without FACING, fall back to a point computed from pos alone. The world
    * argument is not read.
    */
   public static Vector3d snapPoint(World world, BlockPos pos, BlockState state) {
      return isLaserRelay(state) && state.func_235901_b_(LaserRelayBlock.FACING) ? snapPoint(pos, (Direction)state.func_177229_b(LaserRelayBlock.FACING)) : Vector3d.func_237489_a_(pos);
   }

   /**
    * Starts at the block centre and moves a quarter block away from the facing side along its
    * axis. Example: pos (10,64,-3) facing EAST gives (10.25, 64.5, -2.5).
    */
   public static Vector3d snapPoint(BlockPos pos, Direction facing) {
      double offsetX = 0.5D;
      double offsetY = 0.5D;
      double offsetZ = 0.5D;
      switch (facing) {
         case NORTH:
            offsetZ = 0.75D;
            break;
         case SOUTH:
            offsetZ = 0.25D;
            break;
         case WEST:
            offsetX = 0.75D;
            break;
         case EAST:
            offsetX = 0.25D;
            break;
         case UP:
            offsetY = 0.25D;
            break;
         case DOWN:
            offsetY = 0.75D;
      }

      return new Vector3d(pos.func_177958_n() + offsetX, pos.func_177956_o() + offsetY, pos.func_177952_p() + offsetZ);
   }
}
