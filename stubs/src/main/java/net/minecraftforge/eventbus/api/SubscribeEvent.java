// Stand-in (skeleton) for net.minecraftforge.eventbus.api.SubscribeEvent, which the mod calls; members are added from its calls.
package net.minecraftforge.eventbus.api;

public @interface SubscribeEvent {
}
