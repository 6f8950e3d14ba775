// Stand-in for the portal mod's net.portalmod.common.sorted.trigger.TriggerFieldBakedModel: one full-block face quad per side, for
// drawing trigger fields with any sprite.
package net.portalmod.common.sorted.trigger;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.model.BakedQuad;
import net.minecraft.client.renderer.texture.AtlasTexture;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.Direction;
import net.minecraft.util.ResourceLocation;

public class TriggerFieldBakedModel {
    /** Ints per vertex in block vertex data: x, y, z, colour, u, v, light, normal. */
    private static final int STRIDE = 8;

    private final Map<Direction, float[][]> corners = new HashMap<>();
    private final Map<String, BakedQuad> quads = new HashMap<>();

    /** Works out the face corners once; later calls do nothing. */
    public void bakeQuadsOnce() {
        if (!corners.isEmpty())
            return;
        for (Direction d : Direction.values()) {
            float[][] c = new float[4][];
            switch (d) {
                case DOWN: c = new float[][] {{0, 0, 1}, {0, 0, 0}, {1, 0, 0}, {1, 0, 1}}; break;
                case UP: c = new float[][] {{0, 1, 0}, {0, 1, 1}, {1, 1, 1}, {1, 1, 0}}; break;
                case NORTH: c = new float[][] {{1, 1, 0}, {1, 0, 0}, {0, 0, 0}, {0, 1, 0}}; break;
                case SOUTH: c = new float[][] {{0, 1, 1}, {0, 0, 1}, {1, 0, 1}, {1, 1, 1}}; break;
                case WEST: c = new float[][] {{0, 1, 0}, {0, 0, 0}, {0, 0, 1}, {0, 1, 1}}; break;
                default: c = new float[][] {{1, 1, 1}, {1, 0, 1}, {1, 0, 0}, {1, 1, 0}}; break;
            }
            corners.put(d, c);
        }
    }

    /** The unit-block quad facing {@code side}, textured with the block-atlas sprite {@code spriteLocation}. */
    public BakedQuad getQuad(Direction side, ResourceLocation spriteLocation) {
        bakeQuadsOnce();
        return quads.computeIfAbsent(side + "|" + spriteLocation, k -> {
            TextureAtlasSprite sprite = Minecraft.func_71410_x().func_209506_al()
                    .func_229356_a_(AtlasTexture.field_110575_b).func_195424_a(spriteLocation);
            float[][] c = corners.get(side);
            float[][] uv = {{0, 0}, {0, 1}, {1, 1}, {1, 0}};
            int[] data = new int[4 * STRIDE];
            for (int i = 0; i < 4; i++) {
                int o = i * STRIDE;
                data[o] = Float.floatToRawIntBits(c[i][0]);
                data[o + 1] = Float.floatToRawIntBits(c[i][1]);
                data[o + 2] = Float.floatToRawIntBits(c[i][2]);
                data[o + 3] = -1;
                data[o + 4] = Float.floatToRawIntBits(sprite.func_94209_e() + (sprite.func_94212_f() - sprite.func_94209_e()) * uv[i][0]);
                data[o + 5] = Float.floatToRawIntBits(sprite.func_94206_g() + (sprite.func_94210_h() - sprite.func_94206_g()) * uv[i][1]);
            }
            return new BakedQuad(data, -1, side, sprite, false);
        });
    }
}
