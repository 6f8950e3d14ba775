/*
 * Draws a flat splat quad that lies along a surface instead of a camera-facing sprite. The
 * constructor normalizes the given normal, falling back to straight up, picks an axis u from it
 * and sets v to normal × u. It stores all three as floats for the render override, which builds
 * the quad from them. The quad is pushed a little along the normal, and its four corners and
 * texture coordinates are written by hand. The particle has no speed, its alpha falls linearly
 * over 80 ticks, and it uses the no-depth-write render type. Each factory holds one normal.
 */
package org.caldavo.apertureprops.client.particle;

import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.client.particle.IAnimatedSprite;
import net.minecraft.client.particle.IParticleFactory;
import net.minecraft.client.particle.IParticleRenderType;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.SpriteTexturedParticle;
import net.minecraft.client.renderer.ActiveRenderInfo;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.particles.BasicParticleType;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.vector.Vector3d;

public class LemonSplatParticle extends SpriteTexturedParticle {
    /**
     * Random offset of 0.001 to 0.011 along the normal. It lifts the quad just off the surface,
     * and splats at the same spot get different offsets.
     */
    private final float layerOffset;
    private final float normalX;
    private final float normalY;
    private final float normalZ;
    /**
     * u and v are the quad's edge directions. For a normal along an axis, they are unit vectors at
     * right angles to the normal.
     */
    private final float uX;
    private final float uY;
    private final float uZ;
    private final float vX;
    private final float vY;
    private final float vZ;

    protected LemonSplatParticle(ClientWorld world, double x, double y, double z, double normalX, double normalY, double normalZ, IAnimatedSprite spriteSet) {
        super(world, x, y, z, 0.0D, 0.0D, 0.0D);

        Vector3d normal = normalizeOrUp(normalX, normalY, normalZ);
        Vector3d u = tangentFor(normal);
        // Example: normal (0,1,0) gives u = (1,0,0) and v = (0,0,−1); normal (0,0,1) gives u =
        // (1,0,0) and v = (0,1,0).
        Vector3d v = cross(normal, u);

        this.field_187129_i = 0.0D;
        this.field_187130_j = 0.0D;
        this.field_187131_k = 0.0D;
        this.field_70545_g = 0.0F;
        this.field_190017_n = false;
        this.field_70547_e = 80;
        this.field_82339_as = 0.85F;
        // A size of 1 makes halfSize 0.5 in the render, so with unit u and v the quad is 1 block
        // across each way.
        this.field_70544_f = 1.0F;
        this.layerOffset = 0.001F + this.field_187136_p.nextFloat() * 0.01F;
        // The four texture coordinates used in the render come from the sprite applied here.
        this.func_217568_a(spriteSet);

        this.normalX = (float) normal.field_72450_a;
        this.normalY = (float) normal.field_72448_b;
        this.normalZ = (float) normal.field_72449_c;
        this.uX = (float) u.field_72450_a;
        this.uY = (float) u.field_72448_b;
        this.uZ = (float) u.field_72449_c;
        this.vX = (float) v.field_72450_a;
        this.vY = (float) v.field_72448_b;
        this.vZ = (float) v.field_72449_c;
    }

    @Override
    public IParticleRenderType func_217558_b() {
        return ApertureParticleRenderTypes.TRANSLUCENT_NO_DEPTH_WRITE;
    }

    @Override
    public void func_189213_a() {
        super.func_189213_a();
        float ageRatio = (float) this.field_70546_d / (float) this.field_70547_e;
        // Linear fade: alpha is 0.85 at count 0, 0.425 at count 40 and 0 at count 80.
        this.field_82339_as = 0.85F * (1.0F - ageRatio);
    }

