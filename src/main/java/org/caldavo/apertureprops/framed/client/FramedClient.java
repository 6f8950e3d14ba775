/*
 * Client-side mod-bus handlers that hook the five framed blocks into rendering. At setup they get
 * render layers and outline renderers. Block tint is forwarded to the camouflage state held by the
 * tile entity, and panel decal sprites are added to the atlas before stitching. At model bake
 * every block-state model is swapped for a framed model built around the original. replaceModels
 * shares one framed model among states that differ only in ignored properties. It then points the
 * inventory model at the already replaced model of a chosen item state.
 */
package org.caldavo.apertureprops.framed.client;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.client.renderer.BlockModelShapes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.RenderTypeLookup;
import net.minecraft.client.renderer.model.IBakedModel;
import net.minecraft.client.renderer.model.ModelResourceLocation;
import net.minecraft.client.renderer.texture.AtlasTexture;
import net.minecraft.state.Property;
import net.minecraft.state.properties.BlockStateProperties;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ColorHandlerEvent;
import net.minecraftforge.client.event.ModelBakeEvent;
import net.minecraftforge.client.event.TextureStitchEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.registries.ForgeRegistries;
import net.portalmod.common.sorted.panel.PanelBlock;

import org.caldavo.apertureprops.framed.FramedContent;
import org.caldavo.apertureprops.Apertureprops;
import org.caldavo.apertureprops.framed.PanelDecals;
import org.caldavo.apertureprops.framed.client.render.BlockOutlineRenderer;
import org.caldavo.apertureprops.framed.client.render.ElevatedSlopePanelOutlineRenderer;
import org.caldavo.apertureprops.framed.client.render.SlopePanelOutlineRenderer;
import org.caldavo.apertureprops.framed.data.BlockType;
import org.caldavo.apertureprops.framed.data.PanelCell;
import org.caldavo.apertureprops.framed.data.PropertyHolder;
import org.caldavo.apertureprops.framed.tileentity.FramedTileEntity;

