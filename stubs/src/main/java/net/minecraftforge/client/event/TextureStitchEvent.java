// Stand-in for Forge's net.minecraftforge.client.event.TextureStitchEvent: posted on the mod bus around building a
// texture atlas.
package net.minecraftforge.client.event;

import java.util.Set;

import net.minecraft.client.renderer.texture.AtlasTexture;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

public class TextureStitchEvent extends Event {
    private final AtlasTexture map;

    public TextureStitchEvent(AtlasTexture map) {
        this.map = map;
    }

    public AtlasTexture getMap() {
        return map;
    }

    /** Before stitching: listeners add the sprites the atlas must hold. */
    public static class Pre extends TextureStitchEvent {
        private final Set<ResourceLocation> sprites;

        public Pre(AtlasTexture map, Set<ResourceLocation> sprites) {
            super(map);
            this.sprites = sprites;
        }

        /** Adds a sprite to the atlas; false when it was already there. */
        public boolean addSprite(ResourceLocation sprite) {
            return sprites.add(sprite);
        }
    }
}
