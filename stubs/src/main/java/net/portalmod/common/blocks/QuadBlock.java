// Stand-in for the portal mod's net.portalmod.common.blocks.QuadBlock: a 2x2 block made of four corner cells on a wall.
package net.portalmod.common.blocks;

import javax.annotation.Nullable;

import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.entity.LivingEntity;
import net.minecraft.item.BlockItemUseContext;
import net.minecraft.item.ItemStack;
import net.minecraft.state.DirectionProperty;
import net.minecraft.state.EnumProperty;
import net.minecraft.state.StateContainer;
import net.minecraft.state.properties.BlockStateProperties;
import net.minecraft.util.Direction;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.portalmod.common.sorted.button.QuadBlockCorner;
import net.portalmod.core.math.Vec3;

/**
 * FACING is the side the front faces; the cells lie in the plane across it. The placed cell is DOWN_LEFT and
 * the other three are filled in when it is placed; breaking any cell breaks the others.
 */
public class QuadBlock extends Block {
    public static final EnumProperty<QuadBlockCorner> CORNER = EnumProperty.func_177709_a("corner", QuadBlockCorner.class);
    public static final DirectionProperty FACING = BlockStateProperties.field_208155_H;

    public QuadBlock(AbstractBlock.Properties properties) {
        super(properties);
        func_180632_j(func_176194_O().func_177621_b().func_206870_a(CORNER, QuadBlockCorner.DOWN_LEFT)
                .func_206870_a(FACING, Direction.NORTH));
    }

    @Override
    protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder) {
        builder.func_206894_a(CORNER, FACING);
    }

    /** The in-plane up direction of the quad. */
    protected Direction getUp(BlockState state) {
        Direction facing = state.func_177229_b(FACING);
        return facing.func_176740_k().func_176722_c() ? Direction.UP : Direction.NORTH;
    }

    /** Position of the {@code to} cell, given the {@code from} cell at {@code pos}. */
    public BlockPos getOtherBlock(BlockPos pos, QuadBlockCorner from, QuadBlockCorner to, Direction facing, Direction up) {
        Vec3 u = new Vec3(up);
        Vec3 right = u.clone().cross(new Vec3(facing));
        Vec3 offset = right.mul(to.right - from.right).add(u.mul(to.up - from.up));
        return pos.func_177982_a((int) Math.round(offset.x), (int) Math.round(offset.y), (int) Math.round(offset.z));
    }

    public BlockPos getOtherBlock(BlockState state, BlockPos pos, QuadBlockCorner to) {
        return getOtherBlock(pos, state.func_177229_b(CORNER), to, state.func_177229_b(FACING), getUp(state));
    }

    protected BlockState placementState(BlockItemUseContext context) {
        return func_176223_P().func_206870_a(FACING, context.func_196000_l());
    }

    @Nullable
    @Override
    public BlockState func_196258_a(BlockItemUseContext context) {
        BlockState state = placementState(context);
        World world = context.func_195991_k();
        BlockPos pos = context.func_195995_a();
        for (QuadBlockCorner corner : QuadBlockCorner.values()) {
            BlockPos other = getOtherBlock(state, pos, corner);
            if (!other.equals(pos) && !world.func_180495_p(other).func_196953_a(context))
                return null;
        }
        return state;
    }

    @Override
    public void func_180633_a(World world, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        for (QuadBlockCorner corner : QuadBlockCorner.values()) {
            if (corner != state.func_177229_b(CORNER))
                world.func_180501_a(getOtherBlock(state, pos, corner), state.func_206870_a(CORNER, corner), 3);
        }
    }

    @Override
    public void func_196243_a(BlockState state, World world, BlockPos pos, BlockState newState, boolean isMoving) {
        if (newState.func_177230_c() != this) {
            for (QuadBlockCorner corner : QuadBlockCorner.values()) {
                BlockPos other = getOtherBlock(state, pos, corner);
                if (!other.equals(pos) && world.func_180495_p(other).func_177230_c() == this)
                    world.func_175655_b(other, false);
            }
        }
        super.func_196243_a(state, world, pos, newState, isMoving);
    }
}
