/*
 * Client-only particle created at a point with no starting speed. It sets field_70545_g to 0 and
 * lives for a field_70547_e of 80. Its size and light value are fixed and never change during its
 * life. Each factory holds a single scale and passes it to every particle it makes.
 */
package org.caldavo.apertureprops.client.particle;

import net.minecraft.client.particle.IAnimatedSprite;
import net.minecraft.client.particle.IParticleFactory;
import net.minecraft.client.particle.IParticleRenderType;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.SpriteTexturedParticle;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.particles.BasicParticleType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class ClipBrushParticle extends SpriteTexturedParticle {
    private final float fixedScale;

    private ClipBrushParticle(ClientWorld world, double x, double y, double z, float scale) {
        super(world, x, y, z);
        this.field_70547_e = 80;
        this.field_70545_g = 0.0F;
        this.field_190017_n = false;
        this.fixedScale = scale;
    }

    @Override
    public IParticleRenderType func_217558_b() {
        return IParticleRenderType.field_217603_c;
    }

    /**
     * Always returns the same light value, whatever partialTicks is and wherever the particle
     * sits.
     */
    @Override
    public int func_189214_a(float partialTicks) {
        return 15728880;
    }

    /**
     * Ignores scaleFactor and returns the size from the factory, so the drawn size stays the same
     * over the whole life.
     */
    @Override
    public float func_217561_b(float scaleFactor) {
        return fixedScale;
    }

    @OnlyIn(Dist.CLIENT)
    public static class Factory implements IParticleFactory<BasicParticleType> {
        private final IAnimatedSprite sprite;
        /**
         * Every particle from one factory shares this scale; particles of different sizes need
         * separate factories.
         */
        private final float scale;

        public Factory(IAnimatedSprite sprite, float scale) {
            this.sprite = sprite;
            this.scale = scale;
        }

        @Override
        public Particle func_199234_a(BasicParticleType type, ClientWorld world, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            ClipBrushParticle particle = new ClipBrushParticle(world, x, y, z, this.scale);
            particle.func_217568_a(this.sprite);
            return particle;
        }
    }
}
