/*
 * Implements a wall-mounted cable box that attaches to the block behind it. It keeps its facing,
 * mode, activation and inversion in the block state, and a CableTileEntity holds its cable
 * connections and network power. Right-clicks are routed by the held item: a redstone torch
 * toggles inversion, string cycles sag, a sneaking wrench cycles button duration, and a lever or
 * button item converts the box. Shears cut all connections, a wrench links two boxes over two
 * clicks, and any other item toggles a lever or presses a button. Redstone output and antline
 * activity are both derived from the state and the tile's network power, and pending wrench links
 * wait in CableLinkState between clicks.
 */
package org.caldavo.apertureprops.block;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.block.AbstractBlock;
import net.minecraft.block.AbstractButtonBlock;
import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.BlockItemUseContext;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.state.BooleanProperty;
import net.minecraft.state.DirectionProperty;
import net.minecraft.state.EnumProperty;
import net.minecraft.state.Property;
import net.minecraft.state.StateContainer;
import net.minecraft.state.properties.BlockStateProperties;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.shapes.ISelectionContext;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.IWorld;
import net.minecraft.world.IWorldReader;
import net.minecraft.world.World;
import net.minecraftforge.registries.ForgeRegistries;
import net.portalmod.common.sorted.antline.AntlineActivator;
import net.portalmod.common.sorted.antline.AntlineConnector;
import net.portalmod.common.sorted.antline.indicator.TestElementActivator;

import org.caldavo.apertureprops.registry.ModSounds;
import org.caldavo.apertureprops.tile.CableTileEntity;

/**
 * Antline and test-element activity both come from the same computeAntlineOutput result.
 */
public class CableBoxBlock extends Block implements AntlineActivator, AntlineConnector, TestElementActivator {

    /**
     * Points away from the support, which sits one step in the opposite direction; placement only
     * ever produces horizontal values.
     */
    public static final DirectionProperty FACING = BlockStateProperties.field_208157_J;
    public static final EnumProperty<CableBoxType> TYPE = EnumProperty.func_177709_a("type", CableBoxType.class);
    /**
     * For LEVER it is the switch position and for BUTTON the pressed flag; conversion resets it to
     * false.
     */
    public static final BooleanProperty ACTIVATED = BooleanProperty.func_177716_a("activated");
    /**
     * Flips redstone and antline output; only a redstone torch sets it, and only on types other
     * than LEVER and BUTTON, while conversion to those types is refused when it is set.
     */
    public static final BooleanProperty INVERTED = BooleanProperty.func_177716_a("inverted");

    // --- Physical block shapes ---
    protected static final VoxelShape SHAPE_NORTH = Block.func_208617_a(4, 5, 13, 12, 13, 16);
    /**
     * Units are sixteenths of a block; each box is 3 deep and pressed against the side opposite
     * its name, e.g. north spans z 13 to 16, next to a north-facing box's support.
     */
    protected static final VoxelShape SHAPE_SOUTH = Block.func_208617_a(4, 5, 0, 12, 13, 3);
    protected static final VoxelShape SHAPE_WEST = Block.func_208617_a(13, 5, 4, 16, 13, 12);
    protected static final VoxelShape SHAPE_EAST = Block.func_208617_a(0, 5, 4, 3, 13, 12);

    // --- Lever shapes (taller) ---
    protected static final VoxelShape LEVER_SHAPE_NORTH = Block.func_208617_a(4, 4, 13, 12, 14, 16);
    /**
     * Same footprint and depth as the plain box, but y 4 to 14 instead of 5 to 13.
     */
    protected static final VoxelShape LEVER_SHAPE_SOUTH = Block.func_208617_a(4, 4, 0, 12, 14, 3);
    protected static final VoxelShape LEVER_SHAPE_WEST = Block.func_208617_a(13, 4, 4, 16, 14, 12);
    protected static final VoxelShape LEVER_SHAPE_EAST = Block.func_208617_a(0, 4, 4, 3, 14, 12);

