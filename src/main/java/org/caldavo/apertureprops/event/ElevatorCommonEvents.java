/*
 * Forwards the end phase of every world tick to the elevator world handler. When a player logs
 * out, it clears that player's cable-box link start by UUID and ends their stop-placement
 * configuration. This keeps elevator placement state from being left behind for a player who is
 * gone.
 */
package org.caldavo.apertureprops.event;

import java.util.UUID;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.caldavo.apertureprops.block.CableBoxBlock;
import org.caldavo.apertureprops.elevator.ElevatorStopPlacementServer;
import org.caldavo.apertureprops.elevator.ElevatorWorldHandler;

/** Common (server+client) elevator event wiring: world ticks and player cleanup. */
@Mod.EventBusSubscriber(modid = "apertureprops")
public final class ElevatorCommonEvents {
    private ElevatorCommonEvents() {
    }

    @SubscribeEvent
    public static void onWorldTick(TickEvent.WorldTickEvent event) {
        // Only the END phase is forwarded, so the handler runs once per world per tick, after the
        // world has done its own tick.
        if (event.phase == TickEvent.Phase.END) {
            ElevatorWorldHandler.onWorldTickEnd(event.world);
        }
    }

    /** Clear any in-flight placement state for a departing player. */
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        PlayerEntity player = event.getPlayer();
        UUID id = player.func_110124_au();
        CableBoxBlock.clearLinkStart(id);
        // Clearing the link start needs only the UUID, but ending a placement configuration takes
        // a ServerPlayerEntity, so a player of any other type gets only the first cleanup.
        if (player instanceof ServerPlayerEntity) {
            ElevatorStopPlacementServer.endConfiguration((ServerPlayerEntity) player);
        }
    }
}
