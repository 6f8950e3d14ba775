/*
 * Looks up, on the client, the baked model for a block state and reads its quads or sprite for one
 * face. getQuadsForSide returns an empty list for a null side. getSpriteForSide falls back from
 * the side's quads to the unsided quads, and finally to a sprite supplied by the model itself.
 */
package org.caldavo.apertureprops.util;

import java.util.Collections;
import java.util.List;
import java.util.Random;

import net.minecraft.block.BlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.model.BakedQuad;
import net.minecraft.client.renderer.model.IBakedModel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.Direction;

public class DecalUtil {

	public static List<BakedQuad> getQuadsForSide(BlockState state, Direction side) {
		if (side == null) {
			return Collections.emptyList();
		}

		IBakedModel model = Minecraft.func_71410_x().func_175602_ab().func_184389_a(state);
		return model.func_200117_a(state, side, new Random());
	}

	public static TextureAtlasSprite getSpriteForSide(BlockState state, Direction side) {
		Minecraft mc = Minecraft.func_71410_x();
		IBakedModel model = mc.func_175602_ab().func_184389_a(state);
		Random random = new Random();

		if (side != null) {
			List<BakedQuad> quads = model.func_200117_a(state, side, random);
			if (!quads.isEmpty()) {
				// Only the first quad's sprite is used; later quads on that face are ignored.
				return quads.get(0).func_187508_a();
			}
		}

		List<BakedQuad> generalQuads = model.func_200117_a(state, null, random);
		if (!generalQuads.isEmpty()) {
			return generalQuads.get(0).func_187508_a();
		}

		return model.func_177554_e();
	}

}
