// Stand-in for Minecraft 1.16.5's net.minecraft.client.particle.IParticleRenderType: how a batch of particles is begun and finished; the vanilla sheets set up nothing (no GL).
package net.minecraft.client.particle;

import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.texture.TextureManager;

public interface IParticleRenderType {
    /** The translucent particle sheet. */
    IParticleRenderType field_217603_c = new IParticleRenderType() {
        @Override
        public void func_217600_a(BufferBuilder buffer, TextureManager textureManager) {
        }

        @Override
        public void func_217599_a(Tessellator tessellator) {
            tessellator.func_78381_a();
        }

        @Override
        public String toString() {
            return "PARTICLE_SHEET_TRANSLUCENT";
        }
    };

    void func_217600_a(BufferBuilder buffer, TextureManager textureManager);

    void func_217599_a(Tessellator tessellator);
}
