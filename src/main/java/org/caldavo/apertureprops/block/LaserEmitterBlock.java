/*
 * Face-mounted laser emitter block with FACING and ACTIVATED, the latter true by default,
 * alongside the inherited BACK and GLASS flags. One outline table is built from a north-facing
 * plate and housing rotated to each direction, and GLASS does not change it. Placement and
 * survival defer to FaceMountedBlockSupport with FACING, and each emitter carries a
 * LaserEmitterTileEntity. When the block is replaced by a different block on the server, that tile
 * entity is told to release the catchers it tracks before the base removal runs.
 */
package org.caldavo.apertureprops.block;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.item.BlockItemUseContext;
import net.minecraft.item.ItemStack;
import net.minecraft.state.BooleanProperty;
import net.minecraft.state.DirectionProperty;
import net.minecraft.state.StateContainer;
import net.minecraft.state.properties.BlockStateProperties;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.Direction;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.shapes.ISelectionContext;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.math.shapes.VoxelShapes;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.IWorld;
import net.minecraft.world.IWorldReader;
import net.minecraft.world.World;
import net.portalmod.core.util.ModUtil;

import org.caldavo.apertureprops.tile.LaserEmitterTileEntity;

public class LaserEmitterBlock extends LaserElementBlock {
    public static final DirectionProperty FACING = BlockStateProperties.field_208155_H;
    public static final BooleanProperty ACTIVATED = BooleanProperty.func_177716_a("activated");

    /**
     * Filled for all six directions in the static block; the NORTH fallback only guards the
     * lookup.
     */
    private static final Map<Direction, VoxelShape> SHAPES = new EnumMap<>(Direction.class);

    static {
        // Same 16x16 back plate as the catcher, with a 7x7 housing at z 13..15.
        VoxelShape plate = Block.func_208617_a(0.0, 0.0, 15.0, 16.0, 16.0, 16.0);
        VoxelShape housing = Block.func_208617_a(4.5, 4.5, 13.0, 11.5, 11.5, 15.0);
        VoxelShape defaultNorthShape = VoxelShapes.func_197872_a(plate, housing);

        for (Direction direction : Direction.values()) {
            SHAPES.put(direction, rotateShapeFromNorth(direction, defaultNorthShape));
        }
    }

    public LaserEmitterBlock(AbstractBlock.Properties properties) {
        super(properties);
        // Placed emitters start with ACTIVATED true, since placement overrides only FACING on this
        // default state.
        this.func_180632_j(this.field_176227_L.func_177621_b()
                .func_206870_a(FACING, Direction.NORTH)
                .func_206870_a(ACTIVATED, true).func_206870_a(BACK, false)
                .func_206870_a(GLASS, false));
    }

    @Override
    public void func_190948_a(ItemStack stack, @Nullable IBlockReader world, List<ITextComponent> tooltip, ITooltipFlag flag) {
        ModUtil.addTooltip("laser_emitter", tooltip);
    }

    @Override
    public VoxelShape func_220053_a(BlockState state, IBlockReader world, BlockPos pos, ISelectionContext context) {
        // Unlike the catcher, GLASS is ignored here, so only FACING selects the shape.
        return SHAPES.getOrDefault(state.func_177229_b(FACING), SHAPES.get(Direction.NORTH));
    }

