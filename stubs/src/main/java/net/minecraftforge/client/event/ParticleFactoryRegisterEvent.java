// Stand-in for Forge's net.minecraftforge.client.event.ParticleFactoryRegisterEvent: posted on the mod bus when
// particle factories may be registered with the particle manager.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class ParticleFactoryRegisterEvent extends Event {
}
