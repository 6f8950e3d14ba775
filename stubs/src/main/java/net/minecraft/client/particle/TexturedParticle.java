// Stand-in for Minecraft 1.16.5's net.minecraft.client.particle.TexturedParticle: a camera-facing textured quad of a size; the quad is not drawn.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.client.renderer.ActiveRenderInfo;
import net.minecraft.client.world.ClientWorld;

public abstract class TexturedParticle extends Particle {
    protected float field_70544_f = 0.1F * (this.field_187136_p.nextFloat() * 0.5F + 0.5F) * 2.0F;

    protected TexturedParticle(ClientWorld world, double x, double y, double z) {
        super(world, x, y, z);
    }

    protected TexturedParticle(ClientWorld world, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        super(world, x, y, z, xSpeed, ySpeed, zSpeed);
    }

    /** The quad's size at this frame. */
    public float func_217561_b(float partialTicks) {
        return this.field_70544_f;
    }

    @Override
    public void func_225606_a_(IVertexBuilder buffer, ActiveRenderInfo camera, float partialTicks) {
    }

    protected abstract float func_217563_c();

    protected abstract float func_217564_d();

    protected abstract float func_217560_f();

    protected abstract float func_217562_e();
}
