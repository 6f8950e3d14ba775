// Stand-in (skeleton) for net.minecraft.client.particle.IParticleRenderType, which the mod calls; members are added from its calls.
package net.minecraft.client.particle;

public class IParticleRenderType {
}
