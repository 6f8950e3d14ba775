/*
 * Implements the hole block, which stands on a three-deep stack of solid blocks and, when added on
 * the server, turns that stack into BottomlessHoleAirBlock spacers. Each replaced block is kept in
 * its spacer's tile entity and put back when a different block replaces the hole. On neighbour
 * updates the hole re-tests its ground with func_196260_a; if the test fails, a tick is scheduled,
 * and that tick breaks the hole with drops. The four side flags mark neighbouring holes and decide
 * which occlusion walls BottomlessHoleShapes builds.
 */
package org.caldavo.apertureprops.block;

import java.util.Random;

import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.BlockItemUseContext;
import net.minecraft.state.BooleanProperty;
import net.minecraft.state.StateContainer;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.shapes.EntitySelectionContext;
import net.minecraft.util.math.shapes.ISelectionContext;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.math.shapes.VoxelShapes;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.IWorld;
import net.minecraft.world.IWorldReader;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;

import org.caldavo.apertureprops.registry.ModBlocks;
import org.caldavo.apertureprops.tile.BottomlessHoleAirTileEntity;

public class BottomlessHoleBlock extends Block {
    /**
     * A side flag is true only when that neighbour is another hole block; spacers do not count.
     */
    public static final BooleanProperty NORTH = BooleanProperty.func_177716_a("north");
    public static final BooleanProperty EAST = BooleanProperty.func_177716_a("east");
    public static final BooleanProperty SOUTH = BooleanProperty.func_177716_a("south");
    public static final BooleanProperty WEST = BooleanProperty.func_177716_a("west");

    /**
     * This slab is the outline and, for a player holding this hole, the collision shape.
     */
    private static final VoxelShape FLAT_HITBOX = Block.func_208617_a(0, 0, 0, 16, 1, 16);

    public BottomlessHoleBlock(AbstractBlock.Properties properties) {
        super(properties);
        this.func_180632_j(this.field_176227_L.func_177621_b()
                .func_206870_a(NORTH, Boolean.FALSE)
                .func_206870_a(EAST, Boolean.FALSE)
                .func_206870_a(SOUTH, Boolean.FALSE)
                .func_206870_a(WEST, Boolean.FALSE));
    }

