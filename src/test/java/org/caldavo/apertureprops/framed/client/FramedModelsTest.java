/*
 * Checks two things about framed slope camo models: the model bake gives every state of five
 * framed blocks a FramedBlockModel, and the slope model cuts a full-cube camo to the slope's
 * shape. The second test places a north-facing bottom slope in the host world and sets stone as
 * its camo through the tile entity. It then asks a FramedSlopeModel for model data and for its
 * quads on each side and with no side. The helpers unpack packed quad data into positions and UVs
 * and measure quad area, so the assertions can check geometry directly.
 */
package org.caldavo.apertureprops.framed.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockModelShapes;
import net.minecraft.client.renderer.model.BakedQuad;
import net.minecraft.client.renderer.model.IBakedModel;
import net.minecraft.client.renderer.model.ItemOverrideList;
import net.minecraft.client.renderer.model.ModelResourceLocation;
import net.minecraft.client.renderer.texture.AtlasTexture;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.item.ItemStack;
import net.minecraft.util.Direction;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.client.model.data.EmptyModelData;
import net.minecraftforge.client.model.data.IModelData;

import org.caldavo.apertureprops.framed.FramedContent;
import org.caldavo.apertureprops.framed.data.PropertyHolder;
import org.caldavo.apertureprops.framed.data.SlopeType;
import org.caldavo.apertureprops.framed.tileentity.FramedTileEntity;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Host;
import standin.Launcher;

/** The framed blocks' camo models: put in place by the model bake, and cutting a camo to the block's shape. */
class FramedModelsTest {
	/**
	 * Tolerance for comparing positions, UVs and areas, which are stored as floats and are
	 * recomputed when faces are cut.
	 */
	private static final float EPS = 1.0E-4f;
	private static Host host;
	
	@BeforeAll
	static void boot() throws Exception {
		// Booted once for all tests; the slope test uses its world to place the block and reach
		// its tile entity.
		host = Launcher.boot(Path.of("target", "run"));
	}
	
	@Test
	void modelBakePutsCamoModelsOnEveryFramedState() {
		Map<ResourceLocation, IBakedModel> registry = Minecraft.func_71410_x().func_209506_al().getModelRegistry();
		List<Block> blocks = List.of(FramedContent.blockFramedSlope.get(), FramedContent.blockFramedSlopeSlab.get(),
				FramedContent.blockFramedElevatedSlopeSlab.get(), FramedContent.blockFramedSlopePanel.get(),
				FramedContent.blockFramedElevatedSlopePanel.get());
		for (Block block : blocks) {
			for (BlockState state : block.func_176194_O().func_177619_a()) {
				// The state's string is the failure message, so a failure names the exact state
				// that lacks the model.
				assertInstanceOf(FramedBlockModel.class, registry.get(BlockModelShapes.func_209554_c(state)), state.toString());
			}
		}
		// The three blocks with an item get their inventory model from the item source state.
		IBakedModel item = registry.get(new ModelResourceLocation(FramedContent.blockFramedSlope.get().getRegistryName(), "inventory"));
		// assertSame rather than equals: the inventory entry must be the very object registered
		// for the source state.
		assertSame(registry.get(BlockModelShapes.func_209554_c(FramedSlopeModel.itemSource())), item);
	}
	
