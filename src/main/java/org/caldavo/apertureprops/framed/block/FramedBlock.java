package org.caldavo.apertureprops.framed.block;

import com.google.common.collect.ImmutableMap;

import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.IWaterLoggable;
import net.minecraft.block.SoundType;
import net.minecraft.block.material.Material;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.fluid.FluidState;
import net.minecraft.fluid.Fluids;
import net.minecraft.item.BlockItem;
import net.minecraft.item.ItemStack;
import net.minecraft.state.BooleanProperty;
import net.minecraft.state.properties.BlockStateProperties;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.shapes.ISelectionContext;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.math.shapes.VoxelShapes;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.IWorld;
import net.minecraft.world.World;

import org.caldavo.apertureprops.framed.FramedHooks;
import org.caldavo.apertureprops.framed.data.BlockType;
import org.caldavo.apertureprops.framed.data.PropertyHolder;
import org.caldavo.apertureprops.framed.tileentity.FramedTileEntity;
import org.caldavo.apertureprops.util.DecalManager;

/**
 * Base of the five framed blocks. Each holds a FramedTileEntity with its camo. Right-clicking
 * with a block item fills an empty frame, glowstone dust makes it glow, and a wrench paints or
 * clears a panel decal.
 */
public class FramedBlock extends Block implements IWaterLoggable {
	
	private static final ResourceLocation WRENCH_ID = new ResourceLocation("portalmod", "wrench");
	private static final ResourceLocation GLOWSTONE_DUST_ID = new ResourceLocation("minecraft", "glowstone_dust");
	
	/** Every boolean a framed block may have; all start false. */
	private static final BooleanProperty[] FALSE_BY_DEFAULT = {
			BlockStateProperties.field_208198_y, PropertyHolder.SOLID, PropertyHolder.GLOWING,
			PropertyHolder.TOP, PropertyHolder.TOP_HALF, PropertyHolder.FRONT
	};
	
	private final ImmutableMap<BlockState, VoxelShape> shapes;
	
	public FramedBlock(BlockType type) {
		super(AbstractBlock.Properties.func_200945_a(Material.field_151575_d)
				.func_200948_a(2f, 3f)
				.func_200947_a(SoundType.field_185848_a)
				.func_226896_b_());
		
		BlockState state = this.func_176223_P();
		for (BooleanProperty prop : FALSE_BY_DEFAULT) {
			if (state.func_235901_b_(prop)) {
				state = state.func_206870_a(prop, false);
			}
		}
		this.func_180632_j(state);
		
		// The subclass's properties are already in the state container here, and its static
		// shape fields are initialised, so every state gets its shape once.
		this.shapes = type.generateShapes(this.func_176194_O().func_177619_a());
	}
	
	/** Sets WATERLOGGED when the fluid at pos is water. */
	protected static BlockState withWater(BlockState state, IWorld world, BlockPos pos) {
		return state.func_206870_a(BlockStateProperties.field_208198_y,
				world.func_204610_c(pos).func_206886_c() == Fluids.field_204546_a);
	}
	
	/**
	 * Sets TOP for a block placed against a ceiling (clicked face DOWN) or against a side face
	 * above the middle of the block. Example: a side hit at y 64.7 gives TOP, at 64.3 not.
	 */
	protected static BlockState withTop(BlockState state, Direction face, Vector3d hit) {
		return state.func_206870_a(PropertyHolder.TOP, isUpperHit(face, hit));
	}
	
	protected static boolean isUpperHit(Direction face, Vector3d hit) {
		return face == Direction.DOWN
				|| (face != Direction.UP && hit.field_72448_b - Math.floor(hit.field_72448_b) > 0.5);
	}
	
	@Override
	public VoxelShape func_220053_a(BlockState state, IBlockReader world, BlockPos pos, ISelectionContext context) {
		VoxelShape shape = shapes.get(state);
		return shape != null ? shape : VoxelShapes.func_197868_b();
	}
	
	@Override
	public boolean hasTileEntity(BlockState state) {
		return true;
	}
	
	@Override
	public TileEntity createTileEntity(BlockState state, IBlockReader world) {
		return new FramedTileEntity();
	}
	
	@Override
	public int getLightValue(BlockState state, IBlockReader world, BlockPos pos) {
		return state.func_177229_b(PropertyHolder.GLOWING) ? 15 : 0;
	}
	
