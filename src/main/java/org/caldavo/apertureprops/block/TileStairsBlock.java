/*
 * Stairs form of the checkerboard tiles, built from a supplied base block state. The stairs
 * placement logic runs first, and ALTERNATE is then set from the coordinate-sum parity, so the
 * facing, half and shape chosen by the parent are kept.
 */
package org.caldavo.apertureprops.block;

import java.util.function.Supplier;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.StairsBlock;
import net.minecraft.item.BlockItemUseContext;
import net.minecraft.state.BooleanProperty;
import net.minecraft.state.StateContainer;
import net.minecraft.state.properties.Half;
import net.minecraft.state.properties.StairsShape;
import net.minecraft.util.Direction;
import net.minecraft.util.math.BlockPos;

public class TileStairsBlock extends StairsBlock {
	public static final BooleanProperty ALTERNATE = BooleanProperty.func_177716_a("alternate");
	
	public TileStairsBlock(Supplier<BlockState> state, Properties properties) {
		super(state, properties);
		// Defaults for the four inherited stairs properties (north, bottom half, straight, false)
		// plus ALTERNATE.
		func_180632_j(field_176227_L.func_177621_b()
				.func_206870_a(field_176309_a, Direction.NORTH)
				.func_206870_a(field_176308_b, Half.BOTTOM)
				.func_206870_a(field_176310_M, StairsShape.STRAIGHT)
				.func_206870_a(field_204513_t, false)
				.func_206870_a(ALTERNATE, false));
	}
	
	@Override
	public BlockState func_196258_a(BlockItemUseContext context) {
		BlockState state = super.func_196258_a(context);
		
		// No state from the parent means the placement is refused, and returning null keeps that.
		if(state == null)
			return null;
		
		BlockPos pos = context.func_195995_a();
		// Checkerboard pattern by coordinate parity
		int sum = pos.func_177958_n() + pos.func_177956_o() + pos.func_177952_p();
		
		// Example: a stair at (3, 70, 2) sums to 75, which is odd, so it gets true; the one at (4,
		// 70, 2) sums to 76 and gets false.
		return state.func_206870_a(ALTERNATE, sum % 2 != 0);
	}
	
	@Override
	protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder) {
		// The parent's properties must be registered too, or the with calls in the constructor
		// would fail.
		super.func_206840_a(builder);
		builder.func_206894_a(ALTERNATE);
	}
}
