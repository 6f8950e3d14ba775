/*
 * Builds and maintains a ring of eight shaft blocks around a central column, one piece per compass
 * side and corner. Placing one block first checks that all eight spaces can be filled, and then
 * the server fills the other seven. Breaking or replacing any piece clears the rest of the ring,
 * and a wrench click rebuilds the ring in a new orientation. Every piece stores its Part and the
 * shared FACING, and Part.center and Part.offset convert between a piece's position and the ring
 * center, so any piece can find all the others. A piece with redstone power asks the elevator
 * controller at the column's x and z to send the platform to the level just above it.
 */
package org.caldavo.apertureprops.block;

import io.sentry.Sentry;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.HorizontalBlock;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.BlockItemUseContext;
import net.minecraft.item.ItemStack;
import net.minecraft.state.DirectionProperty;
import net.minecraft.state.EnumProperty;
import net.minecraft.state.Property;
import net.minecraft.state.StateContainer;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.IStringSerializable;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.shapes.ISelectionContext;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.math.shapes.VoxelShapes;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.World;
import net.minecraftforge.registries.ForgeRegistries;
import net.portalmod.common.items.WrenchItem;
import net.portalmod.core.util.ModUtil;

import org.caldavo.apertureprops.tile.ElevatorTileEntity;

public class ElevatorShaftBlock extends Block {
    // Shafts form a ring of eight pieces around a central column. Each piece is identified by its compass side or corner.
    public static final EnumProperty<Part> PART = EnumProperty.func_177709_a("part", Part.class);
    /**
     * Reuses the horizontal facing property, so FACING takes only the four horizontal directions;
     * the Part offsets are rotated by it.
     */
    public static final DirectionProperty FACING = HorizontalBlock.field_185512_D;
    // Pixels each piece leaves open on the side facing the central column.
    private static final double INNER_CLEARANCE_PIXELS = 5.0D;
    /**
     * Guard shared by every shaft block in every world. It is set while this class removes or
     * replaces ring pieces, so the removal callbacks of those pieces do not start another
     * ring-wide removal.
     */
    private static boolean removingStructure;

    public ElevatorShaftBlock(AbstractBlock.Properties properties) {
        super(properties);
        this.func_180632_j(this.field_176227_L.func_177621_b().func_206870_a(PART, Part.NORTH).func_206870_a(FACING, Direction.NORTH));
    }

    @Override
    public void func_190948_a(ItemStack stack, @Nullable IBlockReader world, List<ITextComponent> tooltip, ITooltipFlag flag) {
        ModUtil.addTooltip("elevator_shaft", tooltip);
    }

    /**
     * True only for the four side pieces (N, E, S, W); corner pieces and blocks of any other kind
     * return false.
     */
    public static boolean isStopPart(BlockState state) {
        return state.func_177230_c() instanceof ElevatorShaftBlock && state.func_177229_b(PART).isSide();
    }

    @Nullable
    @Override
    public BlockState func_196258_a(BlockItemUseContext context) {
        // The placed block always becomes the NORTH piece, so the ring center is found by stepping
        // back along the rotated NORTH offset. Example: facing NORTH puts the center one block
        // south (+z) of the new block, and facing EAST puts it one block west. Returning null
        // cancels placement, and at that point no other piece has been set.
        World world = context.func_195991_k();
        Direction facing = getPlacementFacing(context);
        BlockPos center = Part.NORTH.center(context.func_195995_a(), facing);

        // Every other piece's space must be replaceable.
        for (Part part : Part.values()) {
            BlockPos offsetPos = part.offset(center, facing);
            // The clicked position is skipped because it is the space being placed into.
            if (!offsetPos.equals(context.func_195995_a())) {
                BlockState existing = world.func_180495_p(offsetPos);
                if (!existing.func_185904_a().func_76222_j()) {
                    return null;
                }
            }
        }

        return this.func_176223_P().func_206870_a(PART, Part.NORTH).func_206870_a(FACING, facing);
    }

    /**
     * Clicking the side of a block uses that side. Clicking a top or bottom face uses the opposite
     * of the placer's horizontal facing, so the ring extends away from the player. Example:
     * looking north and clicking the top of a block gives SOUTH, and the center lands one block
     * north of the new block.
     */
    private static Direction getPlacementFacing(BlockItemUseContext context) {
        Direction clickedFace = context.func_196000_l();
        if (clickedFace.func_176740_k().func_176722_c()) {
            return clickedFace;
        }
        return context.func_195992_f().func_176734_d();
    }

