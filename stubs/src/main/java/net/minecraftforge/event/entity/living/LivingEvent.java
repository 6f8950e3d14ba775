// Stand-in (skeleton) for net.minecraftforge.event.entity.living.LivingEvent, which the mod calls; members are added from its calls.
package net.minecraftforge.event.entity.living;

public class LivingEvent {
}
