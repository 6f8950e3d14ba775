/*
 * Slab form of the checkerboard tiles. The slab placement logic picks the state first, then
 * ALTERNATE is set from the coordinate-sum parity.
 */
package org.caldavo.apertureprops.block;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.SlabBlock;
import net.minecraft.item.BlockItemUseContext;
import net.minecraft.state.BooleanProperty;
import net.minecraft.state.StateContainer;
import net.minecraft.state.properties.SlabType;
import net.minecraft.util.math.BlockPos;

public class TileSlabBlock extends SlabBlock {
	public static final BooleanProperty ALTERNATE = BooleanProperty.func_177716_a("alternate");
	
	public TileSlabBlock(Properties properties) {
		super(properties);
		// The base state needs values for the two inherited slab properties as well as ALTERNATE;
		// they start as a bottom slab and false.
		func_180632_j(field_176227_L.func_177621_b()
				.func_206870_a(field_196505_a, SlabType.BOTTOM)
				.func_206870_a(field_204512_b, false)
				.func_206870_a(ALTERNATE, false));
	}
	
	@Override
	public BlockState func_196258_a(BlockItemUseContext context) {
		BlockState state = super.func_196258_a(context);
		// A null from the slab logic means no placement and is passed on unchanged.
		if(state == null)
			return null;
		
		BlockPos pos = context.func_195995_a();
		// Checkerboard pattern by coordinate parity
		int sum = pos.func_177958_n() + pos.func_177956_o() + pos.func_177952_p();
		
		// The same parity rule as the full block, so slabs and full tiles in one pattern line up.
		return state.func_206870_a(ALTERNATE, sum % 2 != 0);
	}
	
	@Override
	protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder) {
		// super registers the inherited slab properties; without it the with calls in the
		// constructor would fail.
		super.func_206840_a(builder);
		builder.func_206894_a(ALTERNATE);
	}
}