    @Override
    public void func_180633_a(World world, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.func_180633_a(world, pos, state, placer, stack);
        // Only the server fills the ring; flag 3 notifies neighbours and sends each new piece to
        // clients.
        if (world.field_72995_K) {
            return;
        }

        Direction facing = state.func_177229_b(FACING);
        BlockPos center = state.func_177229_b(PART).center(pos, facing);
        for (Part part : Part.values()) {
            BlockPos offsetPos = part.offset(center, facing);
            if (!offsetPos.equals(pos)) {
                // Overwrites each position without a second check and relies on the replaceability
                // test made when the placement state was chosen.
                world.func_180501_a(offsetPos, this.func_176223_P().func_206870_a(PART, part).func_206870_a(FACING, facing), 3);
            }
        }
    }

    @Override
    public ActionResultType func_225533_a_(BlockState state, World world, BlockPos pos, PlayerEntity player, Hand hand, BlockRayTraceResult hit) {
        // Only a wrench in the main hand acts; any other click passes on. The sided result reports
        // success on the client and consume on the server.
        if (hand == Hand.MAIN_HAND && WrenchItem.hitWithWrench(player)) {
            if (!world.field_72995_K) {
                Direction facing = getWrenchFacing(player, hit);
                // The sound plays only when the rebuild went ahead.
                if (reorientStructure(world, pos, state, facing)) {
                    playWrenchSound(world, pos);
                }
            }
            return ActionResultType.func_233537_a_(world.field_72995_K);
        }
        return ActionResultType.PASS;
    }

