// Stand-in (skeleton) for net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent, which the mod calls; members are added from its calls.
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent {
}