	/** An empty frame lets skylight through; one with camo does not. */
	@Override
	public boolean func_200123_i(BlockState state, IBlockReader reader, BlockPos pos) {
		return !state.func_177229_b(PropertyHolder.SOLID);
	}
	
	@Override
	public FluidState func_204507_t(BlockState state) {
		return state.func_177229_b(BlockStateProperties.field_208198_y)
				? Fluids.field_204546_a.func_207204_a(false) : super.func_204507_t(state);
	}
	
	@Override
	public BlockState func_196271_a(BlockState state, Direction facing, BlockState facingState, IWorld world,
			BlockPos currentPos, BlockPos facingPos) {
		if (state.func_177229_b(BlockStateProperties.field_208198_y)) {
			world.func_205219_F_().func_205360_a(currentPos, Fluids.field_204546_a, Fluids.field_204546_a.func_205569_a(world));
		}
		return super.func_196271_a(state, facing, facingState, world, currentPos, facingPos);
	}
	
	@Override
	public ActionResultType func_225533_a_(BlockState state, World world, BlockPos pos, PlayerEntity player,
			Hand hand, BlockRayTraceResult hit) {
		ItemStack held = player.func_184586_b(hand);
		ResourceLocation heldId = held.func_190926_b() ? null : held.func_77973_b().getRegistryName();
		
		// SlopeDecals decides itself whether this block can carry a decal.
		if (WRENCH_ID.equals(heldId)) {
			return FramedHooks.tryApplySlopeDecal(world, pos, player);
		}
		
		TileEntity te = world.func_175625_s(pos);
		if (!(te instanceof FramedTileEntity)) {
			return ActionResultType.PASS;
		}
		FramedTileEntity frame = (FramedTileEntity) te;
		
		if (GLOWSTONE_DUST_ID.equals(heldId)) {
			if (state.func_177229_b(PropertyHolder.GLOWING)) {
				return ActionResultType.PASS;
			}
			if (!world.field_72995_K) {
				world.func_180501_a(pos, state.func_206870_a(PropertyHolder.GLOWING, true), 3);
				if (!player.func_184812_l_()) {
					held.func_190918_g(1);
				}
			}
			return ActionResultType.func_233537_a_(world.field_72995_K);
		}
		
		if (held.func_77973_b() instanceof BlockItem && frame.getCamoState().func_196958_f()) {
			Block block = ((BlockItem) held.func_77973_b()).func_179223_d();
			BlockState camo = block.func_176223_P();
			// Only plain full blocks fit, never another framed block.
			if (block instanceof FramedBlock || !DecalManager.isAllowed(block)) {
				if (!world.field_72995_K) {
					player.func_146105_b(new TranslationTextComponent("msg.apertureprops_framed.blacklisted"), true);
				}
				return ActionResultType.func_233537_a_(world.field_72995_K);
			}
			if (block.hasTileEntity(camo)) {
				if (!world.field_72995_K) {
					player.func_146105_b(new TranslationTextComponent("msg.apertureprops_framed.tile_entity"), true);
				}
				return ActionResultType.func_233537_a_(world.field_72995_K);
			}
			if (!world.field_72995_K) {
				frame.setCamo(new ItemStack(held.func_77973_b()), camo, true);
				if (!player.func_184812_l_()) {
					held.func_190918_g(1);
				}
			}
			return ActionResultType.func_233537_a_(world.field_72995_K);
		}
		
		return ActionResultType.PASS;
	}
	
	/**
	 * When the block becomes another block, slanted portals resting on it close and an owned camo
	 * drops.
	 */
	@Override
	public void func_196243_a(BlockState state, World world, BlockPos pos, BlockState newState, boolean isMoving) {
		if (!state.func_203425_a(newState.func_177230_c())) {
			FramedHooks.closePortalsOn(world, pos);
			if (!world.field_72995_K) {
				TileEntity te = world.func_175625_s(pos);
				if (te instanceof FramedTileEntity && ((FramedTileEntity) te).ownsCamo()
						&& !((FramedTileEntity) te).getCamoStack().func_190926_b()) {
					func_180635_a(world, pos, ((FramedTileEntity) te).getCamoStack().func_77946_l());
				}
			}
		}
		super.func_196243_a(state, world, pos, newState, isMoving);
	}
}
