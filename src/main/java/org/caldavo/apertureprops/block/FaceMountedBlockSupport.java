/*
 * Keeps a face-mounted block in place only while its support holds. canSurvive looks at the
 * neighbour opposite the stored direction. It accepts that neighbour if its face in the stored
 * direction is sturdy, or if an optional predicate accepts its state. The overloads without a
 * predicate pass null, so only the sturdy-face rule applies. updateShape and neighborChanged run
 * this check from the block's callbacks, and on the server breakWithoutSupport drops the block and
 * clears its space.
 */
package org.caldavo.apertureprops.block;

import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.state.DirectionProperty;
import net.minecraft.util.Direction;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IWorld;
import net.minecraft.world.IWorldReader;
import net.minecraft.world.World;

/**
 * Shared behavior for blocks mounted on one face of another block.
 *
 * The stored {@code Direction} points away from the supporting block: the supporting block sits
 * on the opposite side and must provide a sturdy face in the stored direction.
 */
public final class FaceMountedBlockSupport {
    /**
     * Has only static helpers, so no instance is ever created.
     */
    private FaceMountedBlockSupport() {
    }

    public static boolean canSurvive(BlockState state, IWorldReader world, BlockPos pos, DirectionProperty facingProperty) {
        return canSurvive(state, world, pos, facingProperty, null);
    }

    public static boolean canSurvive(BlockState state, IWorldReader world, BlockPos pos, DirectionProperty facingProperty, @Nullable Predicate<BlockState> extraValidAttachment) {
        Direction direction = state.func_177229_b(facingProperty);
        // Example: a stored direction of UP puts the support directly below, and that block needs
        // a sturdy top face.
        BlockPos attachedPos = pos.func_177972_a(direction.func_176734_d());
        BlockState attached = world.func_180495_p(attachedPos);
        if (extraValidAttachment != null && extraValidAttachment.test(attached)) {
            return true;
        }
        return attached.func_224755_d(world, attachedPos, direction);
    }

    public static BlockState updateShape(BlockState state, Direction facing, IWorld world, BlockPos currentPos, DirectionProperty facingProperty) {
        return updateShape(state, facing, world, currentPos, facingProperty, null);
    }

    public static BlockState updateShape(BlockState state, Direction facing, IWorld world, BlockPos currentPos, DirectionProperty facingProperty, @Nullable Predicate<BlockState> extraValidAttachment) {
        // Only an update from the supporting side, where the changed neighbour lies opposite the
        // stored direction, is checked; changes on other sides keep the state.
        if (facing.func_176734_d() == state.func_177229_b(facingProperty) && !canSurvive(state, world, currentPos, facingProperty, extraValidAttachment)) {
            breakWithoutSupport(world, currentPos, state);
            // Returns whatever now occupies the position: air after a server break, or the
            // unchanged block on the client, where nothing is broken.
            return world.func_180495_p(currentPos);
        }
        return state;
    }

    public static void neighborChanged(BlockState state, World world, BlockPos pos, DirectionProperty facingProperty) {
        neighborChanged(state, world, pos, facingProperty, null);
    }

    public static void neighborChanged(BlockState state, World world, BlockPos pos, DirectionProperty facingProperty, @Nullable Predicate<BlockState> extraValidAttachment) {
        // A position that is already air is skipped, so nothing drops twice.
        if (!world.field_72995_K && !canSurvive(state, world, pos, facingProperty, extraValidAttachment) && !world.func_180495_p(pos).func_196958_f()) {
            breakWithoutSupport(world, pos, state);
        }
    }

    private static void breakWithoutSupport(IWorld world, BlockPos pos, BlockState state) {
        if (!(world instanceof World) || ((World) world).field_72995_K) {
            return;
        }
        World serverWorld = (World) world;
        // Proceeds only if the same block is still there, so a position that changed meanwhile
        // drops nothing.
        if (serverWorld.func_180495_p(pos).func_177230_c() != state.func_177230_c()) {
            return;
        }
        BlockState current = serverWorld.func_180495_p(pos);
        // Drops one item of the block itself rather than rolling its loot, then sets air with flag
        // 3 so neighbours and clients see the change.
        Block.func_180635_a(serverWorld, pos, new ItemStack(current.func_177230_c()));
        serverWorld.func_180501_a(pos, Blocks.field_150350_a.func_176223_P(), 3);
    }
}
