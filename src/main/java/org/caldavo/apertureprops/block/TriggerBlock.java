/*
 * Redstone block that reads its input from the neighbour behind its facing and gives a strength-15
 * output on its other sides. INPUT_POWERED stores the last input, so neighbour updates act only
 * when the input changes. On a rising input, ONCE mode sets POWERED and TOGGLE mode flips it.
 * Placement records the current input but starts unpowered, and the constructor's mode also picks
 * the tooltip key.
 */
package org.caldavo.apertureprops.block;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.item.BlockItemUseContext;
import net.minecraft.item.ItemStack;
import net.minecraft.state.BooleanProperty;
import net.minecraft.state.DirectionProperty;
import net.minecraft.state.StateContainer;
import net.minecraft.state.properties.BlockStateProperties;
import net.minecraft.util.Direction;
import net.minecraft.util.Mirror;
import net.minecraft.util.Rotation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.World;
import net.portalmod.core.util.ModUtil;

public class TriggerBlock extends Block {
	public static final DirectionProperty FACING = BlockStateProperties.field_208157_J;
	public static final BooleanProperty POWERED = BlockStateProperties.field_208194_u;
	public static final BooleanProperty INPUT_POWERED = BooleanProperty.func_177716_a("input_powered");
	
	/**
	 * Fixed for each block instance, so a ONCE trigger and a TOGGLE trigger are separate blocks
	 * sharing this code.
	 */
	private final TriggerMode mode;
	
	public TriggerBlock(Properties properties, TriggerMode mode) {
		super(properties);
		this.mode = mode;
		
		func_180632_j(field_176227_L.func_177621_b()
				.func_206870_a(FACING, Direction.NORTH)
				.func_206870_a(POWERED, false)
				.func_206870_a(INPUT_POWERED, false));
	}
	
	@Override
	public void func_190948_a(ItemStack stack, @Nullable IBlockReader world, List<ITextComponent> tooltip, ITooltipFlag flag) {
		ModUtil.addTooltip(mode == TriggerMode.ONCE ? "once_trigger" : "toggle_trigger", tooltip);
	}
	
	public BlockState func_196258_a(BlockItemUseContext context) {
		Direction facing = context.func_195992_f().func_176734_d();
		// Sneaking while placing turns the block to face the same way as the player instead of
		// towards them.
		if(context.func_195999_j() != null && context.func_195999_j().func_225608_bj_())
			facing = context.func_195992_f();
		Direction back = facing.func_176734_d();
		
		// The input is read from the block behind on side back (towards it), the same way the neighbour
		// update reads it.
		boolean isPowered = context.func_195991_k().func_175651_c(context.func_195995_a().func_177972_a(back), back) > 0;
		// POWERED starts false even on a live input, and INPUT_POWERED is already true, so the
		// trigger fires only after that input drops and rises again.
		return func_176223_P().func_206870_a(FACING, facing).func_206870_a(INPUT_POWERED, isPowered).func_206870_a(POWERED, false);
	}
	
	public BlockState func_185499_a(BlockState state, Rotation rot) {
		return state.func_206870_a(FACING, rot.func_185831_a(state.func_177229_b(FACING)));
	}
	
	public BlockState func_185471_a(BlockState state, Mirror mirror) {
		// The mirror is turned into a rotation of the whole state, which runs the rotate method
		// above on FACING.
		return state.func_185907_a(mirror.func_185800_a(state.func_177229_b(FACING)));
	}
	
	@Override
	public boolean func_200122_a(BlockState state, BlockState adjacentBlockState, Direction side) {
		// Faces between two blocks of this same type are hidden.
		if(adjacentBlockState.func_203425_a(this))
			return true;
		
		return super.func_200122_a(state, adjacentBlockState, side);
	}
	
	/**
	 * Marks the block as a redstone source, so func_180656_a is asked for its output.
	 */
	public boolean func_149744_f(BlockState state) {
		return true;
	}
	
	/**
	 * Wires may connect on every side, the input side included.
	 */
	public boolean canConnectRedstone(BlockState state, IBlockReader world, BlockPos pos, Direction side) {
		return true;
	}
	
	public int func_180656_a(BlockState state, IBlockReader blockAccess, BlockPos pos, Direction side) {
		if(!state.func_177229_b(POWERED))
			return 0;
		
		// A query from the block behind comes with side equal to FACING, opposite to the side the input
		// read uses, so no signal goes back into the input. All other sides get 15 while POWERED.
		Direction back = state.func_177229_b(FACING);
		if(side == back)
			return 0;
		
		return 15;
	}
	
	@Override
	public void func_220069_a(BlockState state, World world, BlockPos pos, Block block, BlockPos fromPos, boolean isMoving) {
		if(!world.field_72995_K) {
			Direction facing = state.func_177229_b(FACING);
			Direction back = facing.func_176734_d();
			boolean isGettingPowered = world.func_175651_c(pos.func_177972_a(back), back) > 0;
			boolean wasGettingPowered = state.func_177229_b(INPUT_POWERED);
			// React only to a change of the input signal
			if(isGettingPowered != wasGettingPowered) {
				BlockState newState = state.func_206870_a(INPUT_POWERED, isGettingPowered);
				// Example, TOGGLE: the input rises and POWERED goes from false to true; the input
				// falls and only INPUT_POWERED changes; it rises again and POWERED goes from true
				// to false. ONCE sets POWERED on the first rise, and nothing in this block clears
				// it.
				if(isGettingPowered) {
					if(mode == TriggerMode.ONCE) {
						if(!state.func_177229_b(POWERED))
							newState = newState.func_206870_a(POWERED, true);
					} else if(mode == TriggerMode.TOGGLE)
						newState = newState.func_206870_a(POWERED, !state.func_177229_b(POWERED));
				}
				
				// Flag 3 notifies neighbours and sends the change to clients, so the new output
				// reaches the blocks around.
				world.func_180501_a(pos, newState, 3);
			}
		}
	}
	
	@Override
	protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder) {
		builder.func_206894_a(FACING, POWERED, INPUT_POWERED);
	}
	
	/**
	 * The mode is chosen for each block at construction; func_220069_a handles each mode on a
	 * rising input.
	 */
	public enum TriggerMode {
		ONCE, TOGGLE;
	}
}