    @Override
    public void func_225606_a_(IVertexBuilder builder, ActiveRenderInfo camera, float partialTicks) {
        // Each centre coordinate is interpolated by partialTicks between the previous and current
        // position fields, taken relative to the camera position, and then pushed by layerOffset
        // along the normal.
        Vector3d cameraPos = camera.func_216785_c();
        float x = (float) (MathHelper.func_219803_d(partialTicks, this.field_187123_c, this.field_187126_f) - cameraPos.func_82615_a()) + this.normalX * this.layerOffset;
        float y = (float) (MathHelper.func_219803_d(partialTicks, this.field_187124_d, this.field_187127_g) - cameraPos.func_82617_b()) + this.normalY * this.layerOffset;
        float z = (float) (MathHelper.func_219803_d(partialTicks, this.field_187125_e, this.field_187128_h) - cameraPos.func_82616_c()) + this.normalZ * this.layerOffset;
        // Corners sit at centre ± u·halfSize ± v·halfSize.
        float halfSize = this.field_70544_f * 0.5F;
        // This class does not override func_189214_a, so the light value comes from the base
        // class.
        int light = this.func_189214_a(partialTicks);

        // Corners are written in order around the edge: (−u,−v), (+u,−v), (+u,+v), (−u,+v).
        // Swapping two of them would make the quad cross itself. The texture coordinates follow
        // the same corners.
        this.vertex(builder,
                x - this.uX * halfSize - this.vX * halfSize,
                y - this.uY * halfSize - this.vY * halfSize,
                z - this.uZ * halfSize - this.vZ * halfSize,
                this.func_217563_c(), this.func_217560_f(), light);
        this.vertex(builder,
                x + this.uX * halfSize - this.vX * halfSize,
                y + this.uY * halfSize - this.vY * halfSize,
                z + this.uZ * halfSize - this.vZ * halfSize,
                this.func_217564_d(), this.func_217560_f(), light);
        this.vertex(builder,
                x + this.uX * halfSize + this.vX * halfSize,
                y + this.uY * halfSize + this.vY * halfSize,
                z + this.uZ * halfSize + this.vZ * halfSize,
                this.func_217564_d(), this.func_217562_e(), light);
        this.vertex(builder,
                x - this.uX * halfSize + this.vX * halfSize,
                y - this.uY * halfSize + this.vY * halfSize,
                z - this.uZ * halfSize + this.vZ * halfSize,
                this.func_217563_c(), this.func_217562_e(), light);
    }

    /**
     * Writes one vertex as a chain in this order: position, texture coordinates, colour with the
     * current alpha, light, then func_181675_d to close the vertex.
     */
    private void vertex(IVertexBuilder builder, float x, float y, float z, float u, float v, int light) {
        builder.func_225582_a_(x, y, z)
                .func_225583_a_(u, v)
                .func_227885_a_(this.field_70552_h, this.field_70553_i, this.field_70551_j, this.field_82339_as)
                .func_227886_a_(light)
                .func_181675_d();
    }

    /**
     * Lengths below 1.0E-4, such as (0,0,0), return (0,1,0) so the later divisions never divide by
     * near zero. For example, (0,2,0) becomes (0,1,0).
     */
    private static Vector3d normalizeOrUp(double x, double y, double z) {
        double length = Math.sqrt(x * x + y * y + z * z);
        if (length < 1.0E-4D) {
            return new Vector3d(0.0D, 1.0D, 0.0D);
        }
        return new Vector3d(x / length, y / length, z / length);
    }

    /**
     * Returns x when |y| > 0.5, z when |x| > 0.5, and x otherwise. For example, normal (1,0,0)
     * gives u = (0,0,1) and v = (0,−1,0).
     */
    private static Vector3d tangentFor(Vector3d normal) {
        if (Math.abs(normal.field_72448_b) > 0.5D) {
            return new Vector3d(1.0D, 0.0D, 0.0D);
        }
        if (Math.abs(normal.field_72450_a) > 0.5D) {
            return new Vector3d(0.0D, 0.0D, 1.0D);
        }
        return new Vector3d(1.0D, 0.0D, 0.0D);
    }

    /**
     * Standard cross product a × b. Swapping the arguments flips the sign of the result, which
     * would mirror v.
     */
    private static Vector3d cross(Vector3d a, Vector3d b) {
        return new Vector3d(
                a.field_72448_b * b.field_72449_c - a.field_72449_c * b.field_72448_b,
                a.field_72449_c * b.field_72450_a - a.field_72450_a * b.field_72449_c,
                a.field_72450_a * b.field_72448_b - a.field_72448_b * b.field_72450_a
        );
    }

    public static class Factory implements IParticleFactory<BasicParticleType> {
        private final IAnimatedSprite spriteSet;
        private final double normalX;
        private final double normalY;
        /**
         * One normal per factory; every splat it creates faces the same way.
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
            // The spawn speeds are not used; the stored normal sets the quad's orientation.
            return new LemonSplatParticle(world, x, y, z, this.normalX, this.normalY, this.normalZ, this.spriteSet);
        }
    }
}