    // --- Button shapes (smaller, unpressed) ---
    protected static final VoxelShape BUTTON_SHAPE_NORTH = Block.func_208617_a(6, 5, 13, 10, 10, 16);
    protected static final VoxelShape BUTTON_SHAPE_SOUTH = Block.func_208617_a(6, 5, 0, 10, 10, 3);
    protected static final VoxelShape BUTTON_SHAPE_WEST = Block.func_208617_a(13, 5, 6, 16, 10, 10);
    protected static final VoxelShape BUTTON_SHAPE_EAST = Block.func_208617_a(0, 5, 6, 3, 10, 10);

    // --- Button shapes (smaller, pressed) ---
    protected static final VoxelShape BUTTON_PRESSED_SHAPE_NORTH = Block.func_208617_a(6, 5, 14, 10, 10, 16);
    /**
     * Pressed buttons are 2 deep instead of 3, e.g. z 14 to 16 rather than 13 to 16 for north.
     */
    protected static final VoxelShape BUTTON_PRESSED_SHAPE_SOUTH = Block.func_208617_a(6, 5, 0, 10, 10, 2);
    protected static final VoxelShape BUTTON_PRESSED_SHAPE_WEST = Block.func_208617_a(14, 5, 6, 16, 10, 10);
    protected static final VoxelShape BUTTON_PRESSED_SHAPE_EAST = Block.func_208617_a(0, 5, 6, 2, 10, 10);

    public CableBoxBlock(AbstractBlock.Properties properties) {
        super(properties);
        // Placement later overwrites only FACING, so a new box starts as NONE, off and not
        // inverted.
        this.func_180632_j(this.field_176227_L.func_177621_b()
            .func_206870_a(FACING, Direction.NORTH)
            .func_206870_a(TYPE, CableBoxType.NONE)
            .func_206870_a(ACTIVATED, false)
            .func_206870_a(INVERTED, false));
    }

    /**
     * Chooses by type, then by facing: BUTTON uses its ACTIVATED flag, LEVER the taller box, and
     * every other type the plain box.
     */
    @Override
    public VoxelShape func_220053_a(BlockState state, IBlockReader world, BlockPos pos, ISelectionContext context) {
        CableBoxType type = state.func_177229_b(TYPE);
        Direction facing = state.func_177229_b(FACING);

        // Button shapes
        if (type == CableBoxType.BUTTON) {
            boolean pressed = (boolean) state.func_177229_b(ACTIVATED);
            return pressed ? getOrientedShape(facing, BUTTON_PRESSED_SHAPE_NORTH, BUTTON_PRESSED_SHAPE_SOUTH, BUTTON_PRESSED_SHAPE_WEST, BUTTON_PRESSED_SHAPE_EAST)
                           : getOrientedShape(facing, BUTTON_SHAPE_NORTH, BUTTON_SHAPE_SOUTH, BUTTON_SHAPE_WEST, BUTTON_SHAPE_EAST);
        }

        // Lever shapes
        if (type == CableBoxType.LEVER) {
            return getOrientedShape(facing, LEVER_SHAPE_NORTH, LEVER_SHAPE_SOUTH, LEVER_SHAPE_WEST, LEVER_SHAPE_EAST);
        }

        // Default cable shape
        return getOrientedShape(facing, SHAPE_NORTH, SHAPE_SOUTH, SHAPE_WEST, SHAPE_EAST);
    }

    /**
     * Any facing other than south, west or east, including vertical ones, falls back to the north
     * shape.
     */
    private VoxelShape getOrientedShape(Direction facing, VoxelShape n, VoxelShape s, VoxelShape w, VoxelShape e) {
        switch(facing) {
            case SOUTH: return s;
            case WEST: return w;
            case EAST: return e;
            default: return n;
        }
    }

