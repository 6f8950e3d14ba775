// Stand-in for the portal mod's net.portalmod.common.blocks.OmnidirectionalQuadBlock: a 2x2 block that may face any side, with
// its in-plane up direction in DIRECTION.
package net.portalmod.common.blocks;

import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.item.BlockItemUseContext;
import net.minecraft.state.DirectionProperty;
import net.minecraft.state.StateContainer;
import net.minecraft.util.Direction;

public class OmnidirectionalQuadBlock extends QuadBlock {
    public static final DirectionProperty DIRECTION = DirectionProperty.func_196962_a("direction", Direction.values());

    public OmnidirectionalQuadBlock(AbstractBlock.Properties properties) {
        super(properties);
        func_180632_j(func_176223_P().func_206870_a(DIRECTION, Direction.UP));
    }

    @Override
    protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder) {
        super.func_206840_a(builder);
        builder.func_206894_a(DIRECTION);
    }

    @Override
    protected Direction getUp(BlockState state) {
        return state.func_177229_b(DIRECTION);
    }

    /** On a wall up is world up; on a floor or ceiling it is the way the player looks. */
    @Override
    protected BlockState placementState(BlockItemUseContext context) {
        Direction face = context.func_196000_l();
        Direction up = face.func_176740_k().func_176722_c() ? Direction.UP : context.func_195992_f();
        return super.placementState(context).func_206870_a(DIRECTION, up);
    }
}
