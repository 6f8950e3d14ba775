/*
 * Routes main-hand wrench clicks to elevator behaviour. On the server, a wrench click on an
 * elevator platform entity sends the clicking player a packet that opens the skin screen, carrying
 * the platform's entity id and the travel speed read from its controller. On the server, a click
 * on an elevator block lets its tile entity handle the wrench and reports the result in the action
 * bar. On the client, while a stop preview is active, a wrench click on a block or in the air
 * sends the previewed stop to the server instead, with sneaking meaning removal.
 */
package org.caldavo.apertureprops.event;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Hand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.network.PacketDistributor;
import net.portalmod.common.items.WrenchItem;

import org.caldavo.apertureprops.elevator.ElevatorStopPlacementClient;
import org.caldavo.apertureprops.entity.ElevatorPlatformEntity;
import org.caldavo.apertureprops.network.CElevatorStopPlacementPacket;
import org.caldavo.apertureprops.network.ModNetwork;
import org.caldavo.apertureprops.network.OpenElevatorSkinScreenS2CPacket;
import org.caldavo.apertureprops.registry.ModBlocks;
import org.caldavo.apertureprops.tile.ElevatorTileEntity;

public final class ElevatorWrenchHandler {
    private ElevatorWrenchHandler() {}

    @SubscribeEvent
    public static void onRightClickEntity(PlayerInteractEvent.EntityInteract event) {
        // field_72995_K is true on the client, so this runs only on the server and skips the
        // separate off-hand event, handling each click once.
        if (event.getWorld().field_72995_K || event.getHand() != Hand.MAIN_HAND) {
            return;
        }

        Entity target = event.getTarget();
        if (!(target instanceof ElevatorPlatformEntity)) {
            return;
        }

        // Only the wrench is allowed to interact with elevator platforms.
        if (!WrenchItem.hitWithWrench(event.getPlayer())) {
            return;
        }

        // The click is consumed before the player type is checked, so even a non-server player
        // gets no further interaction from it.
        event.setCancellationResult(ActionResultType.SUCCESS);
        event.setCanceled(true);

        ElevatorPlatformEntity elevator = (ElevatorPlatformEntity) target;
        if (event.getPlayer() instanceof ServerPlayerEntity) {
            ServerPlayerEntity player =
                    (ServerPlayerEntity) event.getPlayer();
            // Speed stays 1.0 when the platform has no controller anchor or the anchor no longer
            // holds an elevator tile entity.
            double speed = 1.0D;
            BlockPos anchor = elevator.getControllerAnchor();
            if (anchor != null) {
                TileEntity te = event.getWorld().func_175625_s(anchor);
                if (te instanceof ElevatorTileEntity) {
                    speed = ((ElevatorTileEntity) te).getTravelSpeedScale();
                }
            }
            ModNetwork.CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> player),
                    new OpenElevatorSkinScreenS2CPacket(elevator.func_145782_y(), speed));
        }
    }

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (event.getHand() != Hand.MAIN_HAND) {
            return;
        }
        // Without the wrench the click falls through to vanilla.
        if (!WrenchItem.hitWithWrench(event.getPlayer())) {
            return;
        }

        // While placing a new stop, the wrench confirms the location.
        if (event.getWorld().field_72995_K && ElevatorStopPlacementClient.isPlacing()) {
            // This check comes before the client-side return below, so on the client the wrench
            // can only confirm a placement and never reaches the block handling.
            event.setCanceled(true);
            event.setCancellationResult(ActionResultType.SUCCESS);
            confirmStopPlacement(event.getPlayer(), event.getPlayer().func_225608_bj_());
            return;
        }

        if (event.getWorld().field_72995_K) {
            return;
        }

        // Clicks on any other block are left uncancelled, so other handlers and the vanilla use
        // still run.
        if (!event.getWorld().func_180495_p(event.getPos()).func_203425_a(ModBlocks.ELEVATOR.get())) {
            return;
        }

        TileEntity te = event.getWorld().func_175625_s(event.getPos());
        if (!(te instanceof ElevatorTileEntity)) {
            return;
        }

        // Cancel the vanilla interaction so the block's own use does not also run.
        event.setUseBlock(Event.Result.DENY);
        event.setCanceled(true);

        ElevatorTileEntity clicked =
                (ElevatorTileEntity) te;
        boolean sneak = event.getPlayer().func_225608_bj_();
        // A non-server player is passed as null; handleWrench still runs, but the controller
        // report below is skipped.
        ServerPlayerEntity player =
                event.getPlayer() instanceof ServerPlayerEntity
                        ? (ServerPlayerEntity) event.getPlayer() : null;
        clicked.handleWrench(sneak, player);

        // Report the new platform offset, or the start of stop placement when sneaking.
        ElevatorTileEntity controller =
                ElevatorTileEntity.getControllerAt(
                        event.getWorld(), event.getPos());
        // The controller is looked up again from the clicked position after handleWrench has run,
        // so the report reflects the state after this click; nothing is sent when the lookup
        // returns null.
        if (controller != null && player != null) {
            if (sneak) {
                player.func_146105_b(new TranslationTextComponent(
                        "message.apertureprops.elevator.stop_placement_start"), true);
            } else {
                // The glide the click started has not moved the car yet: report where it goes.
                double[] target = controller.getPlatformOffsetTarget();
                // The target array supplies its first two values as the two arguments of the
                // translated offset message.
                player.func_146105_b(new TranslationTextComponent(
                        "message.apertureprops.elevator.offset_cycled", target[0], target[1]), true);
            }
        }
    }

    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        // Placement state lives on the client, so this handler only acts there; it lets a
        // confirmation happen through the item-use event as well as through a block click.
        if (!event.getWorld().field_72995_K || event.getHand() != Hand.MAIN_HAND) {
            return;
        }
        // Same wrench gate as the block handler.
        if (!WrenchItem.hitWithWrench(event.getPlayer())) {
            return;
        }
        if (!ElevatorStopPlacementClient.isPlacing()) {
            return;
        }
        event.setCanceled(true);
        event.setCancellationResult(ActionResultType.SUCCESS);
        confirmStopPlacement(event.getPlayer(), event.getPlayer().func_225608_bj_());
    }

    private static void confirmStopPlacement(PlayerEntity player, boolean remove) {
        // A null anchor or a negative minimum Y means there is no usable preview, so no packet is
        // sent and no sound plays; a platformMinY of -1, for instance, fails the check.
        BlockPos anchor = ElevatorStopPlacementClient.getAnchor();
        int platformMinY = ElevatorStopPlacementClient.getPreviewPlatformMinY();
        if (anchor == null || platformMinY < 0) {
            return;
        }
        ModNetwork.CHANNEL.sendToServer(
                new CElevatorStopPlacementPacket(
                        anchor, platformMinY, remove));
        // Match other wrench actions' audio feedback.
        WrenchItem.playUseSound(player.field_70170_p, player.func_213303_ch());
    }
}