    /**
     * Valid only when the block behind, at pos offset opposite FACING, has a solid face toward the
     * box; e.g. facing east checks the west neighbor's east face.
     */
    @Override
    public boolean func_196260_a(BlockState state, IWorldReader world, BlockPos pos) {
        Direction direction = state.func_177229_b(FACING);
        BlockPos attachedPos = pos.func_177972_a(direction.func_176734_d());
        BlockState attachedState = world.func_180495_p(attachedPos);
        
        return attachedState.func_224755_d(world, attachedPos, direction);
    }

    /**
     * Acts only when the changed neighbor is the support; if that support is no longer solid, the
     * box becomes air and is removed.
     */
    @Override public BlockState func_196271_a(BlockState state, Direction facing, BlockState facingState, IWorld world, BlockPos currentPos, BlockPos facingPos) {
        // Prevents floating boxes
        if (facing.func_176734_d() == state.func_177229_b(FACING) && !state.func_196955_c(world, currentPos)) return Blocks.field_150350_a.func_176223_P();
        return super.func_196271_a(state, facing, facingState, world, currentPos, facingPos);
    }

    @Nullable
    @Override public BlockState func_196258_a(BlockItemUseContext context) {
        Direction clicked = context.func_196000_l();
        // Clicking a wall face mounts the box on that wall; clicking a floor or ceiling makes it
        // face the player, opposite the player's horizontal facing.
        Direction facing = clicked.func_176740_k().func_176722_c() ? clicked : context.func_195992_f().func_176734_d();
        BlockState state = this.func_176223_P().func_206870_a(FACING, facing);
        // Null cancels placement when nothing solid backs the chosen facing.
        return state.func_196955_c(context.func_195991_k(), context.func_195995_a()) ? state : null;
    }

    @Override
    public void func_196243_a(BlockState state, World world, BlockPos pos, BlockState newState, boolean isMoving) {
        // Runs only when the block itself changes, not on its own state changes such as toggling
        // ACTIVATED or INVERTED, so connections survive those.
        if (!state.func_203425_a(newState.func_177230_c())) {

            TileEntity te = world.func_175625_s(pos);
            // Connections are dropped before super removes the tile entity, while the tile can
            // still be looked up.
            if (te instanceof CableTileEntity) ((CableTileEntity) te).disconnectAll();

            if (!world.field_72995_K) world.func_195593_d(pos, this);

            // The support block's neighbors are also notified, on both sides, so blocks around it
            // see the output disappear.
            world.func_195593_d(pos.func_177972_a(state.func_177229_b(FACING).func_176734_d()), this);

            super.func_196243_a(state, world, pos, newState, isMoving);
        }
    }

    /**
     * Static so any state can be evaluated; a state from another block gives false.
     */
    public static boolean computeAntlineOutput(BlockState state) {
        if (!(state.func_177230_c() instanceof CableBoxBlock)) return false;
        CableBoxType type = state.func_177229_b(TYPE);
        boolean inverted = state.func_177229_b(INVERTED);
        boolean logicalOn = false;
        switch (type) {
            case EMITTER:
            case RECEIVER:
                // EMITTER and RECEIVER count as on whatever ACTIVATED holds.
                logicalOn = true;
                break;
            case LEVER:
            case BUTTON:
                logicalOn = state.func_177229_b(ACTIVATED);
                break;

            // NONE counts as off.
            default:
                break;
        }
        // XOR with INVERTED: EMITTER gives true, inverted EMITTER false, inverted NONE true, and
        // inverted LEVER with ACTIVATED true gives false.
        return inverted != logicalOn;
    }

    @Override public boolean isAntlineActive(BlockState state) { return computeAntlineOutput(state); }
    @Override public boolean isActive(BlockState state) { return computeAntlineOutput(state); }

    /**
     * Returns the direction from the box toward its support.
     */
    public Direction getHorsedOn(BlockState state) {
        return state.func_177229_b(FACING).func_176734_d();
    }

    @Override public boolean antlineConnectsInDirection(Direction direction, BlockState state) {
        // Connects on the four sides off the support axis; e.g. facing north (axis Z) connects up,
        // down, east and west, but not north or south.
        return direction.func_176740_k() != this.getHorsedOn(state).func_176740_k();
    }

