// Stand-in (skeleton) for net.minecraftforge.eventbus.api.IEventBus, which the mod calls; members are added from its calls.
package net.minecraftforge.eventbus.api;

public class IEventBus {
}
