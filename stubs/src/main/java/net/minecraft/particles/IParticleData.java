// Stand-in for Minecraft 1.16.5's net.minecraft.particles.IParticleData: what a particle is made from.
package net.minecraft.particles;

public interface IParticleData {
    ParticleType<?> func_197554_b();
}
