/*
 * Rebuilds baked quads with new texture coordinates, treating the vertex data as four vertices of
 * eight ints with u and v at ints 4 and 5. retexture moves each coordinate from its relative place
 * in the old sprite to the same place in a new sprite. retextureWithSourceUv copies coordinates
 * from the nearest source vertex, optionally mirrored.
 */
package org.caldavo.apertureprops.util;

import net.minecraft.client.renderer.model.BakedQuad;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public class DecalQuadHelper {

	public static BakedQuad retexture(BakedQuad quad, TextureAtlasSprite newSprite, int tintIndex) {
		int[] vertices = quad.func_178209_a().clone();
		TextureAtlasSprite oldSprite = quad.func_187508_a();

		for (int i = 0; i < 4; i++) {
			int offset = i * 8;
			float u = Float.intBitsToFloat(vertices[offset + 4]);
			float v = Float.intBitsToFloat(vertices[offset + 5]);

			// This is the fraction of the way across the old sprite's u range: bounds 0.25 and 0.5
			// with u 0.375 give 0.5. A zero-width range yields 0 rather than dividing by zero.
			float uPct = oldSprite.func_94212_f() - oldSprite.func_94209_e() == 0 ? 0 : (u - oldSprite.func_94209_e()) / (oldSprite.func_94212_f() - oldSprite.func_94209_e());
			float vPct = oldSprite.func_94210_h() - oldSprite.func_94206_g() == 0 ? 0 : (v - oldSprite.func_94206_g()) / (oldSprite.func_94210_h() - oldSprite.func_94206_g());

			// Places that fraction in the new sprite: bounds 0.0 and 0.125 with fraction 0.5 give
			// 0.0625.
			float newU = newSprite.func_94209_e() + uPct * (newSprite.func_94212_f() - newSprite.func_94209_e());
			float newV = newSprite.func_94206_g() + vPct * (newSprite.func_94210_h() - newSprite.func_94206_g());

			vertices[offset + 4] = Float.floatToRawIntBits(newU);
			vertices[offset + 5] = Float.floatToRawIntBits(newV);
		}

		return new BakedQuad(vertices, tintIndex, quad.func_178210_d(), newSprite, quad.func_239287_f_());
	}

	public static BakedQuad retextureWithSourceUv(BakedQuad target, BakedQuad source, int tintIndex) {
		return retextureWithSourceUv(target, source, tintIndex, false);
	}

	public static BakedQuad retextureWithSourceUv(BakedQuad target, BakedQuad source, int tintIndex, boolean rotate180) {
		int[] vertices = target.func_178209_a().clone();
		int[] sourceVertices = source.func_178209_a();
		TextureAtlasSprite sprite = source.func_187508_a();

		for (int i = 0; i < 4; i++) {
			int targetOffset = i * 8;
			// Matched by position, not index, so the two quads may list their vertices in
			// different orders.
			int sourceOffset = closestVertexOffset(vertices, targetOffset, sourceVertices);
			float u = Float.intBitsToFloat(sourceVertices[sourceOffset + 4]);
			float v = Float.intBitsToFloat(sourceVertices[sourceOffset + 5]);
			if (rotate180) {
				// Mirrors within the source sprite's bounds: bounds 0.25 and 0.5 with u 0.3 give
				// 0.45. Flipping both axes turns the image half a turn.
				u = sprite.func_94209_e() + sprite.func_94212_f() - u;
				v = sprite.func_94206_g() + sprite.func_94210_h() - v;
			}
			vertices[targetOffset + 4] = Float.floatToRawIntBits(u);
			vertices[targetOffset + 5] = Float.floatToRawIntBits(v);
		}

		return new BakedQuad(vertices, tintIndex, target.func_178210_d(), sprite, target.func_239287_f_());
	}

	private static int closestVertexOffset(int[] target, int targetOffset, int[] source) {
		float targetX = Float.intBitsToFloat(target[targetOffset]);
		float targetY = Float.intBitsToFloat(target[targetOffset + 1]);
		float targetZ = Float.intBitsToFloat(target[targetOffset + 2]);
		int closestOffset = 0;
		float closestDistance = Float.MAX_VALUE;

		for (int i = 0; i < 4; i++) {
			int sourceOffset = i * 8;
			float dx = targetX - Float.intBitsToFloat(source[sourceOffset]);
			float dy = targetY - Float.intBitsToFloat(source[sourceOffset + 1]);
			float dz = targetZ - Float.intBitsToFloat(source[sourceOffset + 2]);
			float distance = dx * dx + dy * dy + dz * dz;

			// Strict less-than keeps the earliest vertex on ties. If no distance beats
			// Float.MAX_VALUE, offset 0 is returned.
			if (distance < closestDistance) {
				closestDistance = distance;
				closestOffset = sourceOffset;
			}
		}

		return closestOffset;
	}

}
