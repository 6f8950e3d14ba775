// Stand-in for the portal mod's net.portalmod.common.sorted.cubedropper.CubeDropperBlock: a ceiling dropper that opens and drops
// its cube when powered; setOpen is declared as the mod's CubeDropperPhysicsMixin expects.
package net.portalmod.common.sorted.cubedropper;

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

public class CubeDropperBlock extends Block {
    public static final BooleanProperty OPEN = BlockStateProperties.field_208193_t;
    public static final BooleanProperty POWERED = BlockStateProperties.field_208194_u;

    public CubeDropperBlock(AbstractBlock.Properties properties) {
        super(properties);
        func_180632_j(func_176194_O().func_177621_b().func_206870_a(OPEN, false).func_206870_a(POWERED, false));
    }

    @Override
    protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder) {
        builder.func_206894_a(OPEN, POWERED);
    }

    /** The cell holding the tile entity; the stand-in dropper is one block, so that is the cell itself. */
    public BlockPos getMainPosition(BlockState state, BlockPos pos) {
        return pos;
    }

    @Override
    public boolean hasTileEntity(BlockState state) {
        return true;
    }

    @Override
    public TileEntity createTileEntity(BlockState state, IBlockReader world) {
        return new CubeDropperTileEntity();
    }

    /** Opens or closes the doors (OPEN property, neighbours notified). */
    public void setOpen(boolean open, BlockState state, World world, BlockPos pos) {
        if (state.func_177229_b(OPEN) != open)
            world.func_180501_a(pos, state.func_206870_a(OPEN, open), 3);
    }

    /** A rising redstone edge opens the doors and drops a fresh cube; losing power closes them. */
    @Override
    public void func_220069_a(BlockState state, World world, BlockPos pos, Block block, BlockPos fromPos, boolean isMoving) {
        if (world.field_72995_K)
            return;
        boolean powered = world.func_175640_z(pos);
        if (powered == state.func_177229_b(POWERED))
            return;
        BlockState updated = state.func_206870_a(POWERED, powered);
        world.func_180501_a(pos, updated, 3);
        setOpen(powered, updated, world, pos);
        if (powered) {
            TileEntity te = world.func_175625_s(getMainPosition(state, pos));
            if (te instanceof CubeDropperTileEntity)
                ((CubeDropperTileEntity) te).dropCube();
        }
    }
}
