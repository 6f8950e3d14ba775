/*
 * Defines a slab that stands upright, filling the north, south, east or west half of a block, or
 * the whole block once two halves are merged, and it can hold water while single. Placement picks
 * the half from the clicked side face, or from the nearest horizontal edge of the hit point when a
 * top or bottom face is clicked. Using the same item on a single half can then turn it into a
 * double. TYPE and FACING together decide the occupied half through getOccupiedDirection, which
 * the shape and replacement checks share. Waterlogging is refused for doubles, and a waterlogged
 * state reports still water and schedules water ticks on neighbour updates.
 */
package org.caldavo.apertureprops.block;

import javax.annotation.Nullable;

import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.IWaterLoggable;
import net.minecraft.fluid.Fluid;
import net.minecraft.fluid.FluidState;
import net.minecraft.fluid.Fluids;
import net.minecraft.item.BlockItemUseContext;
import net.minecraft.item.ItemStack;
import net.minecraft.pathfinding.PathType;
import net.minecraft.state.BooleanProperty;
import net.minecraft.state.DirectionProperty;
import net.minecraft.state.EnumProperty;
import net.minecraft.state.Property;
import net.minecraft.state.StateContainer;
import net.minecraft.state.properties.BlockStateProperties;
import net.minecraft.state.properties.SlabType;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Direction;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.shapes.ISelectionContext;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.math.shapes.VoxelShapes;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.IWorld;

public class VerticalSlabBlock extends Block implements IWaterLoggable {
   public static final DirectionProperty FACING = BlockStateProperties.field_208157_J;
   public static final EnumProperty<SlabType> TYPE = BlockStateProperties.field_208145_at;
   public static final BooleanProperty WATERLOGGED = BlockStateProperties.field_208198_y;
   /**
    * Each box spans the full width and height and half the depth along one axis, in sixteenths of
    * a block; NORTH_AABB covers z from 0 to 8.
    */
   protected static final VoxelShape NORTH_AABB = Block.func_208617_a(0.0D, 0.0D, 0.0D, 16.0D, 16.0D, 8.0D);
   protected static final VoxelShape SOUTH_AABB = Block.func_208617_a(0.0D, 0.0D, 8.0D, 16.0D, 16.0D, 16.0D);
   protected static final VoxelShape WEST_AABB = Block.func_208617_a(0.0D, 0.0D, 0.0D, 8.0D, 16.0D, 16.0D);
   protected static final VoxelShape EAST_AABB = Block.func_208617_a(8.0D, 0.0D, 0.0D, 16.0D, 16.0D, 16.0D);

   public VerticalSlabBlock(AbstractBlock.Properties pProperties) {
      super(pProperties);
      // Default state: north half, single, dry.
      this.func_180632_j(this.func_176223_P().func_206870_a(FACING, Direction.NORTH).func_206870_a(TYPE, SlabType.BOTTOM).func_206870_a(WATERLOGGED, Boolean.valueOf(false)));
   }

   // Side of the block the slab half occupies, based on type and facing
   private Direction getOccupiedDirection(BlockState state) {
      Direction facing = state.func_177229_b(FACING);
      SlabType type = state.func_177229_b(TYPE);
      // A TOP type flips the facing, so facing EAST with TOP occupies the west half; placement
      // below only ever sets BOTTOM, so for placed slabs facing equals the occupied side.
      return type == SlabType.TOP ? facing.func_176734_d() : facing;
   }

   public boolean func_220074_n(BlockState pState) {
      // Single halves report true; the double state, which fills the whole cube, reports false.
      return pState.func_177229_b(TYPE) != SlabType.DOUBLE;
   }

   protected void func_206840_a(StateContainer.Builder<Block, BlockState> pBuilder) {
      // All three properties must be registered here, since the constructor and placement set each
      // of them on states.
      pBuilder.func_206894_a(FACING, TYPE, WATERLOGGED);
   }

   public VoxelShape func_220053_a(BlockState pState, IBlockReader pLevel, BlockPos pPos, ISelectionContext pContext) {
      // A double slab is the full cube, so the half lookup is skipped.
      if (pState.func_177229_b(TYPE) == SlabType.DOUBLE) return VoxelShapes.func_197868_b();

      switch(this.getOccupiedDirection(pState)) {
         case NORTH: return NORTH_AABB;
         case SOUTH: return SOUTH_AABB;
         case EAST: return EAST_AABB;
         // Any occupied side not matched above falls through to the west box.
         default: return WEST_AABB;
      }
   }

