// Stand-in for Forge's net.minecraftforge.fml.event.server.FMLServerStartedEvent: posted on the Forge bus once the
// server is running.
package net.minecraftforge.fml.event.server;

import net.minecraftforge.eventbus.api.Event;

public class FMLServerStartedEvent extends Event {
}
