/*
 * Forge client event hooks that shut down every playback held by ElevatorScreenVideoRegistry. They
 * run on logout, and on world unload when the world's func_201670_d() returns true.
 */
package org.caldavo.apertureprops.client.video;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = "apertureprops", value = Dist.CLIENT)
public final class ElevatorScreenVideoClientLifecycle {
    private ElevatorScreenVideoClientLifecycle() {
    }

    @SubscribeEvent
    public static void onWorldUnload(WorldEvent.Unload event) {
        if (event.getWorld().func_201670_d()) {
            ElevatorScreenVideoRegistry.shutdown();
        }
    }

    @SubscribeEvent
    public static void onLoggedOut(ClientPlayerNetworkEvent.LoggedOutEvent event) {
        ElevatorScreenVideoRegistry.shutdown();
    }
}
