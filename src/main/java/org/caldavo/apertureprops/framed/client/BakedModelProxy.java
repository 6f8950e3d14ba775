/*
 * Wraps another baked model and forwards almost every query to it, so a subclass overrides only
 * what it changes. Two answers are fixed instead of forwarded: func_177556_c is always true and
 * func_188618_c is always false.
 */
package org.caldavo.apertureprops.framed.client;

import java.util.List;
import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.block.BlockState;
import net.minecraft.client.renderer.model.BakedQuad;
import net.minecraft.client.renderer.model.IBakedModel;
import net.minecraft.client.renderer.model.ItemCameraTransforms;
import net.minecraft.client.renderer.model.ItemOverrideList;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.Direction;

public abstract class BakedModelProxy implements IBakedModel {
	/**
	 * The wrapped model; subclasses read it to get the source quads and properties.
	 */
	protected final IBakedModel baseModel;
	
	protected BakedModelProxy(IBakedModel baseModel) {
		this.baseModel = baseModel;
	}

	@Override
	public List<BakedQuad> func_200117_a(@Nullable BlockState state, @Nullable Direction side, Random rand) {
		// Quads come unchanged from the wrapped model; a subclass that reshapes geometry overrides
		// this.
		return baseModel.func_200117_a(state, side, rand);
	}

	@Override
	public boolean func_177555_b() {
		return baseModel.func_177555_b();
	}

	@Override
	public boolean func_177556_c() {
		// Fixed to true whatever the wrapped model reports.
		return true;
	}

	@Override
	public boolean func_230044_c_() {
		return baseModel.func_230044_c_();
	}

	@Override
	public boolean func_188618_c() {
		// Fixed to false whatever the wrapped model reports.
		return false;
	}

	@Override
	public TextureAtlasSprite func_177554_e() {
		return baseModel.func_177554_e();
	}

	@Override
	public ItemOverrideList func_188617_f() {
		return baseModel.func_188617_f();
	}
	
	@Override
	public ItemCameraTransforms func_177552_f() {
	    return baseModel.func_177552_f();
	}
}
