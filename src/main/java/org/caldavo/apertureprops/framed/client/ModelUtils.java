package org.caldavo.apertureprops.framed.client;

import net.minecraft.client.renderer.model.BakedQuad;

public final class ModelUtils {
	private ModelUtils() {}
	
	/**
	 * A copy with its own vertex array, so BakedQuadTransformer can reshape it in place while the
	 * source quad (usually one of the camo model's own) stays as it was.
	 */
	public static BakedQuad duplicateQuad(BakedQuad quad) {
		return new BakedQuad(quad.func_178209_a().clone(), quad.func_178211_c(), quad.func_178210_d(),
				quad.func_187508_a(), quad.func_239287_f_());
	}
}
