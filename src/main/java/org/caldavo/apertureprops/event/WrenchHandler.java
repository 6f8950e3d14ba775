/*
 * Handles right-clicks with the wrench item on blocks and turns each into a block-specific edit on
 * the server: cycling gate input counts and laser states, toggling the secondary flag on wall
 * paint and panel decals, cycling face variants on plywood and drywall, linking cable endpoints,
 * and growing safety-window clusters. The single event method checks block types in a fixed order,
 * and the first branch that matches cancels the normal interaction. On the client each branch
 * returns right after cancelling, so world changes, messages and sounds happen only on the server.
 * Cable linking keeps a per-player pending start between two clicks, and window growth goes
 * through flood fill, extension and frame re-indexing helpers.
 */
package org.caldavo.apertureprops.event;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.state.properties.DoubleBlockHalf;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;
import net.portalmod.common.sorted.panel.PanelBlock;
import net.portalmod.common.sorted.panel.PanelState;

import org.caldavo.apertureprops.block.AdvancedFrameBlock;
import org.caldavo.apertureprops.block.AntlineGateBlock;
import org.caldavo.apertureprops.block.CableBoxBlock;
import org.caldavo.apertureprops.block.DrywallBlock;
import org.caldavo.apertureprops.block.HangingLightBlock;
import org.caldavo.apertureprops.block.LaserElementBlock;
import org.caldavo.apertureprops.block.LogicGateBlock;
import org.caldavo.apertureprops.block.MountedLeverBlock;
import org.caldavo.apertureprops.block.PlywoodPanelBlock;
import org.caldavo.apertureprops.block.PlywoodSlabBlock;
import org.caldavo.apertureprops.block.PlywoodStairsBlock;
import org.caldavo.apertureprops.block.PlywoodTilesBlock;
import org.caldavo.apertureprops.block.PlywoodTilesSlabBlock;
import org.caldavo.apertureprops.block.PlywoodTilesStairsBlock;
import org.caldavo.apertureprops.block.SafetyWindowBlock;
import org.caldavo.apertureprops.block.SpotLightBlock;
import org.caldavo.apertureprops.block.VerticalPlywoodSlabBlock;
import org.caldavo.apertureprops.block.VerticalPlywoodTilesSlabBlock;
import org.caldavo.apertureprops.network.ModNetwork;
import org.caldavo.apertureprops.network.SLunecastSecondaryPacket;
import org.caldavo.apertureprops.tile.CableTileEntity;
import org.caldavo.apertureprops.tile.DecalTileEntity;
import org.caldavo.apertureprops.tile.SafetyWindowTileEntity;
import org.caldavo.apertureprops.util.LunecastSecondaryData;
import org.caldavo.apertureprops.util.LunecastWrenchSelection;
import org.caldavo.apertureprops.util.PlywoodPanelHelper;
import org.caldavo.apertureprops.util.SecondaryPanelDecals;

/**
 * Forge registers this class on the event bus through the annotation and calls its static handler
 * methods for each matching event.
 */
@Mod.EventBusSubscriber(modid = "apertureprops")
public class WrenchHandler {

    /**
     * Compared against the held item's registry name for every branch after the gate branch. The
     * gate branch checks the same id as a string.
     */
    private static final ResourceLocation WRENCH_ID = new ResourceLocation("portalmod", "wrench");

