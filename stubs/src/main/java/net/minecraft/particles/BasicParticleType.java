// Stand-in (skeleton) for net.minecraft.particles.BasicParticleType, which the mod calls; members are added from its calls.
package net.minecraft.particles;

public interface BasicParticleType {
}