   @Nullable
   @Override
   public BlockState func_196258_a(BlockItemUseContext pContext) {
      BlockPos blockpos = pContext.func_195995_a();
      BlockState blockstate = pContext.func_195991_k().func_180495_p(blockpos);
      // When the target position already holds this block the use is a merge into a double; the
      // existing FACING is kept and water is dropped.
      if (blockstate.func_203425_a(this)) {
         // Double slab merging logic
         return blockstate.func_206870_a(TYPE, SlabType.DOUBLE).func_206870_a(WATERLOGGED, Boolean.valueOf(false));
      } else {
         FluidState ifluidstate = pContext.func_195991_k().func_204610_c(blockpos);
         // New placements are always single BOTTOM halves, so FACING alone names the occupied
         // side; they start waterlogged only when the fluid at the position is a water source.
         BlockState blockstate1 = this.func_176223_P().func_206870_a(TYPE, SlabType.BOTTOM).func_206870_a(WATERLOGGED, Boolean.valueOf(ifluidstate.func_206886_c() == Fluids.field_204546_a));
         Direction direction = pContext.func_196000_l();

         // Placed against a side face: occupy the half next to the clicked block
         if (direction.func_176740_k().func_176722_c()) {
            // Example: clicking the south face of a block to the north gives SOUTH; its opposite
            // NORTH puts the slab against that block.
            return blockstate1.func_206870_a(FACING, direction.func_176734_d());
         } else {
            // Otherwise, find which horizontal edge is closest
            double relX = pContext.func_221532_j().field_72450_a - (double)blockpos.func_177958_n();
            double relZ = pContext.func_221532_j().field_72449_c - (double)blockpos.func_177952_p();
            
            // Check distances to cardinal directions
            double distNorth = relZ;
            double distSouth = 1.0D - relZ;
            double distWest = relX;
            double distEast = 1.0D - relX;
            
            // Example: relX 0.2, relZ 0.7 gives north 0.7, south 0.3, west 0.2, east 0.8, so the
            // minimum 0.2 selects WEST.
            double min = Math.min(Math.min(distNorth, distSouth), Math.min(distWest, distEast));
            
            // Exact equality works because min returns one of its inputs unchanged; on ties the
            // checks run north, south, west, east and the first match wins.
            if (min == distNorth) return blockstate1.func_206870_a(FACING, Direction.NORTH);
            if (min == distSouth) return blockstate1.func_206870_a(FACING, Direction.SOUTH);
            if (min == distWest) return blockstate1.func_206870_a(FACING, Direction.WEST);
            return blockstate1.func_206870_a(FACING, Direction.EAST);
         }
      }
   }

   @Override
   public boolean func_196253_a(BlockState pState, BlockItemUseContext pUseContext) {
      ItemStack itemstack = pUseContext.func_195996_i();
      SlabType slabtype = pState.func_177229_b(TYPE);
      // Only a single half used with this block's own item can be replaced; anything else returns
      // false.
      if (slabtype != SlabType.DOUBLE && itemstack.func_77973_b() == this.func_199767_j()) {
         // When the clicked block itself is the one being replaced, the hit must land on its open
         // side.
         if (pUseContext.func_196012_c()) {
            Direction direction = pUseContext.func_196000_l();
            Direction occupied = this.getOccupiedDirection(pState);
            
            // Clicked the slab's open face
            if (direction == occupied.func_176734_d()) {
               return true;
            } else {
               // Check whether the hit lies in the empty half of the block
               BlockPos blockpos = pUseContext.func_195995_a();
               double relX = pUseContext.func_221532_j().field_72450_a - (double)blockpos.func_177958_n();
               double relZ = pUseContext.func_221532_j().field_72449_c - (double)blockpos.func_177952_p();
               
               // Example: a north half fills z 0 to 0.5, so a hit at relZ 0.7 lies in the empty
               // half and allows the merge, while exactly 0.5 does not.
               switch(occupied) {
                  case NORTH: return relZ > 0.5D;
                  case SOUTH: return relZ < 0.5D;
                  case EAST: return relX < 0.5D; 
                  case WEST: return relX > 0.5D;
                  default: return false;
               }
            }
         }
         // Reached when the slab is in the position being placed into rather than the clicked
         // block, so the merge is allowed without a position check.
         return true;
      } else {
         return false;
      }
   }

   @Override
   public FluidState func_204507_t(BlockState pState) {
      // A waterlogged state reports a still water source.
      return pState.func_177229_b(WATERLOGGED) ? Fluids.field_204546_a.func_207204_a(false) : super.func_204507_t(pState);
   }

   @Override
   public boolean func_204509_a(IWorld pLevel, BlockPos pPos, BlockState pState, FluidState pFluidState) {
      // A double slab fills the block, so it takes no water; single halves defer to the
      // interface's default handling.
      return pState.func_177229_b(TYPE) != SlabType.DOUBLE ? IWaterLoggable.super.func_204509_a(pLevel, pPos, pState, pFluidState) : false;
   }

   @Override
   public boolean func_204510_a(IBlockReader pLevel, BlockPos pPos, BlockState pState, Fluid pFluid) {
      // Same rule for the check that water may be placed here.
      return pState.func_177229_b(TYPE) != SlabType.DOUBLE ? IWaterLoggable.super.func_204510_a(pLevel, pPos, pState, pFluid) : false;
   }

   @Override
   public BlockState func_196271_a(BlockState pState, Direction pFacing, BlockState pFacingState, IWorld pLevel, BlockPos pCurrentPos, BlockPos pFacingPos) {
      if (pState.func_177229_b(WATERLOGGED)) {
         // Scheduling a water tick at the fluid's own delay lets water in a waterlogged slab keep
         // flowing after neighbours change.
         pLevel.func_205219_F_().func_205360_a(pCurrentPos, Fluids.field_204546_a, Fluids.field_204546_a.func_205569_a(pLevel));
      }
      return super.func_196271_a(pState, pFacing, pFacingState, pLevel, pCurrentPos, pFacingPos);
   }

   public boolean func_196266_a(BlockState pState, IBlockReader pLevel, BlockPos pPos, PathType pType) {
      // Land paths are always refused, water paths pass only where the fluid at the position is
      // tagged water, and other path types return false.
      switch(pType) {
         case LAND: return false; 
         case WATER: return pLevel.func_204610_c(pPos).func_206884_a(FluidTags.field_206959_a);
         default: return false;
      }
   }
}
