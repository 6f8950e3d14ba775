// Stand-in for the portal mod's net.portalmod.core.init.PacketInit: the portal mod's network channel.
package net.portalmod.core.init;

import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.network.NetworkRegistry;
import net.minecraftforge.fml.network.simple.SimpleChannel;
import net.portalmod.common.sorted.portal.SPortalShotPacket;

public class PacketInit {
    private static final String PROTOCOL_VERSION = "1";

    public static final SimpleChannel INSTANCE = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("portalmod", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals);

    private static boolean registered;

    public static synchronized void init() {
        if (registered)
            return;
        registered = true;
        INSTANCE.registerMessage(0, SPortalShotPacket.class, SPortalShotPacket::encode, SPortalShotPacket::decode,
                SPortalShotPacket::handle);
    }
}