	@Test
	void slopeCutsAStoneCamoToTheSlope() {
		BlockState stone = Blocks.field_150348_b.func_176223_P();
		TextureAtlasSprite sprite = Minecraft.func_71410_x().func_209506_al().func_229356_a_(AtlasTexture.field_110575_b)
				.func_195424_a(new ResourceLocation("minecraft", "block/stone"));
		// Replaces stone's registry entry with a CubeModel on the stone sprite, so stone's model
		// has exactly one quad per side with known corners and UVs.
		Minecraft.func_71410_x().func_209506_al().getModelRegistry().put(BlockModelShapes.func_209554_c(stone), new CubeModel(sprite));
		
		BlockPos pos = new BlockPos(3, 70, 3);
		BlockState slope = FramedContent.blockFramedSlope.get().func_176223_P()
				.func_206870_a(PropertyHolder.FACING_HOR, Direction.NORTH)
				.func_206870_a(PropertyHolder.SLOPE_TYPE, SlopeType.BOTTOM);
		host.world.func_180501_a(pos, slope, 3);
		((FramedTileEntity) host.world.func_175625_s(pos)).setCamo(ItemStack.field_190927_a, stone, false);
		
		FramedSlopeModel model = new FramedSlopeModel(slope, new CubeModel(sprite));
		// Read only after the block and its camo are in the world at pos, which this call is
		// given.
		IModelData data = model.getModelData(host.world, pos, slope, EmptyModelData.INSTANCE);
		Map<Direction, List<BakedQuad>> quads = new EnumMap<>(Direction.class);
		for (Direction side : Direction.values()) {
			quads.put(side, model.getQuads(slope, side, new Random(), data));
		}
		// The null side gives the unculled list; CubeModel returns nothing for null, so any quad
		// here comes from the slope model.
		List<BakedQuad> unculled = model.getQuads(slope, null, new Random(), data);
		
		// Full bottom and north faces stay as they are; the top and south faces are gone.
		assertEquals(1, quads.get(Direction.DOWN).size());
		assertEquals(1, quads.get(Direction.NORTH).size());
		assertEquals(0, quads.get(Direction.UP).size());
		assertEquals(0, quads.get(Direction.SOUTH).size());
		
		// The east and west faces are cut to the triangle under the slope (y <= 1 - z), half their area.
		for (Direction side : new Direction[] { Direction.EAST, Direction.WEST }) {
			assertEquals(1, quads.get(side).size(), side.toString());
			float[][] v = vertices(quads.get(side).get(0));
			for (float[] p : v) {
				assertEquals(side == Direction.EAST ? 1 : 0, p[0], EPS);
				// The slope runs from y = 1 at the north edge (z = 0) down to y = 0 at the south
				// edge; at z = 0.5 a vertex may reach at most y = 0.5.
				assertTrue(p[1] <= 1 - p[2] + EPS, "above the slope: " + p[1] + ", " + p[2]);
				// The UV is that of the same spot on the full face, so the texture is cut, not squeezed.
				float u = side == Direction.EAST ? 1 - p[2] : p[2];
				assertEquals(sprite.func_94209_e() + u * (sprite.func_94212_f() - sprite.func_94209_e()), p[3], EPS);
				// V is 1 - y on both sides because their top corners carry V 0.
				assertEquals(sprite.func_94206_g() + (1 - p[1]) * (sprite.func_94210_h() - sprite.func_94206_g()), p[4], EPS);
			}
			// A right triangle with legs 1 and 1; area() also gives this for a four-vertex quad in
			// which two vertices coincide.
			assertEquals(0.5, area(v), EPS);
		}
		
		// The south face became the slope from the bottom south edge to the top north edge.
		assertEquals(1, unculled.size());
		BakedQuad slopeQuad = unculled.get(0);
		assertSame(sprite, slopeQuad.func_187508_a());
		float[][] v = vertices(slopeQuad);
		for (float[] p : v) {
			// Every vertex lies on the plane y + z = 1.
			assertEquals(1, p[1] + p[2], EPS);
		}
		// The slope spans 1 in x and runs from (y 0, z 1) to (y 1, z 0), a length of √2, so its
		// area is 1 × √2.
		assertEquals(Math.sqrt(2), area(v), EPS);
	}
	
	/** Each vertex as {x, y, z, u, v}. */
	private static float[][] vertices(BakedQuad quad) {
		// Eight ints per vertex: position floats at 0 to 2 and UV at 4 and 5; int 3, which
		// CubeModel fills with -1, and ints 6 and 7 are not read.
		int[] data = quad.func_178209_a();
		// Expects exactly four vertices, so the quad data must hold at least 32 ints.
		float[][] v = new float[4][5];
		for (int i = 0; i < 4; i++) {
			for (int k = 0; k < 3; k++) {
				v[i][k] = Float.intBitsToFloat(data[i * 8 + k]);
			}
			v[i][3] = Float.intBitsToFloat(data[i * 8 + 4]);
			v[i][4] = Float.intBitsToFloat(data[i * 8 + 5]);
		}
		return v;
	}
	
