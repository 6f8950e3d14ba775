/*
 * Keeps a server-side map from each player's UUID to the position of the elevator controller they
 * are placing a stop for, and notifies that player's client. startConfiguration resolves the
 * clicked tile to its controller, stores that anchor and sends a start packet; endConfiguration
 * drops the entry; getAnchor and isConfiguring read the map.
 */
package org.caldavo.apertureprops.elevator;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.util.math.BlockPos;

/**
 * Tracks which players are currently previewing a new stop for an elevator
 * controller, keyed by player id and mapped to the controller's position.
 */
public final class ElevatorStopPlacementServer {

    private ElevatorStopPlacementServer() {}

    /**
     * Static and not split per world, so it is shared across all worlds; starting again replaces
     * the player's earlier anchor.
     */
    private static final Map<UUID, BlockPos> ACTIVE = new HashMap<>();

    public static void startConfiguration(net.minecraft.entity.player.ServerPlayerEntity player,
                                          org.caldavo.apertureprops.tile.ElevatorTileEntity clicked) {
        org.caldavo.apertureprops.tile.ElevatorTileEntity ctl = org.caldavo.apertureprops.tile.ElevatorTileEntity
                .getControllerAt(clicked.func_145831_w(), clicked.func_174877_v());
        // If no controller is found, nothing is recorded or sent.
        if (ctl == null) return;
        BlockPos anchor = ctl.func_174877_v();
        ACTIVE.put(player.func_110124_au(), anchor);
        org.caldavo.apertureprops.network.ModNetwork.CHANNEL.send(
                net.minecraftforge.fml.network.PacketDistributor.PLAYER.with(() -> player),
                new org.caldavo.apertureprops.network.SElevatorStartStopPlacementPacket(anchor));
    }

    public static void endConfiguration(net.minecraft.entity.player.ServerPlayerEntity player) {
        // Only a player who had an entry gets the abort packet.
        if (ACTIVE.remove(player.func_110124_au()) != null) {
            org.caldavo.apertureprops.network.ModNetwork.CHANNEL.send(
                    net.minecraftforge.fml.network.PacketDistributor.PLAYER.with(() -> player),
                    new org.caldavo.apertureprops.network.SElevatorAbortStopPlacementPacket());
        }
    }

    @Nullable
    public static BlockPos getAnchor(net.minecraft.entity.player.ServerPlayerEntity player) {
        return ACTIVE.get(player.func_110124_au());
    }

    public static boolean isConfiguring(net.minecraft.entity.player.ServerPlayerEntity player) {
        return ACTIVE.containsKey(player.func_110124_au());
    }
}
