/*
 * Tests whether a sprite's location equals the apertureprops:block/plywood texture location held
 * in the constant below.
 */
package org.caldavo.apertureprops.util;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.ResourceLocation;

public class DecalSpriteHelper {

	public static final ResourceLocation PLYWOOD_LOCATION = new ResourceLocation("apertureprops", "block/plywood");

	public static boolean isDrywall(TextureAtlasSprite sprite) {
		return sprite.func_195668_m().equals(PLYWOOD_LOCATION);
	}

}
