// Stand-in for Minecraft 1.16.5's net.minecraft.client.particle.IAnimatedSprite: the sprite set of a particle type.
package net.minecraft.client.particle;

import java.util.Random;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public interface IAnimatedSprite {

    /** The sprite for this point of a particle's life. */
    TextureAtlasSprite getSprite(int age, int maxAge);

    /** A random sprite of the set. */
    TextureAtlasSprite getRandomSprite(Random random);
}
