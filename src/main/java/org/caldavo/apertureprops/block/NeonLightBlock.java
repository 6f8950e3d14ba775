/*
 * A two-block light panel whose LOWER half acts as master. The wrench toggles FLICKERING on it,
 * redstone on either half sets its POWERED, and scheduled ticks on it drive ACTIVE, which decides
 * the light level. Each change of ACTIVE or FLICKERING is mirrored to the partner, which
 * getNeighbourPos finds from FACING and ORIENTATION. Each half becomes air once the partner
 * position no longer holds the opposite half. While flickering and unpowered, each tick inverts
 * ACTIVE and schedules the next one, so the loop keeps going until power or the wrench stops it.
 */
package org.caldavo.apertureprops.block;

import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.BlockItemUseContext;
import net.minecraft.item.ItemStack;
import net.minecraft.state.BooleanProperty;
import net.minecraft.state.DirectionProperty;
import net.minecraft.state.EnumProperty;
import net.minecraft.state.StateContainer;
import net.minecraft.state.properties.BlockStateProperties;
import net.minecraft.state.properties.DoubleBlockHalf;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.shapes.ISelectionContext;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.IWorld;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.registries.ForgeRegistries;
import net.portalmod.core.init.SoundInit;

public class NeonLightBlock extends Block {

    public static final DirectionProperty FACING = BlockStateProperties.field_208155_H;
    /**
     * Only used to pick the second block's direction for floor and ceiling lights.
     */
    public static final DirectionProperty ORIENTATION = DirectionProperty.func_177712_a("orientation", Direction.Plane.HORIZONTAL);
    public static final EnumProperty<DoubleBlockHalf> HALF = BlockStateProperties.field_208163_P;
    /**
     * This is whether the light is lit: getLightValue gives 15 when true and 0 when false, and a
     * powered light is kept false.
     */
    public static final BooleanProperty ACTIVE = BooleanProperty.func_177716_a("active");
    /**
     * This is the redstone signal seen on either half. Only the master's value is written by the
     * neighbour handler.
     */
    public static final BooleanProperty POWERED = BlockStateProperties.field_208194_u;
    /**
     * The wrench sets this on both halves. When it is true and the light is unpowered, ticks
     * alternate ACTIVE.
     */
    public static final BooleanProperty FLICKERING = BooleanProperty.func_177716_a("flickering");

    public NeonLightBlock(AbstractBlock.Properties properties) {
        super(properties);
        // The default state is lit, unpowered and not flickering.
        this.func_180632_j(this.field_176227_L.func_177621_b()
                .func_206870_a(FACING, Direction.NORTH)
                .func_206870_a(ORIENTATION, Direction.NORTH)
                .func_206870_a(HALF, DoubleBlockHalf.LOWER)
                .func_206870_a(ACTIVE, true)
                .func_206870_a(POWERED, false)
                .func_206870_a(FLICKERING, false));
    }