    /**
     * Largest allowed per-axis offset of a window block from its master, so a cluster can span at
     * most 17 blocks on each axis (from -8 to +8).
     */
    private static final int RADIUS_LIMIT = 8;

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {

        ItemStack heldItem = event.getItemStack();

        // An empty hand or any non-wrench item leaves the vanilla interaction untouched, because
        // nothing has been cancelled yet.
        if (heldItem.isEmpty()) return;

        ResourceLocation registryName = heldItem.getItem().getRegistryName();
        if (registryName == null)
            return;

        World world = event.getWorld();
        BlockPos pos = event.getPos();
        BlockState state = world.getBlockState(pos);
        PlayerEntity player = event.getPlayer();

        // Gates are tested before the general wrench check, so they use their own string
        // comparison of the item id.
        if (state.getBlock() instanceof LogicGateBlock || state.getBlock() instanceof AntlineGateBlock) {
            String itemName = registryName.toString();
            if (!itemName.equals("portalmod:wrench")) return;

            // Cancelling on both sides keeps the client from predicting a normal block use. Only
            // the server then goes on to change state.
            event.setCanceled(true);
            event.setUseBlock(Event.Result.DENY);
            if (world.isRemote) return;

            // Antline gates cycle, store and re-evaluate the same way, within their own 2..3.
            Block block = state.getBlock();
            boolean antline = block instanceof AntlineGateBlock;
            // Sneaking cycles the input count backwards instead of forwards.
            boolean reverse = player.isSecondaryUseActive();
            BlockState newState = antline ? ((AntlineGateBlock) block).cycleInputCount(state, reverse)
                    : ((LogicGateBlock) block).cycleInputCount(state, reverse);
            // Flag 3 notifies neighbours and sends the change to clients. The state check that
            // follows re-evaluates the gate output against the new input count.
            world.setBlockState(pos, newState, 3);
            if (antline) ((AntlineGateBlock) block).checkState(world, pos, newState);
            else ((LogicGateBlock) block).checkState(world, pos, newState);

            // The count is read back from the stored state, so the chat message shows what was
            // actually set, whichever gate kind it is.
            int newCount = newState.get(antline ? AntlineGateBlock.INPUTS : LogicGateBlock.INPUTS);
            if (player instanceof ServerPlayerEntity) {
                ((ServerPlayerEntity) player).sendStatusMessage(
                        new TranslationTextComponent("message.apertureprops.logic_gate.inputs", newCount),
                        true);
                playCustomSound(world, pos, "portalmod", "item.wrench.use", SoundEvents.field_226143_fP_);
                player.swing(event.getHand(), true);
            }
            return;
        }

        if (!WRENCH_ID.equals(registryName))
            return;

        // Laser elements deny both block and item use and report SUCCESS, so neither the block nor
        // the wrench runs its own action.
        if (state.getBlock() instanceof LaserElementBlock) {
            event.setCanceled(true);
            event.setCancellationResult(ActionResultType.SUCCESS);
            event.setUseBlock(Event.Result.DENY);
            event.setUseItem(Event.Result.DENY);

            if (world.isRemote) return;

            // The returned state is the same instance when no change applies. In that case the
            // block is left as it is and there is no swing or sound.
            BlockState newState = LaserElementBlock.cycleWrenchState(state, player.isSecondaryUseActive());
            if (newState != state) {
                world.setBlockState(pos, newState, 3);
                player.swing(event.getHand(), true);
                playCustomSound(world, pos, "portalmod", "item.wrench.use", SoundEvents.field_226143_fP_);
            }
            return;
        }

        // Only the four corner frame states of a plywood panel take part in the shared-decal
        // toggle. Other frame states and unpainted corners fall through to the later branches.
        if (state.getBlock() instanceof PlywoodPanelBlock) {
            AdvancedFrameBlock.FrameState frame = state.get(PlywoodPanelBlock.STATE);
            boolean corner = frame == AdvancedFrameBlock.FrameState.TOP_LEFT
                    || frame == AdvancedFrameBlock.FrameState.TOP_RIGHT
                    || frame == AdvancedFrameBlock.FrameState.BOTTOM_LEFT
                    || frame == AdvancedFrameBlock.FrameState.BOTTOM_RIGHT;
            if (corner) {
                Direction clickedFace = event.getFace();
                // The clicked world face is mapped to the decal element slot of this panel, which
                // depends on its frame state and facing.
                int elementId = PlywoodPanelBlock.elementForWorldFace(state, clickedFace);
                TileEntity te = world.getTileEntity(pos);
                if (te instanceof DecalTileEntity) {
                    DecalTileEntity decal = (DecalTileEntity) te;
                    BlockState painted = decal.getElement(elementId);
                    if (SecondaryPanelDecals.isWallPaint(painted)) {
                        event.setCanceled(true);
                        event.setCancellationResult(ActionResultType.SUCCESS);
                        event.setUseBlock(Event.Result.DENY);
                        event.setUseItem(Event.Result.DENY);
                        if (world.isRemote) return;

                        // The new value is computed once from the clicked corner, so all affected
                        // corners end up with the same flag instead of each being flipped on its
                        // own.
                        boolean target = !decal.isSecondary(elementId);
                        Direction facing = state.get(PlywoodPanelBlock.FACING);
                        Direction rightDir = facing.rotateY();
                        // The anchor is the top-left corner of the 2x2 group. The other corners
                        // are one step right along facing.rotateY(), one step down, or both.
                        BlockPos anchor = PlywoodPanelHelper.cornerAnchor(pos, frame, facing);
                        BlockPos tl = anchor;
                        BlockPos tr = anchor.offset(rightDir);
                        BlockPos bl = anchor.down();
                        BlockPos br = tr.down();
                        for (BlockPos cornerPos : new BlockPos[]{tl, tr, bl, br}) {
                            BlockState cornerState = world.getBlockState(cornerPos);
                            // Positions that are no longer panels, have no decal tile, or are
                            // filtered out by the selection rule for the current sneak state are
                            // skipped without stopping the loop.
                            if (!(cornerState.getBlock() instanceof PlywoodPanelBlock))
                                continue;
                            AdvancedFrameBlock.FrameState cornerFrame = cornerState.get(PlywoodPanelBlock.STATE);
                            if (!LunecastWrenchSelection.shouldChange(player.isSecondaryUseActive(), frame, cornerFrame))
                                continue;
                            TileEntity cornerTe = world.getTileEntity(cornerPos);
                            if (!(cornerTe instanceof DecalTileEntity))
                                continue;
                            DecalTileEntity cornerDecal = (DecalTileEntity) cornerTe;
                            // Each corner resolves the element for the same clicked face against
                            // its own state, because corners can map faces to different slots.
                            int cornerElementId = PlywoodPanelBlock.elementForWorldFace(cornerState, clickedFace);
                            if (!SecondaryPanelDecals.isWallPaint(cornerDecal.getElement(cornerElementId)))
                                continue;
                            cornerDecal.setSecondary(cornerElementId, target);
                        }

                        player.swing(event.getHand(), true);
                        playCustomSound(world, pos, "portalmod", "item.wrench.use", SoundEvents.field_226143_fP_);
                        return;
                    }
                }
            }
        }

        // Wall paint blocks keep their secondary flag in per-world saved data rather than in the
        // block state, keyed by position.
        if (SecondaryPanelDecals.isWallPaint(state)) {
            event.setCanceled(true);
            event.setCancellationResult(ActionResultType.SUCCESS);
            event.setUseBlock(Event.Result.DENY);
            event.setUseItem(Event.Result.DENY);

            if (world.isRemote) return;

            ServerWorld serverWorld = (ServerWorld) world;
            LunecastSecondaryData data = LunecastSecondaryData.get(serverWorld);
            // As with panel corners, one target value comes from the clicked block and is applied
            // to the whole group.
            boolean target = !data.isSecondary(pos);
            PanelState clickedPanelState = state.get(PanelBlock.STATE);
            Set<BlockPos> group = new HashSet<>();
            // The clicked position is added as an immutable copy so it stays stable inside the
            // set. The set also removes duplicates when the connected positions include the
            // clicked block.
            group.add(pos.toImmutable());
            group.addAll(((PanelBlock) state.getBlock()).getConnectedPositions(state, pos));

            for (BlockPos groupPos : group) {
                BlockState groupState = world.getBlockState(groupPos);
                // Group members of a different block or without wall paint are skipped, as are
                // members rejected by the selection rule.
                if (groupState.getBlock() != state.getBlock() || !SecondaryPanelDecals.isWallPaint(groupState))
                    continue;
                PanelState groupPanelState = groupState.get(PanelBlock.STATE);
                if (!LunecastWrenchSelection.shouldChange(player.isSecondaryUseActive(), clickedPanelState, groupPanelState))
                    continue;
                data.setSecondary(groupPos, target);
                // Each change is sent only to clients tracking the chunk of that position, so
                // their stored flag matches the server's.
                ModNetwork.CHANNEL.send(
                        PacketDistributor.TRACKING_CHUNK.with(() -> serverWorld.getChunkAt(groupPos)),
                        new SLunecastSecondaryPacket(groupPos, target));
            }

            player.swing(event.getHand(), true);
            playCustomSound(world, pos, "portalmod", "item.wrench.use", SoundEvents.field_226143_fP_);
            return;
        }

        // These plywood and drywall kinds carry decal elements whose face variant the wrench
        // cycles. A block without a decal on the hit element falls through to the later checks.
        if (state.getBlock() instanceof DrywallBlock
                || state.getBlock() instanceof PlywoodSlabBlock
                || state.getBlock() instanceof PlywoodStairsBlock
                || state.getBlock() instanceof VerticalPlywoodSlabBlock
                || state.getBlock() instanceof PlywoodTilesSlabBlock
                || state.getBlock() instanceof VerticalPlywoodTilesSlabBlock
                || state.getBlock() instanceof PlywoodTilesStairsBlock) {

            int elementId;
            // Stairs map the element by face. Tiled kinds also use the exact hit vector, because
            // one face can hold several tile elements. Plain drywall maps the face alone.
            if (state.getBlock() instanceof PlywoodStairsBlock) {
                elementId = PlywoodStairsBlock.elementForFace(state, event.getFace());
            } else if (state.getBlock() instanceof PlywoodTilesStairsBlock) {
                elementId = PlywoodTilesStairsBlock.elementForHit(state, pos,
                        event.getHitVec().getHitVec(), event.getFace());
            } else if (state.getBlock() instanceof PlywoodTilesBlock
                    || state.getBlock() instanceof PlywoodTilesSlabBlock
                    || state.getBlock() instanceof VerticalPlywoodTilesSlabBlock) {
                elementId = PlywoodTilesBlock.elementForHit(pos, event.getHitVec().getHitVec(), event.getFace());
            } else if (state.getBlock() instanceof PlywoodPanelBlock) {
                elementId = PlywoodPanelBlock.elementForWorldFace(state, event.getFace());
            } else {
                elementId = DrywallBlock.elementForFace(event.getFace());
            }
            TileEntity te = world.getTileEntity(pos);

            if (te instanceof DecalTileEntity) {
                DecalTileEntity decal = (DecalTileEntity) te;
                if (decal.hasElement(elementId)) {
                    event.setCanceled(true);
                    event.setCancellationResult(ActionResultType.SUCCESS);
                    event.setUseBlock(Event.Result.DENY);
                    event.setUseItem(Event.Result.DENY);

                    if (world.isRemote) return;

                    // The cycle returns the new variant: 1 is shown as top, 2 as bottom, and any
                    // other value as side.
                    int variant = decal.cycleFaceVariant(elementId);

                    String key;
                    switch (variant) {
                        case 1:
                            key = "message.apertureprops.plywood.face_top";
                            break;
                        case 2:
                            key = "message.apertureprops.plywood.face_bottom";
                            break;
                        default:
                            key = "message.apertureprops.plywood.face_side";
                            break;
                    }

                    player.sendStatusMessage(
                            new TranslationTextComponent(key),
                            true
                    );
                    player.swing(event.getHand(), true);
                    playCustomSound(world, pos, "portalmod", "item.wrench.use", SoundEvents.field_226143_fP_);
                    return;
                }
            }
        }

        // Levers, cable boxes and lights share the cable-linking behaviour. It acts on the tile
        // entity of the part that holds the cable data.
        if (state.getBlock() instanceof MountedLeverBlock ||
                state.getBlock() instanceof CableBoxBlock ||
                state.getBlock() instanceof HangingLightBlock ||
                state.getBlock() instanceof SpotLightBlock) {

            // A sneaking click on a cable box returns before cancelling, so the box's normal use
            // still runs.
            if (state.getBlock() instanceof CableBoxBlock && player.isSecondaryUseActive())
                return;

            event.setCanceled(true);
            event.setUseBlock(Event.Result.DENY);
            if (world.isRemote) return;

            BlockPos targetPos = pos;

            if (state.getBlock() instanceof MountedLeverBlock) {
                // A lever's lower half redirects to the half above it.
                targetPos = state.get(MountedLeverBlock.HALF) == DoubleBlockHalf.LOWER ? pos.up() : pos;
            } else if (state.getBlock() instanceof HangingLightBlock) {
                // For hanging lights the search walks down through upper halves until it reaches
                // the first block that is not an upper half.
                while (world.getBlockState(targetPos).getBlock() instanceof HangingLightBlock &&
                        world.getBlockState(targetPos).get(HangingLightBlock.HALF) == DoubleBlockHalf.UPPER) {
                    targetPos = targetPos.down();
                }
            }

            TileEntity te = world.getTileEntity(targetPos);
            if (te instanceof CableTileEntity) {
                // The arm swings only when a link step was accepted. There is no swing when a
                // stored start was consumed without a link.
                if (handleCableLinking(world, targetPos, (CableTileEntity) te, player)) {
                    player.swing(event.getHand(), true);
                }
            }
            return;
        }

        if (state.getBlock() instanceof SafetyWindowBlock) {
            // Index 5 is the interior cell of a cluster at least 3 by 3 (row 1, column 1 in the
            // frame formula). Clicking it does nothing.
            if (state.get(SafetyWindowBlock.FRAME_INDEX) == 5) return;

            ItemStack offhand = player.getHeldItem(Hand.OFF_HAND);
            // Outside creative mode, the off hand must hold the same window item, because
            // extension uses up that stack.
            if (offhand.getItem() != state.getBlock().asItem() && !player.isCreative()) return;

            event.setCanceled(true);
            event.setUseItem(Event.Result.DENY);
            if (world.isRemote) return;

            TileEntity te = world.getTileEntity(pos);
            if (!(te instanceof SafetyWindowTileEntity)) return;
            BlockPos masterPos = ((SafetyWindowTileEntity) te).getMasterPos();
            // A missing master means this block is the master of its own cluster.
            if (masterPos == null) masterPos = pos;

            Direction facing = state.get(SafetyWindowBlock.FACING);

            Set<BlockPos> cluster = new HashSet<>();
            // Only blocks with the same facing and the same master, connected through their faces,
            // are collected, so neighbouring windows with other masters are not grown.
            findMasterCluster(world, pos, facing, masterPos, cluster);

            Direction primaryDir, secondaryDir;

            // Windows on the Y axis grow south, then north, or east, then west when sneaking. Wall
            // windows grow up, then down, or sideways along facing.rotateY(), then its opposite.
            if (facing.getAxis() == Direction.Axis.Y) {
                if (player.isSecondaryUseActive()) {
                    primaryDir = Direction.EAST;
                    secondaryDir = Direction.WEST;
                } else {
                    primaryDir = Direction.SOUTH;
                    secondaryDir = Direction.NORTH;
                }
            } else {
                if (player.isSecondaryUseActive()) {
                    primaryDir = facing.rotateY();
                    secondaryDir = primaryDir.getOpposite();
                } else {
                    primaryDir = Direction.UP;
                    secondaryDir = primaryDir.getOpposite();
                }
            }

            // The second direction is tried only when the first is blocked, out of range or
            // unaffordable.
            boolean success = tryExtendCluster(world, player, cluster, primaryDir, facing, offhand, masterPos);

            if (!success) {
                success = tryExtendCluster(world, player, cluster, secondaryDir, facing, offhand, masterPos);
            }

            if (success) {
                player.swing(event.getHand(), true);
                playCustomSound(world, pos, "portalmod", "item.wrench.use", SoundEvents.field_226143_fP_);
            }
        }
    }

