/*
 * Sends a panel entity id, start and end heights and a speed to the client, and opens
 * PistonPanelControlScreen with them. Either constructor builds the message. encode writes three
 * ints and then a double, and decode reads them back in that same order. The getters expose the
 * decoded values to other code.
 */
package org.caldavo.apertureprops.network;

import java.util.function.Supplier;

import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

import org.caldavo.apertureprops.client.screen.PistonPanelControlScreen;

/**
 * Opens the piston panel control screen on the client for the given entity.
 * Carries the start/end heights and speed so the client screen can populate
 * its fields.
 */
public class OpenPistonPanelControlScreenS2CPacket {

    private final int panelEntityId;
    private final int startHeight;
    private final int endHeight;
    private final double speed;

    public OpenPistonPanelControlScreenS2CPacket(int panelEntityId, int startHeight,
                                                  int endHeight, double speed) {
        this.panelEntityId = panelEntityId;
        this.startHeight = startHeight;
        this.endHeight = endHeight;
        this.speed = speed;
    }

    /** Defaults the start height to 0. */
    public OpenPistonPanelControlScreenS2CPacket(int panelEntityId, int range, double speed) {
        // The range argument becomes endHeight, with startHeight fixed at 0. For example, (id, 5,
        // 0.2) sends heights 0 and 5.
        this(panelEntityId, 0, range, speed);
    }

    public static void encode(OpenPistonPanelControlScreenS2CPacket msg, PacketBuffer buf) {
        // The three ints share one write method, so their order alone separates id, start height
        // and end height. decode must read them in the same sequence.
        buf.func_150787_b(msg.panelEntityId);
        buf.func_150787_b(msg.startHeight);
        buf.func_150787_b(msg.endHeight);
        buf.writeDouble(msg.speed);
    }

    public static OpenPistonPanelControlScreenS2CPacket decode(PacketBuffer buf) {
        // Left-to-right argument evaluation makes the three func_150792_a reads land in id, start,
        // end order.
        return new OpenPistonPanelControlScreenS2CPacket(
                buf.func_150792_a(), buf.func_150792_a(), buf.func_150792_a(), buf.readDouble());
    }

    public static void handle(OpenPistonPanelControlScreenS2CPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // Opens the screen on the client thread only. Both heights pass through unchanged, so a
        // start above the end reaches the screen as sent.
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                PistonPanelControlScreen.open(msg.panelEntityId,
                        msg.startHeight, msg.endHeight, msg.speed)));
        ctx.setPacketHandled(true);
    }

    /**
     * Plain accessors; nothing in this class calls them.
     */
    public int getPanelEntityId() { return panelEntityId; }
    public int getStartHeight()   { return startHeight; }
    public int getEndHeight()     { return endHeight; }
    public double getSpeed()      { return speed; }
}