    private static void playWrenchSound(World world, BlockPos pos) {
        SoundEvent sound = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("portalmod", "item.wrench.use"));
        // Falls back to a built-in sound when the wrench sound is not registered.
        world.func_184133_a(null, pos, sound != null ? sound : SoundEvents.field_226143_fP_, SoundCategory.BLOCKS, 1.0F, 1.0F);
    }

    /**
     * Uses the same rule as placement, but reads the face from the hit result and the facing from
     * the player.
     */
    private static Direction getWrenchFacing(PlayerEntity player, BlockRayTraceResult hit) {
        Direction clickedFace = hit.func_216354_b();
        if (clickedFace.func_176740_k().func_176722_c()) {
            return clickedFace;
        }
        return player.func_174811_aO().func_176734_d();
    }

    /**
     * Rebuilds the ring so that the clicked block becomes the NORTH piece for newFacing, which
     * moves the center too. All eight target spaces are checked first, and false is returned with
     * nothing changed if one is blocked. With the guard set, the old shaft pieces are removed and
     * the full new ring is placed, the clicked position included. Returns true once the rebuild
     * starts, even if an exception is reported to Sentry partway through.
     */
    private boolean reorientStructure(World world, BlockPos clickedPos, BlockState clickedState, Direction newFacing) {
        Direction oldFacing = clickedState.func_177229_b(FACING);
        BlockPos oldCenter = clickedState.func_177229_b(PART).center(clickedPos, oldFacing);
        BlockPos newCenter = Part.NORTH.center(clickedPos, newFacing);

        for (Part part : Part.values()) {
            BlockPos offsetPos = part.offset(newCenter, newFacing);
            BlockState stateAtPos = world.func_180495_p(offsetPos);
            // Pieces of the old ring count as free because the old ring is cleared before the new
            // one is placed.
            boolean oldRingPiece = stateAtPos.func_177230_c() instanceof ElevatorShaftBlock
                    && stateAtPos.func_177229_b(FACING) == oldFacing
                    && stateAtPos.func_177229_b(PART).center(offsetPos, oldFacing).equals(oldCenter);
            if (!oldRingPiece && !stateAtPos.func_185904_a().func_76222_j()) {
                return false;
            }
        }

        removingStructure = true;
        try {
            for (Part part : Part.values()) {
                BlockPos offsetPos = part.offset(oldCenter, oldFacing);
                // Only shaft blocks are removed; a position already holding something else is left
                // alone.
                if (world.func_180495_p(offsetPos).func_177230_c() instanceof ElevatorShaftBlock) {
                    // Removal empties the space and drops no items.
                    world.func_217377_a(offsetPos, false);
                }
            }
            // New pieces go in only after every old piece is gone, so a new piece placed on an old
            // position is not removed again.
            for (Part part : Part.values()) {
                BlockPos offsetPos = part.offset(newCenter, newFacing);
                world.func_180501_a(offsetPos, this.func_176223_P().func_206870_a(PART, part).func_206870_a(FACING, newFacing), 3);
            }
        } catch (Exception e) {
            Sentry.captureException(e);
        } finally {
            removingStructure = false;
        }
        return true;
    }

    @Override
    public void func_176208_a(World world, BlockPos pos, BlockState state, PlayerEntity player) {
        // When a player breaks a piece, the server clears the ring before the default break
        // handling runs.
        if (!world.field_72995_K) {
            removeStructure(world, pos, state);
        }
        super.func_176208_a(world, pos, state, player);
    }

    @Override
    public void func_196243_a(BlockState state, World world, BlockPos pos, BlockState newState, boolean isMoving) {
        // Runs only when the block becomes a different block. Swapping one shaft state for
        // another, as a reorientation does, leaves the ring intact. This path also covers removals
        // that do not come from a player.
        if (!state.func_203425_a(newState.func_177230_c()) && !world.field_72995_K) {
            removeStructure(world, pos, state);
        }
        super.func_196243_a(state, world, pos, newState, isMoving);
    }

    /**
     * Clears the other seven positions of the ring that this piece belongs to. The guard makes the
     * call do nothing while a removal is already running, so each removed piece's own replacement
     * callback does not recurse. After a player break, the later replacement callback runs this
     * again, but normally it then finds no shaft pieces left.
     */
    private void removeStructure(World world, BlockPos pos, BlockState state) {
        if (removingStructure || !(state.func_177230_c() instanceof ElevatorShaftBlock)) {
            return;
        }
        removingStructure = true;
        try {
            Direction facing = state.func_177229_b(FACING);
            BlockPos center = state.func_177229_b(PART).center(pos, facing);
            for (Part part : Part.values()) {
                BlockPos offsetPos = part.offset(center, facing);
                if (!offsetPos.equals(pos)) {
                    BlockState partState = world.func_180495_p(offsetPos);
                    if (partState.func_177230_c() instanceof ElevatorShaftBlock) {
                        // Breaking one piece clears the rest of the ring.
                        world.func_217377_a(offsetPos, false);
                    }
                }
            }
        } catch (Exception e) {
            Sentry.captureException(e);
        } finally {
            removingStructure = false;
        }
    }

    @Override
    public boolean canEntityDestroy(BlockState state, IBlockReader world, BlockPos pos, Entity entity) {
        // Reports that no entity may destroy a shaft piece, whatever the state or entity.
        return false;
    }

    @Override
    public void func_220069_a(BlockState state, World world, BlockPos pos, Block blockIn, BlockPos fromPos, boolean isMoving) {
        super.func_220069_a(state, world, pos, blockIn, fromPos, isMoving);
        if (world.field_72995_K) {
            return;
        }
        // Any powered shaft piece may request service for its whole column.
        if (world.func_175687_A(pos) <= 0) {
            return;
        }
        // The column is the ring center, which all eight pieces share, so every powered piece of
        // one ring reaches the same controller.
        BlockPos column = state.func_177229_b(PART).center(pos, state.func_177229_b(FACING));
        // The platform is requested one block above the powered piece; a piece at y 64 asks for y
        // 65.
        int platformMinY = pos.func_177956_o() + 1;
        ElevatorTileEntity controller = ElevatorTileEntity.findElevatorControllerTile(world, column.func_177958_n(), column.func_177952_p());
        // Nothing happens when no controller is found for the column. Every neighbour change while
        // power is present sends another request.
        if (controller != null) {
            controller.requestElevatorCallFromShaft(platformMinY);
        }
    }

    @Override
    public VoxelShape func_220053_a(BlockState state, IBlockReader world, BlockPos pos, ISelectionContext context) {
        // Selection and collision use the same cut-back shape.
        return getPhysicalShape(state);
    }

    @Override
    public VoxelShape func_220071_b(BlockState state, IBlockReader world, BlockPos pos, ISelectionContext context) {
        return getPhysicalShape(state);
    }

    /**
     * Builds the piece's solid shape from its rotated offset. A negative component means the piece
     * lies toward negative x or z from the center, so the box is cut back on its positive side,
     * leaving INNER_CLEARANCE_PIXELS open toward the column. Side pieces get one box; corner
     * pieces get the union of two, which is a full cube minus a 5 by 5 pixel column at the inner
     * corner. Example: WEST with facing NORTH has offset (-1, 0), giving a box from x 0 to 11.
     */
    private static VoxelShape getPhysicalShape(BlockState state) {
        int[] offset = state.func_177229_b(PART).rotatedOffset(state.func_177229_b(FACING));
        VoxelShape shape = VoxelShapes.func_197880_a();
        if (offset[0] < 0) {
            shape = VoxelShapes.func_197872_a(shape, Block.func_208617_a(0.0D, 0.0D, 0.0D, 16.0D - INNER_CLEARANCE_PIXELS, 16.0D, 16.0D));
        } else if (offset[0] > 0) {
            shape = VoxelShapes.func_197872_a(shape, Block.func_208617_a(INNER_CLEARANCE_PIXELS, 0.0D, 0.0D, 16.0D, 16.0D, 16.0D));
        }
        if (offset[1] < 0) {
            shape = VoxelShapes.func_197872_a(shape, Block.func_208617_a(0.0D, 0.0D, 0.0D, 16.0D, 16.0D, 16.0D - INNER_CLEARANCE_PIXELS));
        } else if (offset[1] > 0) {
            shape = VoxelShapes.func_197872_a(shape, Block.func_208617_a(0.0D, 0.0D, INNER_CLEARANCE_PIXELS, 16.0D, 16.0D, 16.0D));
        }
        // The full-cube fallback covers an offset with both components zero, which none of the
        // eight parts produce under any facing.
        return shape.func_197766_b() ? Block.func_208617_a(0.0D, 0.0D, 0.0D, 16.0D, 16.0D, 16.0D) : shape;
    }

    @Override
    public VoxelShape func_230322_a_(BlockState state, IBlockReader world, BlockPos pos, ISelectionContext context) {
        return net.minecraft.util.math.shapes.VoxelShapes.func_197880_a();
    }

    @Override
    public VoxelShape func_196247_c(BlockState state, IBlockReader world, BlockPos pos) {
        // The empty shape here means the piece hides no faces of neighbouring blocks.
        return VoxelShapes.func_197880_a();
    }

    /**
     * This override and the following ones keep the cut-back piece from darkening its space. Light
     * occlusion ignores the shape, skylight passes down, ambient-occlusion brightness is full, and
     * no face is skipped for an adjacent block.
     */
    @Override
    public boolean func_220074_n(BlockState state) {
        return false;
    }

    @Override
    public boolean func_200123_i(BlockState state, IBlockReader reader, BlockPos pos) {
        return true;
    }

    @Override
    public float func_220080_a(BlockState state, IBlockReader world, BlockPos pos) {
        return 1.0F;
    }

    @Override
    public boolean func_200122_a(BlockState state, BlockState adjacentBlockState, Direction side) {
        return false;
    }

    @Override
    protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder) {
        // Every state carries both PART and FACING, giving 32 combinations.
        builder.func_206894_a(new Property[]{PART, FACING});
    }

    /**
     * Each constant stores its unrotated x and z step from the ring center, as seen with facing
     * NORTH, and whether it is a side. Its short name is the value written for the part property
     * in block states.
     */
    public enum Part implements IStringSerializable {
        // Side pieces are elevator stops; corner pieces are not.
        NORTH("n", 0, -1, true),
        EAST("e", 1, 0, true),
        SOUTH("s", 0, 1, true),
        WEST("w", -1, 0, true),
        NORTH_WEST("nw", -1, -1, false),
        NORTH_EAST("ne", 1, -1, false),
        SOUTH_WEST("sw", -1, 1, false),
        SOUTH_EAST("se", 1, 1, false);

        private final String name;
        private final int offsetX;
        private final int offsetZ;
        private final boolean side;

        Part(String name, int offsetX, int offsetZ, boolean side) {
            this.name = name;
            this.offsetX = offsetX;
            this.offsetZ = offsetZ;
            this.side = side;
        }

        /**
         * Adds the rotated step to the center. center below subtracts the same step, so
         * part.offset(part.center(p, f), f) returns p.
         */
        public BlockPos offset(BlockPos center, Direction facing) {
            int[] rotated = rotate(this.offsetX, this.offsetZ, facing);
            return center.func_177982_a(rotated[0], 0, rotated[1]);
        }

        public BlockPos center(BlockPos pos, Direction facing) {
            int[] rotated = rotate(this.offsetX, this.offsetZ, facing);
            return pos.func_177982_a(-rotated[0], 0, -rotated[1]);
        }

        public int[] rotatedOffset(Direction facing) {
            return rotate(this.offsetX, this.offsetZ, facing);
        }

        public boolean isSide() {
            return this.side;
        }

        /**
         * Maps each horizontal direction to the side piece of the same name; UP and DOWN fall to
         * NORTH.
         */
        public static Part fromDirection(Direction direction) {
            switch (direction) {
                case EAST:
                    return EAST;
                case SOUTH:
                    return SOUTH;
                case WEST:
                    return WEST;
                case NORTH:
                default:
                    return NORTH;
            }
        }

        /**
         * Turns the step a quarter turn clockwise, seen from above, for each turn from NORTH. EAST
         * maps (x, z) to (-z, x), so NORTH (0, -1) becomes (1, 0), one block east. SOUTH negates
         * both, so NORTH_EAST (1, -1) becomes (-1, 1), south-west.
         */
        private static int[] rotate(int x, int z, Direction facing) {
            switch (facing) {
                case EAST:
                    return new int[] { -z, x };
                case SOUTH:
                    return new int[] { -x, -z };
                case WEST:
                    return new int[] { z, -x };
                case NORTH:
                default:
                    return new int[] { x, z };
            }
        }

        @Override
        public String func_176610_l() {
            return this.name;
        }
    }
}
