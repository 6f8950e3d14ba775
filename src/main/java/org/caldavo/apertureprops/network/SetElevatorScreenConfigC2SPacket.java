/*
 * Carries a client's choice of video, scale mode, module size, pixel-perfect flag and restart flag
 * for an elevator screen to the server, and applies it there. The constructor replaces a null
 * scale mode with the default. encode writes the seven fields in order, and decode reads them back
 * in that same order through the constructor, so the two must change together. handle checks the
 * sender, range and block entity on the server thread. It then builds new settings for the root
 * tile from the request, keeping the previous playback start time, and picks the final start time
 * from the restart flag before storing them.
 */
package org.caldavo.apertureprops.network;

import java.util.function.Supplier;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.fml.network.NetworkEvent;

import org.caldavo.apertureprops.tile.ElevatorScreenTileEntity;
import org.caldavo.apertureprops.util.ElevatorScreenSettings;

public class SetElevatorScreenConfigC2SPacket {
    private final BlockPos rootPos;
    private final String videoResource;
    private final ElevatorScreenSettings.ScaleMode scaleMode;
    private final int tileWidthModules;
    private final int tileHeightModules;
    private final boolean pixelPerfect;
    private final boolean restartPlayback;

    public SetElevatorScreenConfigC2SPacket(BlockPos rootPos, String videoResource, ElevatorScreenSettings.ScaleMode scaleMode,
                                            int tileWidthModules, int tileHeightModules, boolean pixelPerfect,
                                            boolean restartPlayback) {
        this.rootPos = rootPos;
        this.videoResource = videoResource;
        // Substituting the default here means encode can always call name() on scaleMode. decode
        // also goes through this constructor, so a null from ScaleMode.byName gets the same
        // default.
        this.scaleMode = scaleMode == null ? ElevatorScreenSettings.DEFAULT_SCALE_MODE : scaleMode;
        this.tileWidthModules = tileWidthModules;
        this.tileHeightModules = tileHeightModules;
        this.pixelPerfect = pixelPerfect;
        this.restartPlayback = restartPlayback;
    }

    public static void encode(SetElevatorScreenConfigC2SPacket msg, PacketBuffer buf) {
        buf.func_179255_a(msg.rootPos);
        buf.func_180714_a(msg.videoResource);
        buf.func_180714_a(msg.scaleMode.name());
        buf.writeInt(msg.tileWidthModules);
        buf.writeInt(msg.tileHeightModules);
        buf.writeBoolean(msg.pixelPerfect);
        buf.writeBoolean(msg.restartPlayback);
    }

    public static SetElevatorScreenConfigC2SPacket decode(PacketBuffer buf) {
        return new SetElevatorScreenConfigC2SPacket(
                buf.func_179259_c(),
                buf.func_150789_c(32767),
                ElevatorScreenSettings.ScaleMode.byName(buf.func_150789_c(64)),
                buf.readInt(),
                buf.readInt(),
                buf.readBoolean(),
                buf.readBoolean()
        );
    }

    public static void handle(SetElevatorScreenConfigC2SPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ServerPlayerEntity sender = ctx.getSender();
        // With no server player there is nothing to apply, so the packet is marked handled and no
        // work is queued.
        if (sender == null) {
            ctx.setPacketHandled(true);
            return;
        }

        // The checks and the change run later on the server thread through enqueueWork. The packet
        // is marked handled right after queuing, not after the work finishes.
        ctx.enqueueWork(() -> {
            // The +0.5 offsets aim at the centre of the block at rootPos, and a result above 64.0
            // drops the request.
            if (sender.func_70092_e(msg.rootPos.func_177958_n() + 0.5D,
                    msg.rootPos.func_177956_o() + 0.5D,
                    msg.rootPos.func_177952_p() + 0.5D) > 64.0D) {
                return;
            }

            TileEntity tile = sender.field_70170_p.func_175625_s(msg.rootPos);
            if (!(tile instanceof ElevatorScreenTileEntity)) {
                return;
            }

            // Settings are read and written on the tile returned by getRootTile, not on the tile
            // found at rootPos itself.
            ElevatorScreenTileEntity screen = ((ElevatorScreenTileEntity) tile).getRootTile();
            ElevatorScreenSettings previous = screen.getSettings();
            ElevatorScreenSettings next;
            // The start time is copied from the previous settings. An IllegalArgumentException
            // while validating the video source or building the settings leaves the screen as it
            // was.
            try {
                next = new ElevatorScreenSettings(
                        ElevatorScreenSettings.validateVideoSource(msg.videoResource),
                        msg.scaleMode,
                        msg.tileWidthModules,
                        msg.tileHeightModules,
                        previous.getPlaybackStartGameTime(),
                        msg.pixelPerfect
                );
            } catch (IllegalArgumentException ignored) {
                return;
            }

            // With restartPlayback the start time becomes the current game time. Otherwise
            // withRestartIfChanged is given the previous settings and the current game time.
            if (msg.restartPlayback) {
                next = next.withPlaybackStartGameTime(screen.currentGameTime());
            } else {
                next = next.withRestartIfChanged(previous, screen.currentGameTime());
            }
            screen.setSettings(next);
        });
        ctx.setPacketHandled(true);
    }
}