    // Rotates a shape modelled facing north so that it faces the given direction.
    private static VoxelShape rotateShapeFromNorth(Direction to, VoxelShape shape) {
        if (to == Direction.NORTH) return shape;

        // A one-element array holds the running union because the lambda cannot reassign a local.
        VoxelShape[] buffer = { VoxelShapes.func_197880_a() };

        // Boxes come in 0..1 units and are scaled back to pixels. For WEST, the plate's z 15/16..1
        // maps to x 15/16..1, which puts it on the east side.
        shape.func_197755_b((x1, y1, z1, x2, y2, z2) -> {
            double minX = x1, minY = y1, minZ = z1, maxX = x2, maxY = y2, maxZ = z2;
            switch (to) {
                case SOUTH:
                    minX = 1 - x2; maxX = 1 - x1; minZ = 1 - z2; maxZ = 1 - z1;
                    break;
                case WEST:
                    minX = z1; maxX = z2; minZ = 1 - x2; maxZ = 1 - x1;
                    break;
                case EAST:
                    minX = 1 - z2; maxX = 1 - z1; minZ = x1; maxZ = x2;
                    break;
                case UP:
                    minY = 1 - z2; maxY = 1 - z1; minZ = y1; maxZ = y2;
                    break;
                // DOWN maps z to y, so the plate ends at y 15/16..1, against the block above.
                case DOWN:
                    minY = z1; maxY = z2; minZ = 1 - y2; maxZ = 1 - y1;
                    break;
                default:
                    break;
            }
            VoxelShape rotatedBox = Block.func_208617_a(minX * 16, minY * 16, minZ * 16, maxX * 16, maxY * 16, maxZ * 16);
            buffer[0] = VoxelShapes.func_197872_a(buffer[0], rotatedBox);
        });

        return buffer[0];
    }

    @Override
    public VoxelShape func_196247_c(BlockState state, IBlockReader world, BlockPos pos) {
        // Returns an empty shape unless BACK is set, in which case the outline is reused.
        if (!state.func_177229_b(BACK)) {
            return VoxelShapes.func_197880_a();
        }

        return this.func_220053_a(state, world, pos, ISelectionContext.func_216377_a());
    }

    @Override
    public boolean func_220074_n(BlockState state) {
        // Mirrors the BACK check above.
        if (!state.func_177229_b(BACK)) {
            return false;
        }

        return true;
    }

    @Override
    public boolean func_200123_i(BlockState state, IBlockReader reader, BlockPos pos) {
        return true;
    }

    @Override
    public float func_220080_a(BlockState state, IBlockReader world, BlockPos pos) {
        return 1.0F;
    }

    @Nullable
    @Override
    public TileEntity createTileEntity(BlockState state, IBlockReader world) {
        return new LaserEmitterTileEntity();
    }

    @Override
    public boolean hasTileEntity(BlockState state) {
        return true;
    }

    @Override
    public boolean func_196260_a(BlockState state, IWorldReader world, BlockPos pos) {
        return FaceMountedBlockSupport.canSurvive(state, world, pos, FACING);
    }

    @Override
    public BlockState func_196271_a(BlockState state, Direction facing, BlockState facingState, IWorld world, BlockPos currentPos, BlockPos facingPos) {
        // An air result means lost support and is returned as is. Otherwise super computes the
        // update, and the helper's non-air state is not used.
        BlockState updated = FaceMountedBlockSupport.updateShape(state, facing, world, currentPos, FACING);
        if (!updated.func_196958_f()) {
            return super.func_196271_a(state, facing, facingState, world, currentPos, facingPos);
        }
        return updated;
    }

    @Nullable
    @Override
    public BlockState func_196258_a(BlockItemUseContext context) {
        // FACING comes from the use context; returning null rejects placement where support is
        // missing.
        BlockState state = this.func_176223_P().func_206870_a(FACING, context.func_196000_l());
        return state.func_196955_c(context.func_195991_k(), context.func_195995_a()) ? state : null;
    }

    @Override
    public void func_196243_a(BlockState state, World world, BlockPos pos, BlockState newState, boolean isMoving) {
        // Skipped on the client and when only the state changes within this block.
        if (!world.field_72995_K && !state.func_203425_a(newState.func_177230_c())) {
            // The tile entity is read before super runs, because the base replacement handling
            // removes it when the block changes.
            TileEntity tileEntity = world.func_175625_s(pos);
            if (tileEntity instanceof LaserEmitterTileEntity) {
                ((LaserEmitterTileEntity) tileEntity).releaseTrackedCatchers();
            }
        }
        super.func_196243_a(state, world, pos, newState, isMoving);
    }

    @Override
    protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder) {
        // super registers BACK and GLASS, which the constructor's default state needs.
        super.func_206840_a(builder);
        builder.func_206894_a(FACING, ACTIVATED);
    }
}
