/*
 * Defines an elevator block that faces one of the horizontal directions and carries an
 * ElevatorTileEntity. On the side where field_72995_K is false, it passes neighbor changes to the
 * controller found in its column. FACING is registered in the state container, defaults to south,
 * is set on placement and turns with block rotation.
 */
package org.caldavo.apertureprops.block;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.HorizontalBlock;
import net.minecraft.block.ITileEntityProvider;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.item.BlockItemUseContext;
import net.minecraft.item.ItemStack;
import net.minecraft.state.DirectionProperty;
import net.minecraft.state.Property;
import net.minecraft.state.StateContainer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.Direction;
import net.minecraft.util.Rotation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.World;
import net.portalmod.core.util.ModUtil;

import org.caldavo.apertureprops.tile.ElevatorTileEntity;

public class ElevatorBlock extends Block implements ITileEntityProvider {
    public static final DirectionProperty FACING = HorizontalBlock.field_185512_D;

    public ElevatorBlock(AbstractBlock.Properties properties) {
        super(properties);
        // South is only the starting value; placement replaces it through func_196258_a.
        func_180632_j(this.field_176227_L.func_177621_b().func_206870_a(FACING, Direction.SOUTH));
    }

    @Override
    public void func_190948_a(ItemStack stack, @Nullable IBlockReader world, List<ITextComponent> tooltip, ITooltipFlag flag) {
        ModUtil.addTooltip("elevator", tooltip);
    }

    @Override
    public BlockState func_196258_a(BlockItemUseContext ctx) {
        // The block faces the opposite of the context's func_195992_f, so a value of north gives a
        // block facing south.
        return this.func_176223_P().func_206870_a(FACING, ctx.func_195992_f().func_176734_d());
    }

    public BlockState func_185499_a(BlockState state, Rotation rot) {
        return state.func_206870_a(FACING, rot.func_185831_a((Direction)state.func_177229_b(FACING)));
    }

    protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder) {
        // FACING must be added here, or the func_206870_a calls in the constructor and placement
        // could not set it.
        builder.func_206894_a(new Property[]{FACING});
    }

    @Override
    @Nullable
    public TileEntity func_196283_a_(IBlockReader world) {
        return new ElevatorTileEntity();
    }

    @Override
    public void func_220069_a(BlockState state, World world, BlockPos pos, Block blockIn, BlockPos fromPos, boolean isMoving) {
        super.func_220069_a(state, world, pos, blockIn, fromPos, isMoving);
        // Controller updates are skipped entirely while field_72995_K is set.
        if (world.field_72995_K) {
            return;
        }

        // Only this block's x and z are passed to the lookup, so its y never affects which
        // controller is found. When none is found, nothing happens.
        ElevatorTileEntity controller = ElevatorTileEntity.findElevatorControllerTile(world, pos.func_177958_n(), pos.func_177952_p());
        if (controller != null) {
            controller.onControllerRedstoneChanged();
        }
    }
}
