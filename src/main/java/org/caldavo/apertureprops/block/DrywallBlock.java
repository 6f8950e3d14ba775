/*
 * Lets each face of a block carry a decal copied from another block. Each placed block gets its
 * own DecalTileEntity. A click goes through element, which turns the hit face into a slot number,
 * and then through the static paintDecal, which checks the held item and writes that block's
 * default state into the slot. Neighbor changes are passed on to the tile entity.
 */
package org.caldavo.apertureprops.block;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.BlockRenderType;
import net.minecraft.block.BlockState;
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
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.World;
import net.portalmod.core.util.ModUtil;

import org.caldavo.apertureprops.tile.DecalTileEntity;
import org.caldavo.apertureprops.util.DecalManager;

public class DrywallBlock extends Block {

    public DrywallBlock(AbstractBlock.Properties properties) {
        super(properties);
    }

    /**
     * Together with createTileEntity, returning true for every state gives each placed block a new
     * DecalTileEntity.
     */
    @Override
    public boolean hasTileEntity(BlockState state) {
        return true;
    }

    @Nullable
    @Override
    public TileEntity createTileEntity(BlockState state, IBlockReader world) {
        return new DecalTileEntity();
    }

    @SuppressWarnings("deprecation")
    @Override
    public BlockRenderType func_149645_b(BlockState state) {
        return BlockRenderType.MODEL;
    }

    @Override
    public void func_190948_a(ItemStack stack, @Nullable IBlockReader world, List<ITextComponent> tooltip, ITooltipFlag flag) {
        ModUtil.addTooltip("plywood", tooltip);
    }

    // Maps a block face to its decal element slot.
    public static int elementForFace(Direction face) {
        // Slots run from 1 to 6 in the order north, south, west, east, down, up, so clicking the
        // top face gives slot 6. Slot 0 is never produced, and the default branch falls back to
        // slot 1.
        switch (face) {
            case NORTH: return 1;
            case SOUTH: return 2;
            case WEST: return 3;
            case EAST: return 4;
            case DOWN: return 5;
            case UP: return 6;
            default: return 1;
        }
    }

    /**
     * Subclasses can override this to choose a slot from the state as well; here only the hit face
     * counts.
     */
    protected int element(BlockState state, BlockRayTraceResult hit) {
        return elementForFace(hit.func_216354_b());
    }

    @SuppressWarnings("deprecation")
    @Override
    public void func_220069_a(BlockState state, World world, BlockPos pos, Block block, BlockPos fromPos, boolean isMoving) {
        super.func_220069_a(state, world, pos, block, fromPos, isMoving);
        
        TileEntity tileEntity = world.func_175625_s(pos);
        if(tileEntity instanceof DecalTileEntity)
            ((DecalTileEntity)tileEntity).onNeighborChanged();
    }

    @SuppressWarnings("deprecation")
    @Override
    public ActionResultType func_225533_a_(BlockState state, World world, BlockPos pos, PlayerEntity player, Hand hand, BlockRayTraceResult hit) {
        return paintDecal(this, state, world, pos, player, hand, hit, element(state, hit));
    }

    public static ActionResultType paintDecal(Block self, BlockState state, World world, BlockPos pos, PlayerEntity player, Hand hand, BlockRayTraceResult hit, int element) {
        // Each rejection below returns PASS. In order, they cover: no DecalTileEntity, an empty
        // hand or an item that is not a BlockItem, the block itself, and a block that DecalManager
        // does not allow.
        TileEntity te = world.func_175625_s(pos);
        if(!(te instanceof DecalTileEntity)) {
            return ActionResultType.PASS;
        }
        DecalTileEntity decal = (DecalTileEntity) te;
        ItemStack stack = player.func_184586_b(hand);
        if(stack.func_190926_b() || !(stack.func_77973_b() instanceof BlockItem)) {
            return ActionResultType.PASS;
        }
        Block block = ((BlockItem)stack.func_77973_b()).func_179223_d();
        if(block == self) {
            return ActionResultType.PASS;
        }
        if(!DecalManager.isAllowed(block)) {
            return ActionResultType.PASS;
        }
        // When field_72995_K is set, the method reports SUCCESS after the same checks but stops
        // before touching the tile entity.
        if(world.field_72995_K) {
            return ActionResultType.SUCCESS;
        }
        // Only the held block's default state is stored, and the held stack is never changed here.
        BlockState copied = block.func_176223_P();
        boolean success = decal.setElement(element, copied);
        if(success) {
            // The sound and the block update happen only when setElement reports success; the
            // update passes the unchanged state as both old and new.
            world.func_184133_a(null, pos, copied.func_215695_r().func_185841_e(), SoundCategory.BLOCKS, 1.0F, 1.0F);
            world.func_184138_a(pos, state, state, 3);
        }
        return success ? ActionResultType.SUCCESS : ActionResultType.PASS;
    }
}