    private static boolean handleCableLinking(World world, BlockPos pos, CableTileEntity cableTe, PlayerEntity player) {
        // Link state is keyed by player UUID, so each player has at most one pending start at a
        // time.
        UUID id = player.getUniqueID();

        if (!CableBoxBlock.hasLinkStart(id)) {
            // A first click on a box that already has 4 connections stores nothing and returns
            // false.
            if (cableTe.getConnections().size() < 4) {
                CableBoxBlock.setLinkStart(id, pos.toImmutable());
                playCustomSound(world, pos, "portalmod", "item.wrench.use", SoundEvents.field_226143_fP_);
                return true;
            }
        } else {
            BlockPos startPos = CableBoxBlock.getLinkStart(id);
            // The pending start is removed before any check, so a rejected second click also ends
            // the linking attempt.
            CableBoxBlock.removeLinkStart(id);

            if (startPos.equals(pos)) return false;

            TileEntity startTe = world.getTileEntity(startPos);
            if (!(startTe instanceof CableTileEntity)) return false;

            CableTileEntity c1 = (CableTileEntity) startTe;

            // Both ends must have fewer than 4 connections before one is added to each.
            if (c1.getConnections().size() >= 4 || cableTe.getConnections().size() >= 4) return false;

            if (c1.getConnections().contains(pos)) return false;

            // A squared distance above 144 means the boxes are more than 12 blocks apart, and the
            // link is refused.
            if (pos.distanceSq(startPos) > 144) return false;

            // The connection is stored on both ends, so each tile entity lists the other.
            c1.addConnection(pos.toImmutable());
            cableTe.addConnection(startPos.toImmutable());

            playCustomSound(world, pos, "apertureprops", "block.cable_box.sparkle", SoundEvents.field_187604_bf);
            return true;
        }
        return false;
    }

