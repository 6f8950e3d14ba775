// Stand-in for Minecraft 1.16.5's net.minecraft.client.particle.SpriteTexturedParticle: a textured particle whose UVs come from an atlas sprite picked from its sprite set.
package net.minecraft.client.particle;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.world.ClientWorld;

public abstract class SpriteTexturedParticle extends TexturedParticle {
    protected TextureAtlasSprite sprite;

    protected SpriteTexturedParticle(ClientWorld world, double x, double y, double z) {
        super(world, x, y, z);
    }

    protected SpriteTexturedParticle(ClientWorld world, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        super(world, x, y, z, xSpeed, ySpeed, zSpeed);
    }

    protected void setSprite(TextureAtlasSprite sprite) {
        this.sprite = sprite;
    }

    /** Picks a random sprite of the set. */
    public void func_217568_a(IAnimatedSprite sprites) {
        setSprite(sprites.getRandomSprite(this.field_187136_p));
    }

    /** Picks the sprite for the particle's age. */
    public void func_217566_b(IAnimatedSprite sprites) {
        setSprite(sprites.getSprite(this.field_70546_d, this.field_70547_e));
    }

    @Override
    protected float func_217563_c() {
        return this.sprite == null ? 0.0F : this.sprite.func_94209_e();
    }

    @Override
    protected float func_217564_d() {
        return this.sprite == null ? 1.0F : this.sprite.func_94212_f();
    }

    @Override
    protected float func_217560_f() {
        return this.sprite == null ? 0.0F : this.sprite.func_94206_g();
    }

    @Override
    protected float func_217562_e() {
        return this.sprite == null ? 1.0F : this.sprite.func_94210_h();
    }
}
