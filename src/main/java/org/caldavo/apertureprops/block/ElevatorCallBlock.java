/*
 * Turns a powered panel into an elevator call. On a neighbor change, when field_72995_K is false
 * and func_175687_A at the panel is positive, it asks the matching controller to bring the
 * platform to the level above the panel.
 */
package org.caldavo.apertureprops.block;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.World;
import net.portalmod.core.util.ModUtil;

import org.caldavo.apertureprops.tile.ElevatorTileEntity;

public class ElevatorCallBlock extends Block {
    public ElevatorCallBlock(AbstractBlock.Properties properties) {
        super(properties);
    }

    @Override
    public void func_190948_a(ItemStack stack, @Nullable IBlockReader world, List<ITextComponent> tooltip, ITooltipFlag flag) {
        ModUtil.addTooltip("elevator_call_panel", tooltip);
    }

    @Override
    public void func_220069_a(BlockState state, World world, BlockPos pos, Block blockIn, BlockPos fromPos, boolean isMoving) {
        super.func_220069_a(state, world, pos, blockIn, fromPos, isMoving);
        if (world.field_72995_K) {
            return;
        }

        // This test runs on every neighbor change, so the call is sent again for each change while
        // the reading stays above zero.
        if (world.func_175687_A(pos) <= 0) {
            return;
        }

        // The platform is called to the level just above the panel.
        int platformMinY = pos.func_177956_o() + 1;
        // For a panel at y 64, the requested minimum y is 65. If no controller matches the
        // position, the call is dropped.
        ElevatorTileEntity controller = ElevatorTileEntity.findControllerForCall(world, pos);
        if (controller != null) {
            controller.requestElevatorCallFromShaft(platformMinY);
        }
    }
}
