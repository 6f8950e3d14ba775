/*
 * Sends an elevator screen's root position and its ElevatorScreenSettings to the client, and opens
 * ElevatorScreenConfigScreen with them. encode flattens the settings into the video source, the
 * scale mode name, the tile width and height in modules, a pixel-perfect flag and the playback
 * start game time. decode reads these back in the same order, passes the source through
 * validateVideoSource and the mode name through ScaleMode.byName, then rebuilds the settings
 * object.
 */
package org.caldavo.apertureprops.network;

import java.util.function.Supplier;

import net.minecraft.network.PacketBuffer;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

import org.caldavo.apertureprops.client.screen.ElevatorScreenConfigScreen;
import org.caldavo.apertureprops.util.ElevatorScreenSettings;

public class OpenElevatorScreenConfigS2CPacket {

    private final BlockPos rootPos;
    private final ElevatorScreenSettings settings;

    public OpenElevatorScreenConfigS2CPacket(BlockPos rootPos, ElevatorScreenSettings settings) {
        this.rootPos = rootPos;
        this.settings = settings;
    }

    public static void encode(OpenElevatorScreenConfigS2CPacket msg, PacketBuffer buf) {
        buf.func_179255_a(msg.rootPos);
        buf.func_180714_a(msg.settings.getVideoSource());
        // The scale mode travels as its enum name and is read back with a 64-character limit, so a
        // longer name would fail to decode.
        buf.func_180714_a(msg.settings.getScaleMode().name());
        buf.writeInt(msg.settings.getTileWidthModules());
        buf.writeInt(msg.settings.getTileHeightModules());
        buf.writeBoolean(msg.settings.isPixelPerfect());
        // The start time is sent as a full long, so large game-time values arrive without
        // truncation.
        buf.writeLong(msg.settings.getPlaybackStartGameTime());
    }

    public static OpenElevatorScreenConfigS2CPacket decode(PacketBuffer buf) {
        BlockPos rootPos = buf.func_179259_c();
        // The source string is read with a 32767-character limit before validateVideoSource sees
        // it.
        String videoSource = ElevatorScreenSettings.validateVideoSource(
                buf.func_150789_c(32767)
        );
        ElevatorScreenSettings.ScaleMode scaleMode =
                ElevatorScreenSettings.ScaleMode.byName(buf.func_150789_c(64));
        int tileWidthModules = buf.readInt();
        int tileHeightModules = buf.readInt();
        boolean pixelPerfect = buf.readBoolean();
        long playbackStartGameTime = buf.readLong();

        // The constructor takes the playback start time before the pixel-perfect flag, the reverse
        // of the wire order, so the named locals keep the two matched.
        ElevatorScreenSettings settings = new ElevatorScreenSettings(
                videoSource,
                scaleMode,
                tileWidthModules,
                tileHeightModules,
                playbackStartGameTime,
                pixelPerfect
        );

        return new OpenElevatorScreenConfigS2CPacket(rootPos, settings);
    }

    public static void handle(OpenElevatorScreenConfigS2CPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // The screen opens only on the physical client, once the queued work runs on the main
        // thread.
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () ->
                () -> ElevatorScreenConfigScreen.open(msg.rootPos, msg.settings)
        ));
        ctx.setPacketHandled(true);
    }
}
