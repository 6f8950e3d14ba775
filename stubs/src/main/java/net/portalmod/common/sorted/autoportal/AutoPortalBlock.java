// Stand-in for the portal mod's net.portalmod.common.sorted.autoportal.AutoPortalBlock: a 2x2 frame that opens a linked portal
// while powered; the tile entity sits in the DOWN_LEFT cell.
package net.portalmod.common.sorted.autoportal;

import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.state.BooleanProperty;
import net.minecraft.state.StateContainer;
import net.minecraft.state.properties.BlockStateProperties;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.World;
import net.portalmod.common.blocks.OmnidirectionalQuadBlock;
import net.portalmod.common.sorted.button.QuadBlockCorner;

public class AutoPortalBlock extends OmnidirectionalQuadBlock {
    public static final BooleanProperty POWERED = BlockStateProperties.field_208194_u;

    public AutoPortalBlock(AbstractBlock.Properties properties) {
        super(properties);
        func_180632_j(func_176223_P().func_206870_a(POWERED, false));
    }

    @Override
    protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder) {
        super.func_206840_a(builder);
        builder.func_206894_a(POWERED);
    }

    @Override
    public boolean hasTileEntity(BlockState state) {
        return state.func_177229_b(CORNER) == QuadBlockCorner.DOWN_LEFT;
    }

    @Override
    public TileEntity createTileEntity(BlockState state, IBlockReader world) {
        return new AutoPortalTileEntity();
    }

    /** POWERED follows redstone at any cell of the frame; the DOWN_LEFT tile entity opens or closes the portal. */
    @Override
    public void func_220069_a(BlockState state, World world, BlockPos pos, Block block, BlockPos fromPos, boolean isMoving) {
        if (world.field_72995_K)
            return;
        boolean powered = false;
        for (QuadBlockCorner corner : QuadBlockCorner.values())
            powered |= world.func_175640_z(getOtherBlock(state, pos, corner));
        if (powered == state.func_177229_b(POWERED))
            return;
        for (QuadBlockCorner corner : QuadBlockCorner.values()) {
            BlockPos cell = getOtherBlock(state, pos, corner);
            BlockState cellState = world.func_180495_p(cell);
            if (cellState.func_177230_c() == this)
                world.func_180501_a(cell, cellState.func_206870_a(POWERED, powered), 2);
        }
        TileEntity te = world.func_175625_s(getOtherBlock(state, pos, QuadBlockCorner.DOWN_LEFT));
        if (te instanceof AutoPortalTileEntity)
            ((AutoPortalTileEntity) te).setPowered(powered);
    }
}
