package org.caldavo.apertureprops.block;

import java.util.ArrayList;
import java.util.Collections;

import javax.annotation.Nullable;

import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.entity.LivingEntity;
import net.minecraft.item.BlockItemUseContext;
import net.minecraft.item.ItemStack;
import net.minecraft.state.BooleanProperty;
import net.minecraft.state.DirectionProperty;
import net.minecraft.state.IntegerProperty;
import net.minecraft.state.StateContainer;
import net.minecraft.state.properties.BlockStateProperties;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.Direction;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.World;

import org.caldavo.apertureprops.tile.SafetyWindowTileEntity;

/**
 * Glass window that the wrench grows into walls. FRAME_INDEX picks the frame piece within a wall
 * (0-2, 4-6 and 8-10 a 3x3 grid with 5 the interior; 3/7/11 a column; 12/13/14 a row; 15 a lone
 * pane). A placed pane is the master of a one-pane wall; breaking a pane makes its master disband
 * the wall.
 */
public class SafetyWindowBlock extends Block {
    public static final DirectionProperty FACING = BlockStateProperties.field_208155_H;
    public static final IntegerProperty FRAME_INDEX = IntegerProperty.func_177719_a("frame_index", 0, 15);
    public static final BooleanProperty HOLE = BooleanProperty.func_177716_a("hole");

    public SafetyWindowBlock(AbstractBlock.Properties properties) {
        super(properties);
        this.func_180632_j(this.field_176227_L.func_177621_b()
                .func_206870_a(FACING, Direction.NORTH)
                .func_206870_a(FRAME_INDEX, 15)
                .func_206870_a(HOLE, false));
    }

    @Nullable
    @Override
    public BlockState func_196258_a(BlockItemUseContext context) {
        // The pane faces out of the clicked surface.
        return this.func_176223_P().func_206870_a(FACING, context.func_196000_l());
    }

    @Override
    public void func_180633_a(World world, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.func_180633_a(world, pos, state, placer, stack);
        TileEntity te = world.func_175625_s(pos);
        if (!world.field_72995_K && te instanceof SafetyWindowTileEntity) {
            ((SafetyWindowTileEntity) te).setAsMaster(new ArrayList<>(Collections.singletonList(pos)));
        }
    }

    @Override
    public void func_196243_a(BlockState state, World world, BlockPos pos, BlockState newState, boolean isMoving) {
        // Only when the window itself goes, while its tile entity still exists.
        if (!state.func_203425_a(newState.func_177230_c())) {
            TileEntity te = world.func_175625_s(pos);
            if (te instanceof SafetyWindowTileEntity) ((SafetyWindowTileEntity) te).notifyMasterOfBreak(world, pos);
        }
        super.func_196243_a(state, world, pos, newState, isMoving);
    }

    @Override
    public boolean hasTileEntity(BlockState state) {
        return true;
    }

    @Nullable
    @Override
    public TileEntity createTileEntity(BlockState state, IBlockReader world) {
        return new SafetyWindowTileEntity();
    }

    @Override
    protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder) {
        builder.func_206894_a(FACING, FRAME_INDEX, HOLE);
    }
}
