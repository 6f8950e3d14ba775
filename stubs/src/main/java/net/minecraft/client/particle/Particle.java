// Stand-in for Minecraft 1.16.5's net.minecraft.client.particle.Particle: a client-side particle with position, motion, gravity, colour and age, ticked by the particle manager.
package net.minecraft.client.particle;

import java.util.Random;

import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.client.renderer.ActiveRenderInfo;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.LightType;

public abstract class Particle {
    protected final ClientWorld world;
    protected double field_187123_c;
    protected double field_187124_d;
    protected double field_187125_e;
    protected double field_187126_f;
    protected double field_187127_g;
    protected double field_187128_h;
    protected double field_187129_i;
    protected double field_187130_j;
    protected double field_187131_k;
    protected boolean field_187132_l;
    protected boolean field_190017_n = true;
    private boolean expired;
    protected final Random field_187136_p = new Random();
    protected int field_70546_d;
    protected int field_70547_e;
    protected float field_70545_g;
    protected float field_70552_h = 1.0F;
    protected float field_70553_i = 1.0F;
    protected float field_70551_j = 1.0F;
    protected float field_82339_as = 1.0F;

    protected Particle(ClientWorld world, double x, double y, double z) {
        this.world = world;
        setPosition(x, y, z);
        this.field_187123_c = x;
        this.field_187124_d = y;
        this.field_187125_e = z;
        this.field_70547_e = (int) (4.0F / (this.field_187136_p.nextFloat() * 0.9F + 0.1F));
    }

    /** With a start speed: a little random spread around the given speed, as the game's particles have. */
    public Particle(ClientWorld world, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        this(world, x, y, z);
        this.field_187129_i = xSpeed + (Math.random() * 2.0D - 1.0D) * 0.4D;
        this.field_187130_j = ySpeed + (Math.random() * 2.0D - 1.0D) * 0.4D;
        this.field_187131_k = zSpeed + (Math.random() * 2.0D - 1.0D) * 0.4D;
        double speed = (Math.random() + Math.random() + 1.0D) * 0.15D;
        double length = Math.sqrt(this.field_187129_i * this.field_187129_i + this.field_187130_j * this.field_187130_j
                + this.field_187131_k * this.field_187131_k);
        if (length > 0.0D) {
            this.field_187129_i = this.field_187129_i / length * speed * 0.4D;
            this.field_187130_j = this.field_187130_j / length * speed * 0.4D + 0.1D;
            this.field_187131_k = this.field_187131_k / length * speed * 0.4D;
        }
    }

    public void func_70538_b(float red, float green, float blue) {
        this.field_70552_h = red;
        this.field_70553_i = green;
        this.field_70551_j = blue;
    }

    /** One tick: remember the last position, age (expiring at the maximum), fall by gravity, move and slow down. */
    public void func_189213_a() {
        this.field_187123_c = this.field_187126_f;
        this.field_187124_d = this.field_187127_g;
        this.field_187125_e = this.field_187128_h;
        if (this.field_70546_d++ >= this.field_70547_e) {
            func_187112_i();
            return;
        }
        this.field_187130_j -= 0.04D * this.field_70545_g;
        func_187110_a(this.field_187129_i, this.field_187130_j, this.field_187131_k);
        this.field_187129_i *= 0.98D;
        this.field_187130_j *= 0.98D;
        this.field_187131_k *= 0.98D;
        if (this.field_187132_l) {
            this.field_187129_i *= 0.7D;
            this.field_187131_k *= 0.7D;
        }
    }

    /** Draws the particle into the builder: the base draws nothing. */
    public abstract void func_225606_a_(IVertexBuilder buffer, ActiveRenderInfo camera, float partialTicks);

    public abstract IParticleRenderType func_217558_b();

    public void func_187112_i() {
        this.expired = true;
    }

    public boolean isAlive() {
        return !this.expired;
    }

    public void setPosition(double x, double y, double z) {
        this.field_187126_f = x;
        this.field_187127_g = y;
        this.field_187128_h = z;
    }

    /** Moves by the offset; a particle that collides stops on a non-air block below it (and is then on the ground). */
    public void func_187110_a(double dx, double dy, double dz) {
        double moveY = dy;
        // The game collides the particle's bounding box with block shapes on all three axes and
        // zeroes each blocked speed, but this stub checks only downward motion against the one
        // block below, as a full cube when it is not air.
        if (this.field_190017_n && dy < 0.0D) {
            BlockPos below = new BlockPos(this.field_187126_f, this.field_187127_g + dy, this.field_187128_h);
            if (!this.world.func_180495_p(below).func_196958_f()) {
                moveY = Math.max(dy, below.func_177956_o() + 1 - this.field_187127_g);
            }
        }
        setPosition(this.field_187126_f + dx, this.field_187127_g + moveY, this.field_187128_h + dz);
        this.field_187132_l = dy != moveY && dy < 0.0D;
        if (dy != moveY) {
            this.field_187130_j = 0.0D;
        }
    }

    /** The packed light at the particle's block. */
    public int func_189214_a(float partialTicks) {
        // The game packs light through the world renderer, which gives full light for emissive
        // blocks and raises block light to the block's own emission, but this stub packs plain
        // block and sky light.
        BlockPos pos = new BlockPos(this.field_187126_f, this.field_187127_g, this.field_187128_h);
        if (!this.world.func_195588_v(pos)) {
            return 0;
        }
        return LightTexture.func_228451_a_(this.world.func_226658_a_(LightType.BLOCK, pos),
                this.world.func_226658_a_(LightType.SKY, pos));
    }
}
