package org.caldavo.apertureprops.framed.client;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.RenderTypeLookup;
import net.minecraft.client.renderer.model.BakedQuad;
import net.minecraft.client.renderer.model.IBakedModel;
import net.minecraft.client.renderer.texture.AtlasTexture;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.Direction;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.EmptyBlockReader;
import net.minecraft.world.IBlockDisplayReader;
import net.minecraftforge.client.MinecraftForgeClient;
import net.minecraftforge.client.model.data.EmptyModelData;
import net.minecraftforge.client.model.data.IModelData;
import net.minecraftforge.client.model.data.ModelDataMap;
import net.minecraftforge.client.model.data.ModelProperty;

import org.caldavo.apertureprops.framed.PanelDecals;
import org.caldavo.apertureprops.framed.data.PanelCell;
import org.caldavo.apertureprops.framed.tileentity.FramedTileEntity;
import org.caldavo.apertureprops.util.DecalQuadHelper;

/**
 * The model of a framed block: the camo block's quads cut to the frame's shape. Quads on a face
 * the block's shape covers whole are kept as they are; every other quad goes to transformQuad,
 * which adds what is left of it to the lists by side (null for quads that no neighbour can hide).
 * Without a camo the base model (the empty frame) is cut the same way. The result is cached per
 * camo state. A panel decal is laid over the sloped quads.
 */
public abstract class FramedBlockModel extends BakedModelProxy {
	private static final ModelProperty<BlockState> CAMO_STATE = new ModelProperty<>();
	private static final ModelProperty<PanelCell> DECAL_CELL = new ModelProperty<>();
	/** The six sides and null, the keys of every quad map. */
	private static final Direction[] SIDES = { Direction.DOWN, Direction.UP, Direction.NORTH, Direction.SOUTH,
			Direction.WEST, Direction.EAST, null };
	private static final double EPSILON = 1.0E-5;
	
	protected final BlockState state;
	private final Set<Direction> fullFaces;
	private final Map<BlockState, Map<Direction, List<BakedQuad>>> quadCache = new ConcurrentHashMap<>();
	
	protected FramedBlockModel(BlockState state, IBakedModel baseModel) {
		super(baseModel);
		this.state = state;
		// Framed shapes depend on the state alone, so an empty world serves.
		this.fullFaces = fullFaces(state.func_196954_c(EmptyBlockReader.INSTANCE, BlockPos.field_177992_a).func_197756_d());
	}
	
	/**
	 * Adds what this shape keeps of quad, reshaped on copies, to quadMap; adding nothing drops it.
	 * Only quads on faces the shape does not cover whole come here.
	 */
	protected abstract void transformQuad(Map<Direction, List<BakedQuad>> quadMap, BakedQuad quad);
	
	@Override
	public IModelData getModelData(IBlockDisplayReader world, BlockPos pos, BlockState state, IModelData tileData) {
		TileEntity te = world.func_175625_s(pos);
		if (!(te instanceof FramedTileEntity)) {
			return tileData;
		}
		FramedTileEntity framed = (FramedTileEntity) te;
		return new ModelDataMap.Builder()
				.withInitial(CAMO_STATE, framed.getCamoState())
				.withInitial(DECAL_CELL, framed.getDecalCell())
				.build();
	}
	
	@Override
	public List<BakedQuad> getQuads(@Nullable BlockState state, @Nullable Direction side, Random rand, IModelData extraData) {
		BlockState camo = extraData.getData(CAMO_STATE);
		if (camo == null) {
			camo = Blocks.field_150350_a.func_176223_P();
		}
		
		// The block may be drawn in four layers; the camo shows only in its own (the empty frame
		// in cutout). Outside chunk building there is no layer and everything is returned.
		RenderType layer = MinecraftForgeClient.getRenderLayer();
		if (layer != null && !(camo.func_196958_f() ? layer == RenderType.func_228643_e_()
				: RenderTypeLookup.canRenderInLayer(camo, layer))) {
			return Collections.emptyList();
		}
		
		List<BakedQuad> quads = quadCache.computeIfAbsent(camo, this::buildQuads).get(side);
		PanelCell cell = extraData.getData(DECAL_CELL);
		// Sloped quads lie on no block face, so all of them are in the null list.
		ResourceLocation decal = side == null && cell != null ? PanelDecals.spriteFor(PanelDecals.materialFor(camo), cell) : null;
		if (decal == null) {
			return quads;
		}
		
		@SuppressWarnings("deprecation")
		TextureAtlasSprite sprite = Minecraft.func_71410_x().func_209506_al()
				.func_229356_a_(AtlasTexture.field_110575_b).func_195424_a(decal);
		List<BakedQuad> withDecal = new ArrayList<>(quads);
		for (BakedQuad quad : quads) {
			// The decal is drawn after the camo on the same spot, untinted.
			if (BakedQuadTransformer.isSloped(quad)) {
				withDecal.add(DecalQuadHelper.retexture(quad, sprite, -1));
			}
		}
		return withDecal;
	}
	
