/*
 * Inverts redstone: neighbor changes and placement call checkState, which compares POWERED with
 * computeOutput over the five non-output inputs and, on a mismatch, schedules a zero-delay tick.
 * The tick handler recomputes, stores the result and notifies neighbors, and the power queries
 * read POWERED back to emit 15 on one side. FACING is also the output face, and a powered gate of
 * the same facing directly behind counts as a full input.
 */
package org.caldavo.apertureprops.block;

import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.item.BlockItemUseContext;
import net.minecraft.state.BooleanProperty;
import net.minecraft.state.DirectionProperty;
import net.minecraft.state.StateContainer;
import net.minecraft.state.properties.BlockStateProperties;
import net.minecraft.util.Direction;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;

/**
 * A NOT gate block that emits a redstone signal from its output face
 * while none of its inputs are powered.
 */
public class NotGateBlock extends Block implements IGateBlock {

	public static final DirectionProperty FACING = BlockStateProperties.field_208155_H;
	public static final BooleanProperty POWERED = BlockStateProperties.field_208194_u;

	public NotGateBlock(AbstractBlock.Properties properties) {
		super(properties);
		// New blocks default to facing north and powered, matching an inverter with no inputs.
		this.func_180632_j(this.field_176227_L.func_177621_b()
				.func_206870_a(FACING, Direction.NORTH)
				.func_206870_a(POWERED, true));
	}

	@Override
	public Direction getOutputFace(BlockState state) {
		return state.func_177229_b(FACING);
	}

	@Override
	public boolean isPowered(BlockState state) {
		return state.func_177229_b(POWERED);
	}

	/**
	 * Returns true only when every input is zero, and an empty array also yields true; for
	 * example, {0,0,3,0,0} returns false at the 3.
	 */
	protected boolean computeOutput(int[] inputSignals) {
		for (int signal : inputSignals) {
			if (signal > 0) return false;
		}
		return true;
	}

	protected int[] getInputSignals(BlockState state, World world, BlockPos pos) {
		Direction output = getOutputFace(state);
		Direction myFacing = state.func_177229_b(FACING);
		Direction backDirection = myFacing.func_176734_d();

		// Six directions minus the output face leave exactly five slots, so idx never passes 4.
		int[] inputs = new int[5];
		int idx = 0;
		for (Direction dir : Direction.values()) {
			if (dir == output) continue;
			BlockPos neighborPos = pos.func_177972_a(dir);
			BlockState neighborState = world.func_180495_p(neighborPos);
			Block neighborBlock = neighborState.func_177230_c();

			int signal = world.func_175651_c(neighborPos, dir);

			// A powered gate behind this one, facing the same way, counts as a full-strength input
			if (dir == backDirection
					&& (neighborBlock instanceof LogicGateBlock || neighborBlock instanceof NotGateBlock)
					&& neighborState.func_177229_b(FACING) == myFacing
					&& neighborState.func_177229_b(POWERED)) {
				// Forcing 15 makes the gate behind count as on whenever its POWERED flag is set,
				// whatever power it reports toward this side.
				signal = 15;
			}

			inputs[idx++] = signal;
		}
		return inputs;
	}

	public void checkState(World world, BlockPos pos, BlockState state) {
		if (world.field_72995_K) return;
		boolean shouldBePowered = this.computeOutput(this.getInputSignals(state, world, pos));
		if (state.func_177229_b(POWERED) != shouldBePowered) {
			// The zero-delay tick moves the state change out of the neighbor-update call, and the
			// tick handler checks again before writing.
			world.func_205220_G_().func_205360_a(pos, this, 0);
		}
	}

	/**
	 * Recomputes instead of trusting checkState's result, because neighbors may have changed
	 * between scheduling and the tick.
	 */
	public void func_225534_a_(BlockState state, ServerWorld world, BlockPos pos, Random rand) {
		boolean shouldBePowered = this.computeOutput(this.getInputSignals(state, world, pos));
		if (state.func_177229_b(POWERED) != shouldBePowered) {
			// Flag 2 sends the change to clients without a neighbor update, so the two explicit
			// notifications below handle that.
			world.func_180501_a(pos, state.func_206870_a(POWERED, shouldBePowered), 2);
			world.func_195593_d(pos.func_177972_a(this.getOutputFace(state)), this);
			world.func_195593_d(pos, this);
		}
	}

	@Override
	public void func_220069_a(BlockState state, World world, BlockPos pos, Block block, BlockPos fromPos, boolean isMoving) {
		this.checkState(world, pos, state);
	}

	@Override
	public void func_220082_b(BlockState state, World world, BlockPos pos, BlockState oldState, boolean isMoving) {
		this.checkState(world, pos, state);
	}

	@Override
	public void func_196243_a(BlockState state, World world, BlockPos pos, BlockState newState, boolean isMoving) {
		// Runs only when a different block replaces this one; a POWERED change keeps the same
		// block and skips it.
		if (!state.func_203425_a(newState.func_177230_c())) {
			super.func_196243_a(state, world, pos, newState, isMoving);
			// Neighbors are told only if the removed gate was emitting, since an unpowered gate
			// feeds no one.
			if (state.func_177229_b(POWERED)) {
				world.func_195593_d(pos, this);
				world.func_195593_d(pos.func_177972_a(this.getOutputFace(state)), this);
			}
		}
	}

	public boolean func_149744_f(BlockState state) {
		return true;
	}

	public int func_180656_a(BlockState state, IBlockReader world, BlockPos pos, Direction side) {
		if (!state.func_177229_b(POWERED)) return 0;
		// Emits 15 only when queried from the side opposite the output face, and 0 otherwise; an
		// unpowered gate emits nothing on any side.
		return side == this.getOutputFace(state).func_176734_d() ? 15 : 0;
	}

	public int func_176211_b(BlockState state, IBlockReader world, BlockPos pos, Direction side) {
		return this.func_180656_a(state, world, pos, side);
	}

	@Nullable
	public BlockState func_196258_a(BlockItemUseContext context) {
		// Output faces the player
		Direction facing = context.func_196010_d().func_176734_d();
		// Sneaking flips the output away from the player, and the null check covers placement with
		// no player.
		if (context.func_195999_j() != null && context.func_195999_j().func_225608_bj_()) {
			facing = facing.func_176734_d();
		}
		return this.func_176223_P().func_206870_a(FACING, facing).func_206870_a(POWERED, true);
	}

	protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder) {
		builder.func_206894_a(FACING, POWERED);
	}
}
