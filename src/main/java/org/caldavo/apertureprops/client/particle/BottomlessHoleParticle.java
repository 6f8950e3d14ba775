/*
 * Client-only particle that starts nearly invisible in size, has its y speed and size raised every
 * tick, and holds a fixed alpha until late in its life, when it fades to zero. The nested factory
 * builds each particle from the spawn position and speeds, then applies the shared sprite set to
 * it.
 */
package org.caldavo.apertureprops.client.particle;

import net.minecraft.client.particle.IAnimatedSprite;
import net.minecraft.client.particle.IParticleFactory;
import net.minecraft.client.particle.IParticleRenderType;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.SpriteTexturedParticle;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.particles.BasicParticleType;
import net.minecraft.util.math.MathHelper;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class BottomlessHoleParticle extends SpriteTexturedParticle {
    private static final float START_ALPHA = 0.6F;

    private BottomlessHoleParticle(ClientWorld world, double x, double y, double z, double velocityX, double velocityY, double velocityZ) {
        super(world, x, y, z, velocityX, velocityY, velocityZ);
        // 120 is the divisor for the life ratio used in the fade below.
        this.field_70547_e = 120;
        this.field_70545_g = -0.01F;
        this.field_187129_i = velocityX;
        // Adds 0.01 to the requested y speed, so a particle spawned with zero y speed still gets
        // an upward start.
        this.field_187130_j = velocityY + 0.01D;
        this.field_187131_k = velocityZ;
        this.field_70544_f = 0.0009F;
        this.field_82339_as = START_ALPHA;
        this.func_70538_b(0.0F, 0.0F, 0.0F);
    }

    @Override
    public void func_189213_a() {
        // The base update runs first, so the changes below apply on top of its result for this
        // tick.
        super.func_189213_a();

        this.field_187130_j += 0.0005D;
        // Growth is linear: after 120 ticks the size is 0.0009 + 120 × 0.0003 = 0.0369.
        this.field_70544_f += 0.0003F;

        float lifeRatio = (float) this.field_70546_d / (float) this.field_70547_e;
        // Past 70% of life the clamp caps the value at START_ALPHA, so the fade only shows once 1
        // − fadeProgress drops below 0.6. For example, at 0.8 the result is 0.667, clamped to 0.6;
        // at 0.9 it is 0.333; at 1.0 it is 0.
        if(lifeRatio > 0.7F) {
            float fadeProgress = (lifeRatio - 0.7F) / 0.3F;
            this.field_82339_as = MathHelper.func_76131_a(1.0F - fadeProgress, 0.0F, START_ALPHA);
        } else {
            this.field_82339_as = START_ALPHA;
        }
    }

    @Override
    public IParticleRenderType func_217558_b() {
        return IParticleRenderType.field_217603_c;
    }

    public static class Factory implements IParticleFactory<BasicParticleType> {
        private final IAnimatedSprite sprite;

        public Factory(IAnimatedSprite sprite) {
            this.sprite = sprite;
        }

        @Override
        public Particle func_199234_a(BasicParticleType type, ClientWorld world, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            BottomlessHoleParticle particle = new BottomlessHoleParticle(world, x, y, z, xSpeed, ySpeed, zSpeed);
            // The sprite set is applied after construction, because the private constructor takes
            // no sprite.
            particle.func_217568_a(this.sprite);
            return particle;
        }
    }
}