	/**
	 * Half the length of the cross product of the diagonals v0→v2 and v1→v3, which equals a planar
	 * quad's area; for a unit square the diagonals (1,1,0) and (-1,1,0) give (0,0,2), so the area
	 * is 1.
	 */
	private static double area(float[][] v) {
		double[] a = new double[3];
		double[] b = new double[3];
		for (int k = 0; k < 3; k++) {
			a[k] = v[2][k] - v[0][k];
			b[k] = v[3][k] - v[1][k];
		}
		double x = a[1] * b[2] - a[2] * b[1], y = a[2] * b[0] - a[0] * b[2], z = a[0] * b[1] - a[1] * b[0];
		return Math.sqrt(x * x + y * y + z * z) / 2;
	}
	
	/**
	 * A full cube with one quad a side, each corner listed counter-clockwise seen from outside and
	 * starting top left, UVs (0,0), (0,1), (1,1), (1,0) over the sprite: what a cube_all model bakes to.
	 */
	private static final class CubeModel implements IBakedModel {
		/**
		 * Rows follow Direction's declaration order (down, up, north, south, west, east), so
		 * side.ordinal() picks the row.
		 */
		private static final float[][][] CORNERS = {
			{ { 0, 0, 1 }, { 0, 0, 0 }, { 1, 0, 0 }, { 1, 0, 1 } }, // down
			{ { 0, 1, 0 }, { 0, 1, 1 }, { 1, 1, 1 }, { 1, 1, 0 } }, // up
			{ { 1, 1, 0 }, { 1, 0, 0 }, { 0, 0, 0 }, { 0, 1, 0 } }, // north
			{ { 0, 1, 1 }, { 0, 0, 1 }, { 1, 0, 1 }, { 1, 1, 1 } }, // south
			{ { 0, 1, 0 }, { 0, 0, 0 }, { 0, 0, 1 }, { 0, 1, 1 } }, // west
			{ { 1, 1, 1 }, { 1, 0, 1 }, { 1, 0, 0 }, { 1, 1, 0 } }  // east
		};
		/**
		 * The i-th UV belongs to the i-th corner of each row.
		 */
		private static final float[][] UVS = { { 0, 0 }, { 0, 1 }, { 1, 1 }, { 1, 0 } };
		private final TextureAtlasSprite sprite;
		
		CubeModel(TextureAtlasSprite sprite) {
			this.sprite = sprite;
		}
		
		@Override
		public List<BakedQuad> func_200117_a(BlockState state, Direction side, Random rand) {
			// A cube has no unculled faces, so the null side gets an empty list.
			if (side == null) {
				return Collections.emptyList();
			}
			// Four vertices of eight ints, in the layout that vertices() reads back.
			int[] data = new int[32];
			for (int i = 0; i < 4; i++) {
				for (int k = 0; k < 3; k++) {
					data[i * 8 + k] = Float.floatToRawIntBits(CORNERS[side.ordinal()][i][k]);
				}
				data[i * 8 + 3] = -1;
				// Maps 0..1 onto the span between the sprite's two bounds, the same formula the
				// slope test checks the cut UVs against.
				data[i * 8 + 4] = Float.floatToRawIntBits(sprite.func_94209_e() + UVS[i][0] * (sprite.func_94212_f() - sprite.func_94209_e()));
				data[i * 8 + 5] = Float.floatToRawIntBits(sprite.func_94206_g() + UVS[i][1] * (sprite.func_94210_h() - sprite.func_94206_g()));
			}
			List<BakedQuad> quads = new ArrayList<>();
			quads.add(new BakedQuad(data, -1, side, sprite, true));
			return quads;
		}
		
		/**
		 * Constant answers; none of them depends on the state or the side.
		 */
		@Override public boolean func_177555_b() { return true; }
		@Override public boolean func_177556_c() { return true; }
		@Override public boolean func_230044_c_() { return true; }
		@Override public boolean func_188618_c() { return false; }
		@Override public TextureAtlasSprite func_177554_e() { return sprite; }
		@Override public ItemOverrideList func_188617_f() { return ItemOverrideList.EMPTY; }
	}
}
