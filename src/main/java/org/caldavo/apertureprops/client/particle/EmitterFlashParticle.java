/*
 * Replaces the base tick with its own update. Each tick it copies the current position fields into
 * the previous ones and advances the counter field_70546_d, stopping once that counter reaches
 * field_70547_e. It then applies the sprite set again and recomputes alpha and size from the life
 * ratio. The factory ignores the requested speeds, and the particle is drawn with the shared
 * no-depth-write render type.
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
 * Short-lived translucent flash, drawn without depth writes, that fades and shrinks over its life.
 */
public class EmitterFlashParticle extends SpriteTexturedParticle {
    private static final float MAX_ALPHA = 0.22F;
    private static final float MAX_SCALE = 0.28F;

    private final IAnimatedSprite spriteSet;

    protected EmitterFlashParticle(ClientWorld world, double x, double y, double z, IAnimatedSprite spriteSet) {
        super(world, x, y, z, 0.0D, 0.0D, 0.0D);
        this.spriteSet = spriteSet;
        this.field_70547_e = 4;
        this.field_187129_i = 0.0D;
        this.field_187130_j = 0.0D;
        this.field_187131_k = 0.0D;
        this.field_70545_g = 0.0F;
        this.field_190017_n = false;
        this.field_70544_f = MAX_SCALE;
        this.field_82339_as = MAX_ALPHA;
        this.func_70538_b(1.0F, 0.45F, 0.45F);
        this.func_217566_b(spriteSet);
    }

    @Override
    public IParticleRenderType func_217558_b() {
        return ApertureParticleRenderTypes.TRANSLUCENT_NO_DEPTH_WRITE;
    }

    @Override
    public void func_189213_a() {
        // The previous-position fields take the current values; with all speeds at zero, the
        // particle stays where it spawned.
        this.field_187123_c = this.field_187126_f;
        this.field_187124_d = this.field_187127_g;
        this.field_187125_e = this.field_187128_h;
        // Post-increment compares the old count. With field_70547_e at 4, ticks run while the
        // counter goes 0 to 3, which leaves it at 1 to 4. The next call, seeing 4, calls
        // func_187112_i and returns.
        if (this.field_70546_d++ >= this.field_70547_e) {
            this.func_187112_i();
            return;
        }

        // Applies func_217566_b with the sprite set again after the counter has advanced, as the
        // constructor did at count 0.
        this.func_217566_b(this.spriteSet);

        float lifeRatio = (float) this.field_70546_d / (float) this.field_70547_e;
        // Alpha falls linearly from 0.22: it is 0.165 at ratio 0.25, 0.11 at 0.5 and 0 at 1.0.
        this.field_82339_as = MAX_ALPHA * (1.0F - lifeRatio);
        // Size only shrinks by 15%: from 0.28 at ratio 0 to 0.259 at 0.5 and 0.238 at 1.0.
        this.field_70544_f = MAX_SCALE * (0.85F + 0.15F * (1.0F - lifeRatio));
    }

    @Override
    public int func_189214_a(float partialTick) {
        return super.func_189214_a(partialTick);
    }

    public static class Factory implements IParticleFactory<BasicParticleType> {
        private final IAnimatedSprite spriteSet;

        public Factory(IAnimatedSprite spriteSet) {
            this.spriteSet = spriteSet;
        }

        @Override
        public Particle func_199234_a(BasicParticleType type, ClientWorld world, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            // The particle type and the three speed arguments are not used.
            return new EmitterFlashParticle(world, x, y, z, spriteSet);
        }
    }
}
