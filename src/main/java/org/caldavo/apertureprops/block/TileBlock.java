/*
 * Full block whose ALTERNATE property is set at placement from the parity of the position's
 * coordinate sum, so neighbouring blocks alternate between two variants.
 */
package org.caldavo.apertureprops.block;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.item.BlockItemUseContext;
import net.minecraft.state.BooleanProperty;
import net.minecraft.state.StateContainer;
import net.minecraft.util.math.BlockPos;

public class TileBlock extends Block {
	public static final BooleanProperty ALTERNATE = BooleanProperty.func_177716_a("alternate");
	
	public TileBlock(Properties properties) {
		super(properties);
		func_180632_j(field_176227_L.func_177621_b()
				.func_206870_a(ALTERNATE, false));
	}
	
	public BlockState func_196258_a(BlockItemUseContext context) {
		BlockPos pos = context.func_195995_a();
		// Checkerboard pattern by coordinate parity
		int sum = pos.func_177958_n() + pos.func_177956_o() + pos.func_177952_p();
		
		// Java's % keeps the sign, so an odd negative sum gives -1, still not 0. For example, (-1,
		// 0, 0) sums to -1 and gets true, and (1, 64, -1) sums to 64 and gets false.
		return func_176223_P().func_206870_a(ALTERNATE, sum % 2 != 0);
	}
	
	@Override
	protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder) {
		builder.func_206894_a(ALTERNATE);
	}
}
