/*
 * Stairs block that carries a DecalTileEntity and lets a player set one decal element to the block
 * they are holding. A use with an allowed BlockItem asks elementForHit which element was struck,
 * and that method passes the stair's facing, shape and half, plus the hit point and face, to
 * PlywoodTilesStairsHitHelper. The element index and the held block's default state then go to
 * DecalTileEntity.setElement. A successful set plays the held block's sound and sends a block
 * update with flag 3. Neighbor changes are also forwarded to the tile entity after the stairs' own
 * handling.
 */
package org.caldavo.apertureprops.block;

import java.util.List;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.BlockRenderType;
import net.minecraft.block.BlockState;
import net.minecraft.block.StairsBlock;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.BlockItem;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.World;
import net.portalmod.core.util.ModUtil;

import org.caldavo.apertureprops.tile.DecalTileEntity;
import org.caldavo.apertureprops.util.DecalManager;

/**
 * Varian stairs dengan TileEntity decal: blok yang dipegang pemain dipasang
 * sebagai elemen decal. Titik hit diubah ke ruang lokal model lewat
 * {@link PlywoodTilesStairsHitHelper} sebelum elemennya ditentukan.
 */
@SuppressWarnings("deprecation")
public class PlywoodTilesStairsBlock extends StairsBlock {
    public PlywoodTilesStairsBlock(Supplier<BlockState> state, AbstractBlock.Properties properties) {
        super(state, properties);
    }

    /**
     * Every state of this block reports a tile entity, whatever its shape or half, and
     * createTileEntity supplies a fresh DecalTileEntity for it.
     */
    @Override
    public boolean hasTileEntity(BlockState state) {
        return true;
    }

    @Override
    @Nullable
    public TileEntity createTileEntity(BlockState state, IBlockReader world) {
        return new DecalTileEntity();
    }

    @Override
    public BlockRenderType func_149645_b(BlockState state) {
        return BlockRenderType.MODEL;
    }

    @Override
    public ActionResultType func_225533_a_(BlockState state, World world, BlockPos pos, PlayerEntity player, Hand hand, BlockRayTraceResult hit) {
        // Without a DecalTileEntity at pos there is nowhere to store the decal, so the use passes
        // through.
        TileEntity te = world.func_175625_s(pos);
        if (!(te instanceof DecalTileEntity)) {
            return ActionResultType.PASS;
        }
        ItemStack stack = player.func_184586_b(hand);
        if (stack.func_190926_b() || !(stack.func_77973_b() instanceof BlockItem)) {
            return ActionResultType.PASS;
        }
        Block block = ((BlockItem) stack.func_77973_b()).func_179223_d();
        // Using the stairs on themselves is refused, as is any block that DecalManager.isAllowed
        // rejects.
        if (block == this || !DecalManager.isAllowed(block)) {
            return ActionResultType.PASS;
        }
        // When world.field_72995_K is set, the method reports SUCCESS without changing anything;
        // the element is chosen and stored only when the flag is false.
        if (world.field_72995_K) {
            return ActionResultType.SUCCESS;
        }
        BlockState copied = block.func_176223_P();
        // The decal stores the held block's default state, not a state taken from the item, and
        // setElement's boolean decides whether the sound, the update and SUCCESS follow.
        boolean success = ((DecalTileEntity) te).setElement(elementForHit(state, pos, hit.func_216347_e(), hit.func_216354_b()), copied);
        if (success) {
            world.func_184133_a(null, pos, copied.func_215695_r().func_185841_e(), SoundCategory.BLOCKS, 1.0F, 1.0F);
            world.func_184138_a(pos, state, state, 3);
        }
        return success ? ActionResultType.SUCCESS : ActionResultType.PASS;
    }

    @Override
    public void func_220069_a(BlockState state, World world, BlockPos pos, Block block, BlockPos fromPos, boolean isMoving) {
        super.func_220069_a(state, world, pos, block, fromPos, isMoving);
        TileEntity tileEntity = world.func_175625_s(pos);
        if (tileEntity instanceof DecalTileEntity) {
            ((DecalTileEntity) tileEntity).onNeighborChanged();
        }
    }

    @Override
    public void func_190948_a(ItemStack stack, @Nullable IBlockReader world, List<ITextComponent> tooltip, ITooltipFlag flag) {
        ModUtil.addTooltip("plywood_tiles", tooltip);
    }

    /**
     * Reads three properties from the stair state; by their types they fill the helper's facing,
     * shape and half parameters, in that order.
     */
    public static int elementForHit(BlockState state, BlockPos pos, Vector3d location, Direction face) {
        return PlywoodTilesStairsHitHelper.elementForHit(
                state.func_177229_b(field_176309_a),
                state.func_177229_b(field_176310_M),
                state.func_177229_b(field_176308_b),
                pos,
                location,
                face);
    }

    /**
     * Facing-only variant, which the helper treats as a straight, bottom-half stair.
     */
    public static int elementForHit(Direction stairFacing, BlockPos pos, Vector3d location, Direction face) {
        return PlywoodTilesStairsHitHelper.elementForHit(stairFacing, pos, location, face);
    }
}