	/** Without model data (item rendering) this is the empty frame. */
	@Override
	public List<BakedQuad> func_200117_a(@Nullable BlockState state, @Nullable Direction side, Random rand) {
		return getQuads(state, side, rand, EmptyModelData.INSTANCE);
	}
	
	@Override
	public TextureAtlasSprite getParticleTexture(IModelData data) {
		BlockState camo = data.getData(CAMO_STATE);
		if (camo == null || camo.func_196958_f()) {
			return func_177554_e();
		}
		return Minecraft.func_71410_x().func_175602_ab().func_184389_a(camo).func_177554_e();
	}
	
	private Map<Direction, List<BakedQuad>> buildQuads(BlockState camo) {
		IBakedModel source = camo.func_196958_f() ? baseModel
				: Minecraft.func_71410_x().func_175602_ab().func_184389_a(camo);
		BlockState sourceState = camo.func_196958_f() ? state : camo;
		
		Map<Direction, List<BakedQuad>> quadMap = new HashMap<>();
		for (Direction side : SIDES) {
			quadMap.put(side, new ArrayList<>());
		}
		Random rand = new Random();
		for (Direction side : SIDES) {
			// One fixed seed, so a camo with random variants looks the same in every frame.
			rand.setSeed(42L);
			for (BakedQuad quad : source.getQuads(sourceState, side, rand, EmptyModelData.INSTANCE)) {
				if (fullFaces.contains(quad.func_178210_d())) {
					// A general quad stays general: it need not lie on the face, so no neighbour culls it.
					quadMap.get(side == null ? null : quad.func_178210_d()).add(quad);
				} else {
					transformQuad(quadMap, quad);
				}
			}
		}
		return quadMap;
	}
	
	private static Set<Direction> fullFaces(List<AxisAlignedBB> boxes) {
		Set<Direction> result = EnumSet.noneOf(Direction.class);
		for (Direction side : Direction.values()) {
			if (coversFace(boxes, side)) {
				result.add(side);
			}
		}
		return result;
	}
	
	/**
	 * True when the boxes touching the block face on side together cover it whole: every cell of
	 * the grid their edges make on the face lies in one of them.
	 */
	private static boolean coversFace(List<AxisAlignedBB> boxes, Direction side) {
		int axis = side.func_176740_k().ordinal();
		int a = (axis + 1) % 3;
		int b = (axis + 2) % 3;
		boolean positive = side.func_176743_c() == Direction.AxisDirection.POSITIVE;
		
		List<double[]> rects = new ArrayList<>();
		TreeSet<Double> edgesA = new TreeSet<>(List.of(0.0, 1.0));
		TreeSet<Double> edgesB = new TreeSet<>(List.of(0.0, 1.0));
		for (AxisAlignedBB box : boxes) {
			double[] min = { box.field_72340_a, box.field_72338_b, box.field_72339_c };
			double[] max = { box.field_72336_d, box.field_72337_e, box.field_72334_f };
			if (Math.abs(positive ? max[axis] - 1 : min[axis]) > EPSILON) {
				continue;
			}
			rects.add(new double[] { min[a], max[a], min[b], max[b] });
			for (double edge : new double[] { min[a], max[a] }) {
				edgesA.add(Math.min(1, Math.max(0, edge)));
			}
			for (double edge : new double[] { min[b], max[b] }) {
				edgesB.add(Math.min(1, Math.max(0, edge)));
			}
		}
		
		Double lastA = null;
		for (double edgeA : edgesA) {
			if (lastA != null) {
				Double lastB = null;
				for (double edgeB : edgesB) {
					if (lastB != null && !covered(rects, (lastA + edgeA) / 2, (lastB + edgeB) / 2)) {
						return false;
					}
					lastB = edgeB;
				}
			}
			lastA = edgeA;
		}
		return true;
	}
	
	private static boolean covered(List<double[]> rects, double a, double b) {
		for (double[] r : rects) {
			if (a > r[0] && a < r[1] && b > r[2] && b < r[3]) {
				return true;
			}
		}
		return false;
	}
}