    @Override
    public ActionResultType func_225533_a_(BlockState state, World world, BlockPos pos, PlayerEntity player, Hand hand, BlockRayTraceResult hit) {
        ItemStack heldItem = player.func_184586_b(hand);

        // The wrench is matched by its registry name string. Any other item returns PASS without
        // touching the light.
        if (heldItem.func_77973_b().getRegistryName() != null && heldItem.func_77973_b().getRegistryName().toString().equals("portalmod:wrench")) {
            if (!world.field_72995_K) {
                // The work always lands on the LOWER half, so an upper half resolves to its
                // partner. If that position is no longer this block, nothing changes.
                BlockPos masterPos = state.func_177229_b(HALF) == DoubleBlockHalf.LOWER ? pos : getNeighbourPos(pos, state);
                BlockState masterState = world.func_180495_p(masterPos);

                if (masterState.func_203425_a(this)) {
                    boolean newFlickerState = !masterState.func_177229_b(FLICKERING);
                    updateBothHalvesWithFlicker(world, masterPos, masterState, newFlickerState);

                    SoundEvent sound = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("portalmod", "item.wrench.use"));
                    // The sound is looked up by name and skipped if it is not registered. Its
                    // pitch is 1.1 when enabling flicker and 0.9 when disabling.
                    if (sound != null) world.func_184133_a(null, pos, sound, SoundCategory.BLOCKS, 0.8F, newFlickerState ? 1.1F : 0.9F);

                    // Enabling flicker on an unpowered light starts the loop with a tick 5 later.
                    // Disabling schedules nothing, because a tick still pending from the loop
                    // finds FLICKERING false and relights the panel.
                    if (newFlickerState && !masterState.func_177229_b(POWERED)) {
                        world.func_205220_G_().func_205360_a(masterPos, this, 5);
                    }
                }
            }
            return ActionResultType.func_233537_a_(world.field_72995_K);
        }
        return ActionResultType.PASS;
    }

    private void updateBothHalvesWithFlicker(World world, BlockPos masterPos, BlockState masterState, boolean flicker) {
        BlockPos otherPos = getNeighbourPos(masterPos, masterState);
        BlockState otherState = world.func_180495_p(otherPos);

        world.func_180501_a(masterPos, masterState.func_206870_a(FLICKERING, flicker), 3);
        // The partner is only written when it is this block with the opposite HALF, so a broken
        // pair leaves nothing else altered.
        if (otherState.func_203425_a(this) && otherState.func_177229_b(HALF) != masterState.func_177229_b(HALF)) {
            world.func_180501_a(otherPos, otherState.func_206870_a(FLICKERING, flicker), 3);
        }
    }

    @Override
    public void func_180633_a(World world, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        BlockPos otherPos = getNeighbourPos(pos, state);
        world.func_180501_a(otherPos, state.func_206870_a(HALF, DoubleBlockHalf.UPPER), 3);

        if (!world.field_72995_K && state.func_177229_b(HALF) == DoubleBlockHalf.LOWER && state.func_177229_b(FLICKERING)) {
            // Only a LOWER state already carrying FLICKERING starts a loop here, after 20 to 59
            // ticks. States built by placement below have it false.
            world.func_205220_G_().func_205360_a(pos, this, 20 + world.field_73012_v.nextInt(40));
        }
    }

    @Override
    public void func_225534_a_(BlockState state, ServerWorld world, BlockPos pos, Random random) {
        // Ticks on the upper half are ignored, because all loop state is driven from the lower
        // half.
        if (state.func_177229_b(HALF) == DoubleBlockHalf.UPPER) return;

        // Power wins over flicker: a powered light is forced dark and no further tick is
        // scheduled.
        if (state.func_177229_b(POWERED)) {
            if (state.func_177229_b(ACTIVE)) updateBothHalves(world, pos, state, false);
            return;
        }

        // A light that stopped flickering is relit once, and the loop ends here.
        if (!state.func_177229_b(FLICKERING)) {
            if (!state.func_177229_b(ACTIVE)) updateBothHalves(world, pos, state, true);
            return;
        }

        boolean nextActive = !state.func_177229_b(ACTIVE);
        updateBothHalves(world, pos, state, nextActive);

        // The flicker sound only plays on the dark-to-lit change, at volume 0.15.
        if (nextActive) {
            world.func_184133_a(null, pos, SoundInit.CHAMBER_LIGHTS_FLICKER.get(), SoundCategory.BLOCKS, 0.15F, 1.0F);
        }

        // long lit phases, short dark blinks
        int delay = nextActive ? random.nextInt(190) + 90 : random.nextInt(5) + 2;
        // Lit phases last 90 to 279 ticks, since nextInt(190) gives 0 to 189, and dark blinks last
        // 2 to 6 ticks.
        world.func_205220_G_().func_205360_a(pos, this, delay);
    }

    private void updateBothHalves(World world, BlockPos pos, BlockState state, boolean active) {
        BlockPos otherPos = getNeighbourPos(pos, state);
        BlockState otherState = world.func_180495_p(otherPos);
        // ACTIVE is written through the passed state, so any change already applied to it, such as
        // POWERED from the neighbour handler, is saved too. The partner only receives ACTIVE.
        world.func_180501_a(pos, state.func_206870_a(ACTIVE, active), 3);
        if (otherState.func_203425_a(this) && otherState.func_177229_b(HALF) != state.func_177229_b(HALF)) {
            world.func_180501_a(otherPos, otherState.func_206870_a(ACTIVE, active), 3);
        }
    }

    // floor and ceiling lights extend along the orientation, wall-mounted ones extend vertically
    private BlockPos getNeighbourPos(BlockPos pos, BlockState state) {
        // A floor light with ORIENTATION EAST and its lower half at (0, 64, 0) has its upper half
        // at (1, 64, 0), and the upper half maps back west to (0, 64, 0). A wall light facing
        // NORTH pairs (0, 64, 0) with (0, 65, 0).
        if (state.func_177229_b(HALF) == DoubleBlockHalf.UPPER) {
            return state.func_177229_b(FACING).func_176740_k().func_200128_b()
                    ? pos.func_177972_a(state.func_177229_b(ORIENTATION).func_176734_d())
                    : pos.func_177977_b();
        } else {
            return state.func_177229_b(FACING).func_176740_k().func_200128_b()
                    ? pos.func_177972_a(state.func_177229_b(ORIENTATION))
                    : pos.func_177984_a();
        }
    }

    @Override
    public void func_220069_a(BlockState state, World world, BlockPos pos, Block blockIn, BlockPos fromPos, boolean isMoving) {
        if (world.field_72995_K) return;
        BlockPos masterPos = state.func_177229_b(HALF) == DoubleBlockHalf.LOWER ? pos : getNeighbourPos(pos, state);
        BlockState masterState = world.func_180495_p(masterPos);
        if (!masterState.func_203425_a(this)) return;
        // A signal at either half counts, because the check covers pos and its partner.
        boolean hasSignal = world.func_175640_z(pos) || world.func_175640_z(getNeighbourPos(pos, state));
        // This only acts when the signal differs from the master's POWERED, so repeated updates
        // with the same signal change nothing. Gaining power turns both halves dark and losing it
        // relights them. A flickering light also gets a tick 10 later to restart its loop.
        if (masterState.func_177229_b(POWERED) != hasSignal) {
            updateBothHalves(world, masterPos, masterState.func_206870_a(POWERED, hasSignal), !hasSignal);
            if (!hasSignal && masterState.func_177229_b(FLICKERING)) {
                world.func_205220_G_().func_205360_a(masterPos, this, 10);
            }
        }
    }

    @Override
    public int getLightValue(BlockState state, IBlockReader world, BlockPos pos) {
        return state.func_177229_b(ACTIVE) ? 15 : 0;
    }

    @Override
    public VoxelShape func_220053_a(BlockState state, IBlockReader world, BlockPos pos, ISelectionContext context) {
        // Each shape is a 2-pixel plate: for example, NORTH spans z 14 to 16 and UP spans y 0 to
        // 2. Any facing not listed uses SHAPE_UP.
        switch (state.func_177229_b(FACING)) {
            case NORTH: return SHAPE_NORTH;
            case SOUTH: return SHAPE_SOUTH;
            case EAST:  return SHAPE_EAST;
            case WEST:  return SHAPE_WEST;
            case DOWN:  return SHAPE_DOWN;
            default:    return SHAPE_UP;
        }
    }

    @Nullable
    @Override
    public BlockState func_196258_a(BlockItemUseContext context) {
        BlockPos pos = context.func_195995_a();
        World world = context.func_195991_k();
        boolean hasSignal = world.func_175640_z(pos);

        // The state is built from the default LOWER state, so getNeighbourPos below takes the
        // lower-half branch. FACING is the clicked face and ORIENTATION the context's horizontal
        // direction. A light placed at a powered position starts POWERED and dark.
        BlockState state = this.func_176223_P()
                .func_206870_a(FACING, context.func_196000_l())
                .func_206870_a(ORIENTATION, context.func_195992_f())
                .func_206870_a(POWERED, hasSignal)
                .func_206870_a(ACTIVE, !hasSignal);

        BlockPos otherPos = getNeighbourPos(pos, state);

        // Placement returns null unless the partner position can be replaced in this context.
        if (world.func_180495_p(otherPos).func_196953_a(context)) {
            return state.func_206870_a(HALF, DoubleBlockHalf.LOWER);
        }
        return null;
    }

    @Override
    public BlockState func_196271_a(BlockState stateIn, Direction facing, BlockState facingState, IWorld worldIn, BlockPos currentPos, BlockPos facingPos) {
        BlockPos otherPos = getNeighbourPos(currentPos, stateIn);
        // Positions are compared instead of directions because the partner may lie sideways. Only
        // an update from that exact position can turn this half into air, and only when it no
        // longer holds the opposite half of this block.
        if (facingPos.equals(otherPos)) {
            if (facingState.func_203425_a(this) && facingState.func_177229_b(HALF) != stateIn.func_177229_b(HALF)) return stateIn;
            return Blocks.field_150350_a.func_176223_P();
        }
        return super.func_196271_a(stateIn, facing, facingState, worldIn, currentPos, facingPos);
    }

    @Override
    protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder) {
        builder.func_206894_a(FACING, ORIENTATION, HALF, ACTIVE, POWERED, FLICKERING);
    }

    protected static final VoxelShape SHAPE_NORTH = Block.func_208617_a(0, 0, 14, 16, 16, 16);
    protected static final VoxelShape SHAPE_SOUTH = Block.func_208617_a(0, 0, 0, 16, 16, 2);
    protected static final VoxelShape SHAPE_EAST  = Block.func_208617_a(0, 0, 0, 2, 16, 16);
    protected static final VoxelShape SHAPE_WEST  = Block.func_208617_a(14, 0, 0, 16, 16, 16);
    protected static final VoxelShape SHAPE_UP    = Block.func_208617_a(0, 0, 0, 16, 2, 16);
    protected static final VoxelShape SHAPE_DOWN  = Block.func_208617_a(0, 14, 0, 16, 16, 16);
}