    private static void playCustomSound(World world, BlockPos pos, String namespace, String path, SoundEvent fallback) {
        ResourceLocation loc = new ResourceLocation(namespace, path);
        // The registry returns null for an id with no registered sound. The fallback sound is then
        // played instead.
        SoundEvent customSound = ForgeRegistries.SOUND_EVENTS.getValue(loc);

        SoundEvent finalSound = (customSound != null) ? customSound : fallback;

        // A null player makes the sound reach every nearby client, including the player who
        // clicked.
        world.playSound(null, pos, finalSound, SoundCategory.BLOCKS, 1.0F, 1.0F);
    }

    /**
     * All or nothing: every cluster block whose neighbour in extDir lies outside the cluster must
     * have a free, in-range target, or nothing is placed. For example, with the master at x=0, a
     * target at x=9 rejects the whole extension.
     */
    private static boolean tryExtendCluster(World world, PlayerEntity player, Set<BlockPos> cluster, Direction extDir, Direction facing, ItemStack stack, BlockPos masterPos) {
        // New blocks copy the master's block type and the given facing.
        Block masterBlock = world.getBlockState(masterPos).getBlock();
        Set<BlockPos> targets = new HashSet<>();

        for (BlockPos p : cluster) {
            BlockPos target = p.offset(extDir);
            if (cluster.contains(target)) continue;

            if (Math.abs(target.getX() - masterPos.getX()) > RADIUS_LIMIT ||
                    Math.abs(target.getY() - masterPos.getY()) > RADIUS_LIMIT ||
                    Math.abs(target.getZ() - masterPos.getZ()) > RADIUS_LIMIT) return false;

            BlockState targetState = world.getBlockState(target);
            if (!world.isAirBlock(target) && !targetState.getMaterial().isReplaceable()) return false;

            targets.add(target);
        }

        if (targets.isEmpty()) return false;

        // The stack must cover every target, so a 3-wide edge needs 3 items outside creative mode.
        if (!player.isCreative() && stack.getCount() < targets.size()) return false;

        for (BlockPos t : targets) {
            // The block is set first, so its tile entity exists before the master link is written
            // to it.
            world.setBlockState(t, masterBlock.getDefaultState().with(SafetyWindowBlock.FACING, facing), 3);

            TileEntity targetTE = world.getTileEntity(t);
            if (targetTE instanceof SafetyWindowTileEntity) ((SafetyWindowTileEntity) targetTE).setMasterPos(masterPos);

            TileEntity masterTE = world.getTileEntity(masterPos);
            // The master records each new member, and each member points back to the master.
            if (masterTE instanceof SafetyWindowTileEntity) ((SafetyWindowTileEntity) masterTE).addMember(t);

            if (!player.isCreative()) stack.shrink(1);
            cluster.add(t);
        }

        // Adding a row changes which blocks lie on the border, so every block in the cluster is
        // re-indexed, not only the new ones.
        updateWindowFrames(world, cluster, facing);
        return true;
    }

