// Stand-in (skeleton) for net.minecraft.particles.ParticleType, which the mod calls; members are added from its calls.
package net.minecraft.particles;

public class ParticleType {
}
