// Stand-in for Forge's net.minecraftforge.fml.event.server.FMLServerStoppingEvent: posted on the Forge bus when the
// server begins to stop.
package net.minecraftforge.fml.event.server;

import net.minecraftforge.eventbus.api.Event;

public class FMLServerStoppingEvent extends Event {
}
