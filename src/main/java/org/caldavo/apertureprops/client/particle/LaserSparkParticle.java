/*
 * Starts with the speeds passed to the factory and keeps the base update for motion. It sets a
 * nonzero field_70545_g and leaves field_190017_n true, where the stationary sparks set them to 0
 * and false. Alpha is recomputed after each base tick, and the light value is fixed.
 */
package org.caldavo.apertureprops.client.particle;

import net.minecraft.client.particle.IAnimatedSprite;
import net.minecraft.client.particle.IParticleFactory;
import net.minecraft.client.particle.IParticleRenderType;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.SpriteTexturedParticle;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.particles.BasicParticleType;

/**
 * Short-lived fullbright spark that falls under gravity and fades out.
 */
public class LaserSparkParticle extends SpriteTexturedParticle {
    protected LaserSparkParticle(ClientWorld world, double x, double y, double z, double velocityX, double velocityY, double velocityZ) {
        super(world, x, y, z, velocityX, velocityY, velocityZ);
        this.field_187129_i = velocityX;
        this.field_187130_j = velocityY;
        this.field_187131_k = velocityZ;
        // Scales whatever size the base constructor assigned, so the result follows that default
        // value.
        this.field_70544_f *= 0.6F;
        // nextInt(10) returns 0 to 9, so the divisor is 15 to 24.
        this.field_70547_e = 15 + this.field_187136_p.nextInt(10);
        this.field_70545_g = 0.5F;
        this.field_190017_n = true;
        // Matches what the tick formula gives at count 0, so the first frame looks the same as the
        // ones after it.
        this.field_82339_as = 0.6F;
    }

    @Override
    public IParticleRenderType func_217558_b() {
        return IParticleRenderType.field_217603_c;
    }

    @Override
    public void func_189213_a() {
        // With the shortest divisor of 15, alpha reaches 0 at count 9; with the longest of 24, it
        // reaches 0 at count 15. In both cases the spark is invisible for its final ticks.
        super.func_189213_a();
        // Alpha falls by 1/field_70547_e per tick. With 20 ticks it is 0.5 at tick 2, 0 at tick 12
        // and stays at 0 after that.
        this.field_82339_as = Math.max(0.0F, 0.6F - (float) this.field_70546_d / (float) this.field_70547_e);
    }

    @Override
    public int func_189214_a(float partialTick) {
        return 15728880;
    }

    public static class Factory implements IParticleFactory<BasicParticleType> {
        private final IAnimatedSprite spriteSet;

        public Factory(IAnimatedSprite spriteSet) {
            this.spriteSet = spriteSet;
        }

        @Override
        public Particle func_199234_a(BasicParticleType type, ClientWorld world, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            LaserSparkParticle particle = new LaserSparkParticle(world, x, y, z, xSpeed, ySpeed, zSpeed);
            particle.func_217568_a(this.spriteSet);
            return particle;
        }
    }
}