@Mod.EventBusSubscriber(modid = "apertureprops", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class FramedClient {
	@SubscribeEvent
	public static void onClientSetup(FMLClientSetupEvent event) {
		// Accepts exactly these four render types, so each framed block is drawn in any of them
		// rather than in a single layer.
		Predicate<RenderType> layers = type ->
				type == RenderType.func_228639_c_()
				|| type == RenderType.func_228643_e_()
				|| type == RenderType.func_228641_d_()
				|| type == RenderType.func_228645_f_();
		
		RenderTypeLookup.setRenderLayer(FramedContent.blockFramedSlope.get(), layers::test);
		RenderTypeLookup.setRenderLayer(FramedContent.blockFramedSlopeSlab.get(), layers::test);
		RenderTypeLookup.setRenderLayer(FramedContent.blockFramedElevatedSlopeSlab.get(), layers::test);
		RenderTypeLookup.setRenderLayer(FramedContent.blockFramedSlopePanel.get(), layers::test);
		RenderTypeLookup.setRenderLayer(FramedContent.blockFramedElevatedSlopePanel.get(), layers::test);
		
		// Outline renderers are keyed by BlockType; three are static method references and the two
		// panel types use renderer instances.
		BlockOutlineRenderer.registerOutlineRender(BlockType.FRAMED_SLOPE, BlockOutlineRenderer::drawSlopeBox);
		BlockOutlineRenderer.registerOutlineRender(BlockType.FRAMED_SLOPE_SLAB, BlockOutlineRenderer::drawSlopeSlabBox);
		BlockOutlineRenderer.registerOutlineRender(BlockType.FRAMED_ELEVATED_SLOPE_SLAB, BlockOutlineRenderer::drawElevatedSlopeSlabBox);
		BlockOutlineRenderer.registerOutlineRender(BlockType.FRAMED_SLOPE_PANEL, new SlopePanelOutlineRenderer());
		BlockOutlineRenderer.registerOutlineRender(BlockType.FRAMED_ELEVATED_SLOPE_PANEL, new ElevatedSlopePanelOutlineRenderer());
	}
	
	@SubscribeEvent
	public static void onBlockColors(ColorHandlerEvent.Block event) {
		event.getBlockColors().func_186722_a((state, world, pos, tintIndex) -> {
			// With no world or position there is no tile entity to ask, so -1 is returned, the
			// same fallback used below.
			if(world == null || pos == null)
				return -1;
			TileEntity te = world.func_175625_s(pos);
			if(te instanceof FramedTileEntity) {
				BlockState camoState = ((FramedTileEntity)te).getCamoState();
				// A non-air camouflage hands tinting to the camouflage block's own colour handler
				// at the same position, so it tints as if placed there.
				if(!camoState.func_196958_f())
					return event.getBlockColors().func_228054_a_(camoState, world, pos, tintIndex);
			}
			return -1;
		}, FramedContent.blockFramedSlope.get(), FramedContent.blockFramedSlopeSlab.get(),
				FramedContent.blockFramedElevatedSlopeSlab.get(),
				FramedContent.blockFramedSlopePanel.get(), FramedContent.blockFramedElevatedSlopePanel.get());
	}
	
	@SubscribeEvent
	public static void onTextureStitch(TextureStitchEvent.Pre event) {
		// Only the atlas matching AtlasTexture.field_110575_b gets sprites added; events for other
		// atlases are ignored.
		if(!event.getMap().func_229223_g_().equals(AtlasTexture.field_110575_b))
			return;
		
		// Scans every registered block, from any mod, and keeps only PanelBlock instances with a
		// registry name.
		for(Block block : ForgeRegistries.BLOCKS) {
			if(!(block instanceof PanelBlock))
				continue;
			
			ResourceLocation id = block.getRegistryName();
			if(id == null)
				continue;
			
			// Every cell except NONE is tried. A null from spriteFor means no decal exists for
			// that block and cell, so nothing is added.
			for(PanelCell decorTarget : PanelCell.values()) {
				if(decorTarget != PanelCell.NONE) {
					ResourceLocation spriteId = PanelDecals.spriteFor(id.toString(), decorTarget);
					if(spriteId != null)
						event.addSprite(spriteId);
				}
			}
		}
	}
	
	@SubscribeEvent
	public static void onModelsLoaded(ModelBakeEvent event) {
		Map<ResourceLocation, IBakedModel> registry = event.getModelRegistry();
		
		// These properties are reset to their default values before the cache lookup. For example,
		// a slope waterlogged true and one waterlogged false get the same framed model instance.
		List<Property<?>> ignoreDefault = Arrays.asList(
				BlockStateProperties.field_208198_y,
				PropertyHolder.SOLID);
		
		replaceModels(FramedContent.blockFramedSlope.get(), registry,
				FramedSlopeModel::new, FramedSlopeModel.itemSource(), ignoreDefault);
		replaceModels(FramedContent.blockFramedSlopeSlab.get(), registry,
				FramedSlopeSlabModel::new, FramedSlopeSlabModel.itemSource(), ignoreDefault);
	    replaceModels(FramedContent.blockFramedElevatedSlopeSlab.get(), registry,
	    		FramedElevatedSlopeSlabModel::new, FramedElevatedSlopeSlabModel.itemSource(), ignoreDefault);
	    replaceModels(FramedContent.blockFramedSlopePanel.get(), registry,
	    		FramedSlopePanelModel::new, FramedSlopePanelModel.itemSource(), ignoreDefault);
	    replaceModels(FramedContent.blockFramedElevatedSlopePanel.get(), registry,
	    		FramedElevatedSlopePanelModel::new, FramedElevatedSlopePanelModel.itemSource(), ignoreDefault);
	}
	
	private static void replaceModels(Block block, Map<ResourceLocation, IBakedModel> models,
			BiFunction<BlockState, IBakedModel, IBakedModel> blockModelGen,
			@Nullable BlockState itemModelSource, @Nullable List<Property<?>> ignoredProps) {
		// Normalized state mapped to the framed model already built for it; local to one call, so
		// caching never spans blocks.
		Map<BlockState, IBakedModel> visitedStates = new HashMap<>();
		for(BlockState state : block.func_176194_O().func_177619_a()) {
			ModelResourceLocation location = BlockModelShapes.func_209554_c(state);
			// The original model for this exact state. Only the first state reaching a cache key
			// has its baseModel passed to the generator; later states with that key reuse that
			// model.
			IBakedModel baseModel = models.get(location);
			IBakedModel replacement = visitedStates.computeIfAbsent(ignoreProps(state, ignoredProps),
					key -> blockModelGen.apply(key, baseModel));
			// Each state's own location is overwritten, even when the model is shared.
			models.put(location, replacement);
		}
		
		if(itemModelSource != null) {
			ModelResourceLocation location = new ModelResourceLocation(block.getRegistryName(), "inventory");
			// The item source's block-state entry was replaced in the loop above, so the inventory
			// slot receives the framed model, not the original one.
			IBakedModel replacement = models.get(BlockModelShapes.func_209554_c(itemModelSource));
			models.put(location, replacement);
		}
	}
	
	/**
	 * Resets each listed property to the block's default-state value. A null or empty list returns
	 * the state untouched. Properties the block lacks are logged and skipped rather than thrown
	 * on.
	 */
	private static BlockState ignoreProps(BlockState state, @Nullable List<Property<?>> ignoredProps) {
		if(ignoredProps == null || ignoredProps.isEmpty())
			return state;
		
		BlockState defaultState = state.func_177230_c().func_176223_P();
		for(Property<?> prop : ignoredProps) {
			if(!state.func_235901_b_(prop)) {
				Apertureprops.LOGGER.warn("Found invalid ignored property {} for block {}!", prop, state.func_177230_c());
				continue;
			}
			
			// Raw Property casts let a wildcard-typed property be both read and set; with
			// Property<?> the get and set types cannot be matched.
			state = state.func_206870_a((Property)prop, defaultState.func_177229_b((Property)prop));
		}
		return state;
	}
}