    /**
     * The handlers run in a fixed order and each can end the call, so e.g. a held torch never
     * reaches conversion or toggling.
     */
    @Override
    public ActionResultType func_225533_a_(BlockState state, World world, BlockPos pos, PlayerEntity player, Hand hand, BlockRayTraceResult hit) {
        ItemStack stack = player.func_184586_b(hand);

        final ResourceLocation wrenchLoc = new ResourceLocation("portalmod", "wrench");
        // The wrench is matched by registry name; an item with a null registry name is not a
        // wrench.
        final boolean isWrench = stack.func_77973_b().getRegistryName() != null && stack.func_77973_b().getRegistryName().equals(wrenchLoc);
        final boolean isString = stack.func_77973_b() == Items.field_151007_F;
        Item item = stack.func_77973_b();

        CableBoxType currentType = state.func_177229_b(TYPE);
        boolean isInverted = state.func_177229_b(INVERTED);

        // -- Handle redstone torches -- //
        if (item == Items.field_221764_cr) {
            // Only allow for non-panel modes
            if (currentType == CableBoxType.LEVER || currentType == CableBoxType.BUTTON) return ActionResultType.PASS;

            // Only the server changes state; the sided result is SUCCESS on the client and CONSUME
            // on the server.
            if (!world.field_72995_K) {
                // Toggle inversion for any non-panel type
                world.func_180501_a(pos, state.func_206870_a(INVERTED, !isInverted), 3);
                world.func_184133_a(null, pos, SoundEvents.field_187845_fY, SoundCategory.BLOCKS, 0.5f, 1.0f);
                // The neighbor notice plus the tile's redstone check and network update spread the
                // inverted output at once.
                world.func_195593_d(pos, this);
                updateTileRedstone(world, pos);
            }

            return ActionResultType.func_233537_a_(world.field_72995_K);
        }

        // -- Handle string -- //
        if (isString) {
            TileEntity te = world.func_175625_s(pos);
            // String acts only when a cable tile exists; otherwise it falls through to the PASS
            // near the end.
            if (te instanceof CableTileEntity) {
                if (!world.field_72995_K) ((CableTileEntity) te).cycleSag();
                return ActionResultType.func_233537_a_(world.field_72995_K);
            }
        }

        // -- Handle special behavior -- //
        if (player.func_225608_bj_() && isWrench) {
            // - Button duration cycle - //
            if (currentType == CableBoxType.BUTTON) {
                if (!world.field_72995_K) {
                    TileEntity te = world.func_175625_s(pos);
                    if (te instanceof CableTileEntity) {
                        // The tile returns the new duration in seconds, which is shown to the
                        // player as a status message.
                        int seconds = ((CableTileEntity) te).cycleButtonDuration();
                        player.func_146105_b(new StringTextComponent("Button duration: " + seconds + "s"), true);
                        this.playWrenchSound(world, pos);
                    }
                }
                return ActionResultType.func_233537_a_(world.field_72995_K);
            }

            // Sneaking with a wrench is consumed here even on types other than BUTTON, where it
            // does nothing, so a sneak-click never starts a link.
            return ActionResultType.func_233537_a_(world.field_72995_K);
        }

        // -- Convert -- //
        final Block block = Block.func_149634_a(item);

        boolean isConvertible = currentType == CableBoxType.NONE || currentType == CableBoxType.RECEIVER || currentType == CableBoxType.EMITTER;

        // Only NONE, RECEIVER or EMITTER boxes that are not inverted convert, and the held item is
        // not used up.
        if (isConvertible && !isWrench && !isString && !isInverted && stack.func_190916_E() > 0) {
            // Check for lever item
            if (item == Items.field_221746_ci) {
                if (!world.field_72995_K) {
                    // ACTIVATED is reset so the new lever starts off.
                    world.func_180501_a(pos, state.func_206870_a(TYPE, CableBoxType.LEVER).func_206870_a(ACTIVATED, false), 3);
                    world.func_184133_a(null, pos, SoundEvents.field_187845_fY, SoundCategory.BLOCKS, 1.0f, 1.0f);
                    updateTileRedstone(world, pos);
                }
                // Plain SUCCESS on both sides, unlike the sided results above.
                return ActionResultType.SUCCESS;
            }

            // Check for button item
            if (block instanceof AbstractButtonBlock) {
                // Any item whose block is a button block qualifies, whatever the button's
                // material.
                if (!world.field_72995_K) {
                    world.func_180501_a(pos, state.func_206870_a(TYPE, CableBoxType.BUTTON).func_206870_a(ACTIVATED, false), 3);
                    world.func_184133_a(null, pos, SoundEvents.field_187845_fY, SoundCategory.BLOCKS, 1.0f, 1.0f);
                    updateTileRedstone(world, pos);
                }
                return ActionResultType.SUCCESS;
            }
        }

        // -- Shears disconnect -- //
        if (item == Items.field_151097_aZ) {
            TileEntity te = world.func_175625_s(pos);
            // Shears act only when there is at least one connection; otherwise the click continues
            // and may end in toggle.
            if (te instanceof CableTileEntity && !((CableTileEntity) te).getConnections().isEmpty()) {
                if (!world.field_72995_K) {
                    ((CableTileEntity) te).disconnectAll();

                    // Damage shears
                    stack.func_222118_a(1, player, p -> p.func_213334_d(hand));

                    // Sound
                    world.func_184133_a(null, pos, SoundEvents.field_187763_eJ, SoundCategory.BLOCKS, 1f, 1f);
                }

                return ActionResultType.SUCCESS;
            }
        }

        // -- Link with wrench -- //
        if (isWrench) {
            TileEntity currentTe = world.func_175625_s(pos);
            if (!(currentTe instanceof CableTileEntity)) return ActionResultType.PASS;

            CableTileEntity cableTe = (CableTileEntity) currentTe;
            UUID id = player.func_110124_au();

            // A box with four connections cannot start a link but can still end one; the size
            // check below then refuses it and the start is only cleared.
            if (cableTe.getConnections().size() >= 4 && !hasLinkStart(id)) return ActionResultType.PASS;

            // The client stops here; link bookkeeping is server-only.
            if (world.field_72995_K) return ActionResultType.SUCCESS;

            if (!hasLinkStart(id)) {
                if (cableTe.getConnections().size() < 4) {
                    // An immutable copy is stored, so later changes to a mutable position cannot
                    // move the start.
                    setLinkStart(id, pos.func_185334_h());
                    this.playWrenchSound(world, pos);
                }
            } else {
                BlockPos startPos = getLinkStart(id);
                // Clicking the start box again skips linking but still clears the start,
                // cancelling the link.
                if (!startPos.equals(pos)) {
                    TileEntity startTe = world.func_175625_s(startPos);
                    if (startTe instanceof CableTileEntity) {
                        CableTileEntity c1 = (CableTileEntity) startTe;

                        if (c1.getConnections().size() < 4 && cableTe.getConnections().size() < 4) {
                            // The distance is squared, so 144 allows 12 blocks: 12 along one axis
                            // gives 144 and links, while 9 and 9 gives 162 and does not.
                            if (!c1.getConnections().contains(pos) && pos.func_177951_i(startPos) <= 144) {
                                c1.addConnection(pos.func_185334_h());
                                // Both ends record each other, so either tile sees the link.
                                cableTe.addConnection(startPos.func_185334_h());

                                this.playSparkleSound(world, pos);
                            }
                        }
                    }
                }
                // Cleared whether or not the link succeeded, so every second click ends the
                // pending link.
                removeLinkStart(id);
            }

            return ActionResultType.SUCCESS;
        }

        // Of these, only string can still arrive here, when no cable tile exists.
        if (isWrench || isString || item == Items.field_221764_cr) return ActionResultType.PASS;

        return this.toggle(world, pos, state, player);
    }