    @Override
    protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder) {
        builder.func_206894_a(NORTH, EAST, SOUTH, WEST);
    }

    @Override
    public BlockState func_196258_a(BlockItemUseContext context) {
        // Flags come from the four horizontal neighbours at the placement position, so a hole
        // placed beside existing holes starts linked to them.
        BlockPos pos = context.func_195995_a();
        World world = context.func_195991_k();

        return this.func_176223_P()
                .func_206870_a(NORTH, isHole(world.func_180495_p(pos.func_177978_c())))
                .func_206870_a(EAST, isHole(world.func_180495_p(pos.func_177974_f())))
                .func_206870_a(SOUTH, isHole(world.func_180495_p(pos.func_177968_d())))
                .func_206870_a(WEST, isHole(world.func_180495_p(pos.func_177976_e())));
    }

    @Override
    public BlockState func_196271_a(BlockState state, Direction direction, BlockState neighborState, IWorld world, BlockPos pos, BlockPos neighborPos) {
        // An invalid position is not removed here. A tick one game tick later re-tests it and
        // breaks the hole, so removal happens outside the neighbour-update call.
        if (!state.func_196955_c(world, pos)) {
            world.func_205220_G_().func_205360_a(pos, this, 1);
        }

        // Only the flag for the side that changed is updated; up and down updates return the state
        // unchanged.
        if (direction == Direction.NORTH) {
            return state.func_206870_a(NORTH, isHole(neighborState));
        } else if (direction == Direction.EAST) {
            return state.func_206870_a(EAST, isHole(neighborState));
        } else if (direction == Direction.SOUTH) {
            return state.func_206870_a(SOUTH, isHole(neighborState));
        } else if (direction == Direction.WEST) {
            return state.func_206870_a(WEST, isHole(neighborState));
        } else {
            return state;
        }
    }

    @Override
    public VoxelShape func_220053_a(BlockState state, IBlockReader world, BlockPos pos, ISelectionContext context) {
        if (context instanceof EntitySelectionContext) {
            PlayerEntity player = getPlayer((EntitySelectionContext) context);
            if (player != null) {
                // Only a player holding this exact hole item gets the slab as an outline; other
                // players get none.
                return isHoldingThisHole(player) ? FLAT_HITBOX : VoxelShapes.func_197880_a();
            }
        }

        return FLAT_HITBOX;
    }

    @Override
    public VoxelShape func_220071_b(BlockState state, IBlockReader world, BlockPos pos, ISelectionContext context) {
        if (context instanceof EntitySelectionContext) {
            PlayerEntity player = getPlayer((EntitySelectionContext) context);
            // Collision exists only for a player holding this hole; everyone else falls through
            // into the spacers below.
            if (player != null && isHoldingThisHole(player)) {
                return FLAT_HITBOX;
            }
        }

        return VoxelShapes.func_197880_a();
    }

    @Override
    public VoxelShape func_230322_a_(BlockState state, IBlockReader world, BlockPos pos, ISelectionContext context) {
        return VoxelShapes.func_197880_a();
    }

    @Override
    public VoxelShape func_196247_c(BlockState state, IBlockReader world, BlockPos pos) {
        // Walls run from y = -16 to 0.04 pixels. That covers the UPPER spacer directly below,
        // which supplies no occlusion of its own, and ends just above this block's floor.
        return BottomlessHoleShapes.exteriorWallOcclusion(
                state.func_177229_b(NORTH),
                state.func_177229_b(EAST),
                state.func_177229_b(SOUTH),
                state.func_177229_b(WEST),
                -16,
                0.04D);
    }

    /**
     * Tests fifteen positions: five columns (the centre plus the four sides, as x/z offsets) at
     * depths 1 to 3. After that it checks the block at depth 4 under the centre.
     */
    @Override
    public boolean func_196260_a(BlockState state, IWorldReader world, BlockPos pos) {
        // The three layers below (centre and direct neighbours) must be solid, with a solid floor under them
        int[][] crossOffsets = {{0, 0}, {1, 0}, {-1, 0}, {0, 1}, {0, -1}};

        for (int dy = 1; dy <= 3; dy++) {
            for (int[] offset : crossOffsets) {
                BlockPos checkPos = pos.func_177982_a(offset[0], -dy, offset[1]);
                BlockState checkState = world.func_180495_p(checkPos);

                // Spacers already in place count as passing, so the hole stays valid after its own
                // column, or a neighbouring hole's column, has been converted.
                if (checkState.func_177230_c() instanceof BottomlessHoleAirBlock) {
                    continue;
                }

                // Air, or any block whose collision shape is empty, fails the test.
                if (checkState.func_196958_f() || checkState.func_196952_d(world, checkPos).func_197766_b()) {
                    return false;
                }

                // Only the centre column must be breakable; unbreakable blocks in the side columns
                // are accepted. The centre column is the one setupHoleSpacer converts.
                if (offset[0] == 0 && offset[1] == 0 && checkState.func_185887_b(world, checkPos) < 0.0F) {
                    return false;
                }
            }
        }

        // The floor is checked under the centre only, and no spacer exception applies at this
        // depth.
        BlockPos bottomPos = pos.func_177979_c(4);
        BlockState bottomState = world.func_180495_p(bottomPos);
        return !bottomState.func_196958_f() && !bottomState.func_196952_d(world, bottomPos).func_197766_b();
    }

    @Override
    public void func_225534_a_(BlockState state, ServerWorld world, BlockPos pos, Random random) {
        // The position is re-tested here, so a hole whose ground became valid again before the
        // tick is kept.
        if (!state.func_196955_c(world, pos)) {
            world.func_175655_b(pos, true);
        }
    }

    @Override
    public void func_220082_b(BlockState state, World world, BlockPos pos, BlockState oldState, boolean isMoving) {
        super.func_220082_b(state, world, pos, oldState, isMoving);

        // Spacers are created only on the server; flag 3 in setupHoleSpacer sends the changes to
        // clients.
        if (!world.field_72995_K) {
            // The three depths here are the same ones func_196260_a requires to be solid.
            setupHoleSpacer(world, pos.func_177977_b(), BottomlessHoleAirBlock.HolePart.UPPER);
            setupHoleSpacer(world, pos.func_177979_c(2), BottomlessHoleAirBlock.HolePart.MIDDLE);
            setupHoleSpacer(world, pos.func_177979_c(3), BottomlessHoleAirBlock.HolePart.LOWER);
        }
    }

    @Override
    public void func_196243_a(BlockState state, World world, BlockPos pos, BlockState newState, boolean isMoving) {
        // This runs only when a different block replaces the hole, so a change to the hole's own
        // flags keeps its spacers. Each depth is restored only if it still holds a spacer tile
        // entity.
        if (!state.func_203425_a(newState.func_177230_c())) {
            if (!world.field_72995_K) {
                restoreOriginalBlock(world, pos.func_177977_b());
                restoreOriginalBlock(world, pos.func_177979_c(2));
                restoreOriginalBlock(world, pos.func_177979_c(3));
            }
            super.func_196243_a(state, world, pos, newState, isMoving);
        }
    }

    private void setupHoleSpacer(World world, BlockPos targetPos, BottomlessHoleAirBlock.HolePart part) {
        BlockState currentState = world.func_180495_p(targetPos);
        // Air, unbreakable blocks and existing spacers are left alone, so a spacer's stored
        // original is never overwritten by a second hole.
        if (!currentState.func_196958_f()
                && currentState.func_185887_b(world, targetPos) >= 0.0F
                && !(currentState.func_177230_c() instanceof BottomlessHoleAirBlock)) {
            BlockState newHoleState = connectedHoleAirState(world, targetPos, part);
            // Flag 3 notifies neighbours and sends the change to clients.
            world.func_180501_a(targetPos, newHoleState, 3);
            // Existing spacers beside the new one turn on their flag pointing toward it.
            refreshNeighborHoleAirConnections(world, targetPos);

            // The tile entity exists only once the state is set, so the block read before the
            // replacement is stored afterwards.
            if (world.func_175625_s(targetPos) instanceof BottomlessHoleAirTileEntity) {
                ((BottomlessHoleAirTileEntity) world.func_175625_s(targetPos)).setOriginalState(currentState);
            }
        }
    }

    private BlockState connectedHoleAirState(World world, BlockPos pos, BottomlessHoleAirBlock.HolePart part) {
        return ModBlocks.BOTTOMLESS_HOLE_AIR.get().func_176223_P()
                .func_206870_a(BottomlessHoleAirBlock.PART, part)
                .func_206870_a(BottomlessHoleAirBlock.NORTH, isHoleAirConnection(world.func_180495_p(pos.func_177978_c())))
                .func_206870_a(BottomlessHoleAirBlock.EAST, isHoleAirConnection(world.func_180495_p(pos.func_177974_f())))
                .func_206870_a(BottomlessHoleAirBlock.SOUTH, isHoleAirConnection(world.func_180495_p(pos.func_177968_d())))
                .func_206870_a(BottomlessHoleAirBlock.WEST, isHoleAirConnection(world.func_180495_p(pos.func_177976_e())));
    }

    private void refreshNeighborHoleAirConnections(World world, BlockPos pos) {
        updateNeighborHoleAirConnection(world, pos.func_177978_c());
        updateNeighborHoleAirConnection(world, pos.func_177974_f());
        updateNeighborHoleAirConnection(world, pos.func_177968_d());
        updateNeighborHoleAirConnection(world, pos.func_177976_e());
    }

    /**
     * Neighbours that are not spacers are ignored; hole blocks update their own flags through
     * func_196271_a.
     */
    private void updateNeighborHoleAirConnection(World world, BlockPos pos) {
        BlockState state = world.func_180495_p(pos);
        if (!(state.func_177230_c() instanceof BottomlessHoleAirBlock)) {
            return;
        }

        BlockState updated = state
                .func_206870_a(BottomlessHoleAirBlock.NORTH, isHoleAirConnection(world.func_180495_p(pos.func_177978_c())))
                .func_206870_a(BottomlessHoleAirBlock.EAST, isHoleAirConnection(world.func_180495_p(pos.func_177974_f())))
                .func_206870_a(BottomlessHoleAirBlock.SOUTH, isHoleAirConnection(world.func_180495_p(pos.func_177968_d())))
                .func_206870_a(BottomlessHoleAirBlock.WEST, isHoleAirConnection(world.func_180495_p(pos.func_177976_e())));

        // Setting an unchanged value returns the same shared state instance, so an identity check
        // shows whether any flag changed and skips a needless write.
        if (updated != state) {
            world.func_180501_a(pos, updated, 3);
        }
    }

    private void restoreOriginalBlock(World world, BlockPos targetPos) {
        if (world.func_175625_s(targetPos) instanceof BottomlessHoleAirTileEntity) {
            BlockState original = ((BottomlessHoleAirTileEntity) world.func_175625_s(targetPos)).getOriginalState();
            // With no stored state, the position becomes air.
            world.func_180501_a(targetPos, original != null ? original : Blocks.field_150350_a.func_176223_P(), 3);
        }
    }

    private boolean isHole(BlockState state) {
        return state.func_177230_c() instanceof BottomlessHoleBlock;
    }

    private boolean isHoleAirConnection(BlockState state) {
        return state.func_177230_c() instanceof BottomlessHoleBlock
                || state.func_177230_c() instanceof BottomlessHoleAirBlock;
    }

    private boolean isHoldingThisHole(PlayerEntity player) {
        // Compares against this block's own item, so holding a different hole block does not
        // count, unlike the spacer's isHoldingHoleItem.
        return player.func_184586_b(Hand.MAIN_HAND).func_77973_b() == this.func_199767_j()
                || player.func_184586_b(Hand.OFF_HAND).func_77973_b() == this.func_199767_j();
    }

    private static PlayerEntity getPlayer(EntitySelectionContext context) {
        // Returns null when the context has no entity or the entity is not a player.
        return context.getEntity() instanceof PlayerEntity ? (PlayerEntity) context.getEntity() : null;
    }
}
