/*
 * Spark particle created with no starting speed and a field_70545_g of 0. Its lifetime and size
 * are randomized per spark. Each tick after the base update, its size shrinks linearly toward
 * zero. Its light value is fixed, and its alpha stays at 0.6 for its whole life. The factory
 * applies the shared sprite set after construction.
 */
package org.caldavo.apertureprops.client.particle;

import net.minecraft.client.particle.IAnimatedSprite;
import net.minecraft.client.particle.IParticleFactory;
import net.minecraft.client.particle.IParticleRenderType;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.SpriteTexturedParticle;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.particles.BasicParticleType;

public class EmitterSparkParticle extends SpriteTexturedParticle {
    private final float initialQuadSize;

    protected EmitterSparkParticle(ClientWorld world, double x, double y, double z) {
        super(world, x, y, z, 0.0D, 0.0D, 0.0D);
        this.field_187129_i = 0.0D;
        this.field_187130_j = 0.0D;
        this.field_187131_k = 0.0D;
        this.field_70545_g = 0.0F;
        this.field_190017_n = false;
        // nextInt(6) returns 0 to 5, so the lifetime divisor is 18 to 23.
        this.field_70547_e = 18 + this.field_187136_p.nextInt(6);
        this.field_82339_as = 0.6F;
        // Initial size ranges over 0.15 to 0.20. It is kept in a field so the shrink in the tick
        // is measured against it and not against the shrinking current size.
        this.initialQuadSize = 0.15F + this.field_187136_p.nextFloat() * 0.05F;
        this.field_70544_f = this.initialQuadSize;
    }

    @Override
    public IParticleRenderType func_217558_b() {
        return IParticleRenderType.field_217603_c;
    }

    @Override
    public void func_189213_a() {
        super.func_189213_a();
        float lifeRatio = (float) this.field_70546_d / (float) this.field_70547_e;
        // Example: with a size of 0.18 and a divisor of 20, the size is 0.09 at count 10 and 0 at
        // count 20. The count here is the value left after the base update.
        this.field_70544_f = this.initialQuadSize * (1.0F - lifeRatio);
    }

    @Override
    public int func_189214_a(float partialTick) {
        // Returns a fixed light value, whatever partialTick is.
        return 15728880;
    }

    public static class Factory implements IParticleFactory<BasicParticleType> {
        private final IAnimatedSprite spriteSet;

        public Factory(IAnimatedSprite spriteSet) {
            this.spriteSet = spriteSet;
        }

        @Override
        public Particle func_199234_a(BasicParticleType type, ClientWorld world, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            EmitterSparkParticle particle = new EmitterSparkParticle(world, x, y, z);
            particle.func_217568_a(this.spriteSet);
            return particle;
        }
    }
}