    // Check if the player is within interaction distance of the block
    public ActionResultType toggle(World world, BlockPos pos, BlockState state, PlayerEntity player) {
        // Distances are to the block centre against a squared limit of 1.5, about 1.22 blocks;
        // e.g. feet 1 block away horizontally and 0.5 below the centre give 1.25 and pass.
        final double blockCenterX = pos.func_177958_n() + 0.5;
        final double blockCenterY = pos.func_177956_o() + 0.5;
        final double blockCenterZ = pos.func_177952_p() + 0.5;
        final double distFeetSq = player.func_70092_e(blockCenterX, blockCenterY, blockCenterZ);

        // Check eye distance
        final double distHeadSq = player.func_174824_e(1.0f).func_186679_c(blockCenterX, blockCenterY, blockCenterZ);

        // If player is too far from both positions, ignore the interaction
        if (distFeetSq > 1.5f && distHeadSq > 1.5f) return ActionResultType.PASS;

        // Prevent interaction when wrench or string held
        final ResourceLocation wrenchLoc = new ResourceLocation("portalmod", "wrench");
        // Both hands are checked, so a wrench or string in either hand blocks toggling, including
        // when toggle is called directly.
        for (Hand hand : Hand.values()) {
            ItemStack heldStack = player.func_184586_b(hand);
            final boolean isHoldingWrench = heldStack.func_77973_b().getRegistryName() != null && heldStack.func_77973_b().getRegistryName().equals(wrenchLoc);
            if (isHoldingWrench || heldStack.func_77973_b() == Items.field_151007_F) return ActionResultType.PASS;
        }

        CableBoxType currentType = state.func_177229_b(TYPE);

        // -- Lever -- //
        if (currentType == CableBoxType.LEVER) {
            boolean targetValue = !state.func_177229_b(ACTIVATED);
            // Unlike the handlers in the use method, this state change runs on both sides.
            world.func_180501_a(pos, state.func_206870_a(ACTIVATED, targetValue), 3);

            // The sound matches the new lever position.
            SoundEvent sound = targetValue ? ModSounds.LEVER_ON.get() : ModSounds.LEVER_OFF.get();
            world.func_184133_a(null, pos, sound, SoundCategory.BLOCKS, 0.5f, 1.0f);
            updateTileRedstone(world, pos);

            return ActionResultType.func_233537_a_(world.field_72995_K);
        }

        // -- Button -- //
        if (currentType == CableBoxType.BUTTON && !(boolean) state.func_177229_b(ACTIVATED)) {
            // Update the block state to pressed
            world.func_180501_a(pos, state.func_206870_a(ACTIVATED, true), 3);
            world.func_184133_a(null, pos, ModSounds.BUTTON_PRESS.get(), SoundCategory.BLOCKS, 0.5f, 1.0f);

            TileEntity te = world.func_175625_s(pos);
            // The tile is told after the pressed state is stored; an already pressed button skips
            // this branch and gets PASS.
            if (te instanceof CableTileEntity) ((CableTileEntity) te).activateButton();

            return ActionResultType.func_233537_a_(world.field_72995_K);
        }

        // Nothing to toggle otherwise
        return ActionResultType.PASS;
    }

