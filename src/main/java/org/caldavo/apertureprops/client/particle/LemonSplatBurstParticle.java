/*
 * Droplet thrown off a surface. Its starting velocity comes from
 * LemonSplatBurstPhysics.velocityFor, given the surface normal, a random spread and a random
 * angle. The tick replaces the base update: it applies its own pull on the y speed, moves the
 * particle, damps the speeds and flips the y speed on field_187132_l. Alpha falls off as a square
 * of the remaining life divided by a random decay. Each factory holds one normal, and the spawn
 * speeds passed to it are ignored.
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

import org.caldavo.apertureprops.util.LemonSplatBurstPhysics;

public class LemonSplatBurstParticle extends SpriteTexturedParticle {
    private final float decay;

    protected LemonSplatBurstParticle(ClientWorld world, double x, double y, double z,
                                      double normalX, double normalY, double normalZ, IAnimatedSprite spriteSet) {
        super(world, x, y, z, 0.0D, 0.0D, 0.0D);

        // Angle is uniform in [0, 2π) and spread is uniform in [0, 0.3); both go straight to
        // velocityFor.
        double angle = this.field_187136_p.nextDouble() * Math.PI * 2.0D;
        double spread = this.field_187136_p.nextDouble() * 0.3D;
        LemonSplatBurstPhysics.Vector3 velocity = LemonSplatBurstPhysics.velocityFor(
                normalX, normalY, normalZ, spread, angle);

        // decay ranges over 15 to 33. A larger value lowers the alpha curve in updateAlpha, so
        // those droplets start fainter.
        this.decay = this.field_187136_p.nextFloat() * 18.0F + 15.0F;
        this.field_187129_i = velocity.x;
        this.field_187130_j = velocity.y;
        this.field_187131_k = velocity.z;
        // The tick subtracts 1.2 × 0.08 = 0.096 from the y speed every tick.
        this.field_70545_g = 0.08F;
        this.field_190017_n = true;
        this.field_70547_e = 20;
        // Size is centred on 0.03125, with a Gaussian spread of standard deviation 0.005.
        this.field_70544_f = 0.03125F - (float) this.field_187136_p.nextGaussian() * 0.005F;
        this.field_70552_h = 1.0F;
        // The three colour channels are 1.0, 0.86 to 0.98 and 0.05 to 0.13.
        this.field_70553_i = 0.86F + this.field_187136_p.nextFloat() * 0.12F;
        this.field_70551_j = 0.05F + this.field_187136_p.nextFloat() * 0.08F;
        this.func_217568_a(spriteSet);
        // Sets alpha for count 0 before the first tick, so the first frame already follows the
        // curve.
        this.updateAlpha();
    }

    @Override
    public IParticleRenderType func_217558_b() {
        return IParticleRenderType.field_217603_c;
    }

    @Override
    public void func_189213_a() {
        this.field_187123_c = this.field_187126_f;
        this.field_187124_d = this.field_187127_g;
        this.field_187125_e = this.field_187128_h;
        // Post-increment: with field_70547_e at 20, the update body runs 20 times with counts 1 to
        // 20, and the 21st call ends the particle.
        if (this.field_70546_d++ >= this.field_70547_e) {
            this.func_187112_i();
            return;
        }

        this.updateAlpha();
        this.field_187130_j -= 1.2D * this.field_70545_g;
        // Moves with the speeds as they are before damping; horizontal speed then keeps 85% and
        // vertical keeps 90% for the next tick.
        this.func_187110_a(this.field_187129_i, this.field_187130_j, this.field_187131_k);
        this.field_187129_i *= 0.85D;
        this.field_187130_j *= 0.9D;
        this.field_187131_k *= 0.85D;
        // Checked after the move: when field_187132_l is set, the y speed changes sign, turning a
        // fall into an upward bounce.
        if (this.field_187132_l) {
            this.field_187130_j *= -1.0D;
        }
    }

    private void updateAlpha() {
        // Alpha is ((20 − count) / decay)² clamped to [0, 0.85]. With decay 20, count 0 gives 1.0
        // (clamped to 0.85), count 10 gives 0.25 and count 18 gives 0.01. With decay 33, count 0
        // gives only 0.367.
        this.field_82339_as = MathHelper.func_76131_a(
                (float) Math.pow((this.field_70547_e - this.field_70546_d) / this.decay, 2.0D), 0.0F, 0.85F);
    }

    public static class Factory implements IParticleFactory<BasicParticleType> {
        private final IAnimatedSprite spriteSet;
        private final double normalX;
        private final double normalY;
        /**
         * One normal per factory, so every burst particle from this factory is thrown off the same
         * surface direction.
         */
        private final double normalZ;

        public Factory(IAnimatedSprite spriteSet, double normalX, double normalY, double normalZ) {
            this.spriteSet = spriteSet;
            this.normalX = normalX;
            this.normalY = normalY;
            this.normalZ = normalZ;
        }

        @Override
        public Particle func_199234_a(BasicParticleType type, ClientWorld world, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            // The spawn speeds are ignored; the velocity comes from the stored normal instead.
            return new LemonSplatBurstParticle(world, x, y, z, this.normalX, this.normalY, this.normalZ, this.spriteSet);
        }
    }
}
