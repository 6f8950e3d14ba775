// Stand-in (skeleton) for net.minecraftforge.client.event.ParticleFactoryRegisterEvent, which the mod calls; members are added from its calls.
package net.minecraftforge.client.event;

public class ParticleFactoryRegisterEvent {
}