    /**
     * Shared by inversion and conversion; checkRedstone runs before updateNetwork.
     */
    private void updateTileRedstone(World world, BlockPos pos) {
        TileEntity te = world.func_175625_s(pos);
        if (te instanceof CableTileEntity) {
            ((CableTileEntity) te).checkRedstone();
            ((CableTileEntity) te).updateNetwork();
        }
    }

    private void playWrenchSound(World world, BlockPos pos) {
        SoundEvent sound = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("portalmod", "item.wrench.use"));
        // Falls back to a vanilla sound when the wrench sound is not registered, so a null event
        // is never played.
        world.func_184133_a(null, pos, sound != null ? sound : SoundEvents.field_226143_fP_, SoundCategory.BLOCKS, 1.0f, 1.0f);
    }

    private void playSparkleSound(World world, BlockPos pos) {
        SoundEvent sound = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("apertureprops", "block.cable_box.sparkle"));
        // The sparkle sound uses the same fallback, at slightly lower volume.
        world.func_184133_a(null, pos, sound != null ? sound : SoundEvents.field_187604_bf, SoundCategory.BLOCKS, 0.8f, 1.0f);
    }

    @Override
    public int func_180656_a(BlockState state, IBlockReader world, BlockPos pos, Direction side) {
        TileEntity te = world.func_175625_s(pos);

        // A muted tile outputs 0 before anything else is checked.
        if (te instanceof CableTileEntity && ((CableTileEntity) te).isMuted()) return 0;

        // A missing tile counts as network power 0.
        int networkPower = te instanceof CableTileEntity ? ((CableTileEntity) te).getPowerOutput() : 0;

        final boolean inverted = state.func_177229_b(INVERTED);
        // Inversion is checked before type, so any inverted box outputs 15 when the network is
        // unpowered and 0 otherwise.
        if (inverted) return networkPower > 0 ? 0 : 15;

        final CableBoxType type = state.func_177229_b(TYPE);
        final boolean isActiveModifier = (type == CableBoxType.LEVER || type == CableBoxType.BUTTON) && (boolean) state.func_177229_b(ACTIVATED);

        // RECEIVER and an activated LEVER or BUTTON pass the power through; e.g. power 7 gives 7
        // for RECEIVER but 0 for EMITTER or NONE.
        return (type == CableBoxType.RECEIVER || isActiveModifier) ? networkPower : 0;
    }

    @Override
    public int func_176211_b(BlockState state, IBlockReader world, BlockPos pos, Direction side) {
        // Strong power only on the side equal to FACING, with the same value as weak power; every
        // other side gets 0.
        return side == state.func_177229_b(FACING) ? this.func_180656_a(state, world, pos, side) : 0;
    }

    @Override
    public boolean func_149744_f(BlockState state) {
        // Always a power source, so neighbors query the power methods above.
        return true;
    }

    @Override
    public void func_220069_a(BlockState state, World world, BlockPos pos, Block block, BlockPos fromPos, boolean isMoving) {
        // Server only.
        if (world.field_72995_K) return;

        final CableBoxType type = state.func_177229_b(TYPE);
        // LEVER and BUTTON ignore neighbor changes, so only other types rescan redstone.
        if (type == CableBoxType.LEVER || type == CableBoxType.BUTTON) return;

        final TileEntity te = world.func_175625_s(pos);
        if (te instanceof CableTileEntity) ((CableTileEntity) te).checkRedstone();
    }

    @Override
    protected void func_206840_a(StateContainer.Builder<Block, BlockState> b) {
        // All four properties must be registered here, or setting them in the constructor fails.
        b.func_206894_a(new Property[]{ FACING, TYPE, ACTIVATED, INVERTED});
    }

    /**
     * Every cable box has a CableTileEntity, which the handlers above look up by position.
     */
    @Override public boolean hasTileEntity(BlockState state) { return true; }

    @Nullable
    @Override
    public TileEntity createTileEntity(BlockState s, IBlockReader w) { return new CableTileEntity(); }

    /**
     * Link starts are keyed by player UUID in a shared static map; clearLinkStart and
     * removeLinkStart do the same thing.
     */
    public static void clearLinkStart(UUID playerId) { removeLinkStart(playerId); }
    public static boolean hasLinkStart(UUID playerId) { return CableLinkState.has(playerId); }
    @Nullable public static BlockPos getLinkStart(UUID playerId) { return CableLinkState.get(playerId); }
    public static void setLinkStart(UUID playerId, BlockPos pos) { CableLinkState.set(playerId, pos); }
    public static void removeLinkStart(UUID playerId) { CableLinkState.remove(playerId); }
}
