// Stand-in for Minecraft 1.16.5's net.minecraft.particles.ParticleTypes: the vanilla particle types the mod uses.
package net.minecraft.particles;

public class ParticleTypes {
    // The smoke puff the mod shows when a laser kills a turret.
    public static final BasicParticleType field_197595_F = new BasicParticleType(false);
}