    private static void updateWindowFrames(World world, Set<BlockPos> cluster, Direction facing) {
        // The cluster's bounding box is measured in plane coordinates from getU and getV, so the
        // same code works for every facing.
        int minU = Integer.MAX_VALUE, maxU = Integer.MIN_VALUE;
        int minV = Integer.MAX_VALUE, maxV = Integer.MIN_VALUE;

        for (BlockPos p : cluster) {
            int u = getU(p, facing);
            int v = getV(p, facing);
            minU = Math.min(minU, u);
            maxU = Math.max(maxU, u);
            minV = Math.min(minV, v);
            maxV = Math.max(maxV, v);
        }

        for (BlockPos p : cluster) {
            int idx = calculateStrictIndex(p, minU, maxU, minV, maxV, facing);
            BlockState cur = world.getBlockState(p);

            if (cur.getBlock() instanceof SafetyWindowBlock) {
                boolean currentHole = cur.get(SafetyWindowBlock.HOLE);
                // A hole is kept only on interior blocks (index 5). Blocks that become border
                // blocks lose it.
                boolean finalHole = (idx == 5) && currentHole;
                world.setBlockState(p, cur.with(SafetyWindowBlock.FRAME_INDEX, idx).with(SafetyWindowBlock.HOLE, finalHole), 3);
            }
        }
    }

