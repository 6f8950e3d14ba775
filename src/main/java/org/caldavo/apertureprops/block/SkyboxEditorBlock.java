/*
 * Block with a horizontal facing and a powered flag, backed by a SkyboxEditorTileEntity, that
 * opens SkyboxEditorScreen when a player with the field_75099_e ability uses it. On placement it
 * turns toward the placing player and records whether it already receives a redstone signal. After
 * that, neighbour updates keep POWERED in step on the server. Rotation and mirroring change only
 * FACING.
 */
package org.caldavo.apertureprops.block;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.BlockItemUseContext;
import net.minecraft.item.ItemStack;
import net.minecraft.state.BooleanProperty;
import net.minecraft.state.DirectionProperty;
import net.minecraft.state.StateContainer;
import net.minecraft.state.properties.BlockStateProperties;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.Mirror;
import net.minecraft.util.Rotation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.World;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.portalmod.core.util.ModUtil;

import org.caldavo.apertureprops.client.screen.SkyboxEditorScreen;
import org.caldavo.apertureprops.tile.SkyboxEditorTileEntity;

public class SkyboxEditorBlock extends Block {

    public static final DirectionProperty FACING = BlockStateProperties.field_208157_J;
    public static final BooleanProperty POWERED = BlockStateProperties.field_208194_u;

    public SkyboxEditorBlock(Properties properties) {
        super(properties);
        // Both properties must be registered in func_206840_a below before they can be set on the
        // default state here.
        this.func_180632_j(this.field_176227_L.func_177621_b()
                .func_206870_a(FACING, Direction.NORTH)
                .func_206870_a(POWERED, false));
    }

    @Override
    public void func_190948_a(ItemStack stack, @Nullable IBlockReader worldIn, List<ITextComponent> tooltip, ITooltipFlag flagIn) {
        // Tooltip lines come from ModUtil under the "skybox_editor" key for every stack, whatever
        // flagIn says.
        ModUtil.addTooltip("skybox_editor", tooltip);
    }

    @Override
    public boolean hasTileEntity(BlockState state) {
        return true;
    }

    @Nullable
    @Override
    public TileEntity createTileEntity(BlockState state, IBlockReader world) {
        return new SkyboxEditorTileEntity();
    }

    @Override
    public ActionResultType func_225533_a_(BlockState state, World worldIn, BlockPos pos, PlayerEntity player, Hand handIn, BlockRayTraceResult hit) {
        // Players without the field_75099_e ability get PASS and no screen.
        if (!player.field_71075_bZ.field_75099_e) {
            return ActionResultType.PASS;
        } else {
            // Only the side where field_72995_K is set opens the screen and returns SUCCESS; the
            // other side returns CONSUME, so both sides report the use as taken.
            if (worldIn.field_72995_K) {
                TileEntity tileEntity = worldIn.func_175625_s(pos);
                if (tileEntity instanceof SkyboxEditorTileEntity) {
                    // The nested supplier keeps the screen class out of reach unless running on
                    // Dist.CLIENT; the instanceof check skips a missing or foreign tile entity.
                    DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> SkyboxEditorScreen.open((SkyboxEditorTileEntity) tileEntity));
                }
                return ActionResultType.SUCCESS;
            } else {
                return ActionResultType.CONSUME;
            }
        }
    }

    @Nullable
    @Override
    public BlockState func_196258_a(BlockItemUseContext context) {
        // FACING is the opposite of the direction the placer looks, and POWERED reflects the
        // signal at the target position at placement time.
        return this.func_176223_P()
                .func_206870_a(FACING, context.func_195992_f().func_176734_d())
                .func_206870_a(POWERED, context.func_195991_k().func_175640_z(context.func_195995_a()));
    }

    @Override
    public void func_220069_a(BlockState state, World world, BlockPos pos, Block block, BlockPos fromPos, boolean isMoving) {
        // Server only; the state is rewritten with flag 3 only when POWERED actually changes, so
        // most neighbour changes cause no block update.
        if (!world.field_72995_K) {
            boolean hasPower = world.func_175640_z(pos);
            if (state.func_177229_b(POWERED) != hasPower) {
                world.func_180501_a(pos, state.func_206870_a(POWERED, hasPower), 3);
            }
        }
    }

    public BlockState func_185499_a(BlockState state, Rotation rot) {
        return state.func_206870_a(FACING, rot.func_185831_a(state.func_177229_b(FACING)));
    }

    public BlockState func_185471_a(BlockState state, Mirror mirrorIn) {
        // Mirroring is turned into a rotation based on the current FACING, which is then applied
        // to the whole state.
        return state.func_185907_a(mirrorIn.func_185800_a(state.func_177229_b(FACING)));
    }

    @Override
    protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder) {
        builder.func_206894_a(FACING, POWERED);
    }
}
