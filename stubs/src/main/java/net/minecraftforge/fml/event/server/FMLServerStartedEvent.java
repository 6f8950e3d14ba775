// Stand-in (skeleton) for net.minecraftforge.fml.event.server.FMLServerStartedEvent, which the mod calls; members are added from its calls.
package net.minecraftforge.fml.event.server;

public class FMLServerStartedEvent {
}