    private static void findMasterCluster(World world, BlockPos pos, Direction facing, BlockPos masterPos, Set<BlockPos> cluster) {
        // Checking the set before anything else stops the recursion from revisiting blocks. It
        // also means each block is added once.
        if (cluster.contains(pos)) return;

        BlockState state = world.getBlockState(pos);
        if (!(state.getBlock() instanceof SafetyWindowBlock) || state.get(SafetyWindowBlock.FACING) != facing) return;

        TileEntity te = world.getTileEntity(pos);
        if (!(te instanceof SafetyWindowTileEntity)) return;

        BlockPos currentMaster = ((SafetyWindowTileEntity) te).getMasterPos();
        if (currentMaster == null) currentMaster = pos;
        if (!masterPos.equals(currentMaster)) return;

        cluster.add(pos);
        for (Direction d : Direction.values()) {
            // All six neighbours are visited. Blocks out of the plane fail the facing or master
            // checks, or the block-type check, and stop the walk there.
            findMasterCluster(world, pos.offset(d), facing, masterPos, cluster);
        }
    }

    // Frame index from the block's row and column within the cluster's bounds
    private static int calculateStrictIndex(BlockPos p, int minU, int maxU, int minV, int maxV, Direction facing) {
        // For a 3x3 wall facing north with u from 0 to 2 and v from 64 to 66: the top-left block
        // (u 0, v 66) gets row 0, col 0, index 0; the centre gets 1*4+1=5; the bottom-right gets
        // 2*4+2=10.
        int u = getU(p, facing);
        int v = getV(p, facing);

        int col, row;

        col = (minU == maxU) ? 1 : (u == minU ? 0 : (u == maxU ? 2 : 1));
        // Rows count from the top, so the highest v gives row 0.
        row = (minV == maxV) ? 1 : (v == maxV ? 0 : (v == minV ? 2 : 1));
        // For these facings the column order is mirrored. On a south-facing wall the block with
        // the smallest u gets col 2.
        if ((facing == Direction.SOUTH || facing == Direction.WEST || facing == Direction.UP)) {
            if (minU != maxU) col = (u == minU) ? 2 : (u == maxU ? 0 : 1);
        }
        // Windows facing down mirror rows instead, so the smallest v gives row 2.
        if (facing == Direction.DOWN) {
            if (minV != maxV) row = (v == minV) ? 2 : (v == maxV ? 0 : 1);
        }

        // A single block gets 15. A single column gets 3, 7 or 11 from top to bottom, and a single
        // row gets 12, 13 or 14 by column. Larger grids use row*4+col, which gives 0 to 10.
        if (minU == maxU && minV == maxV) return 15;
        if (minU == maxU) return (row == 0) ? 3 : (row == 2 ? 11 : 7); // Vertical
        if (minV == maxV) return (col == 0) ? 12 : (col == 2 ? 14 : 13); // Horizontal
        return row * 4 + col;
    }

    private static int getU(BlockPos p, Direction facing) {
        // The horizontal plane axis is X for the Y axis and north/south facings, and Z for
        // east/west facings.
        switch (facing) {
            case UP:
            case DOWN:
                return p.getX();
            case NORTH:
            case SOUTH:
                return p.getX();
            case EAST:
            case WEST:
                return p.getZ();
            default:
                return p.getX();
        }
    }

    private static int getV(BlockPos p, Direction facing) {
        // The vertical plane axis is Z for windows on the Y axis and world height for wall
        // windows.
        return facing.getAxis() == Direction.Axis.Y ? p.getZ() : p.getY();
    }
}
