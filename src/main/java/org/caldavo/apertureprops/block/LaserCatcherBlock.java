/*
 * Face-mounted laser catcher block whose state carries FACING and ACTIVATED on top of the BACK and
 * GLASS flags from LaserElementBlock. Outline shapes are built once: each is modelled facing north
 * and rotated into a per-direction table, and GLASS selects a smaller core shape. Placement takes
 * FACING from the use context and is rejected when FaceMountedBlockSupport says the spot cannot
 * hold it. Later neighbour updates can turn the block to air through the same helper. ACTIVATED is
 * what the antline and test-element hooks report, and neighbours are notified when an activated
 * catcher is replaced by another block.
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
import net.portalmod.common.sorted.antline.AntlineActivator;
import net.portalmod.common.sorted.antline.AntlineConnector;
import net.portalmod.common.sorted.antline.indicator.TestElementActivator;
import net.portalmod.core.util.ModUtil;

import org.caldavo.apertureprops.tile.LaserCatcherTileEntity;

public class LaserCatcherBlock extends LaserElementBlock implements AntlineActivator, AntlineConnector, TestElementActivator {
    public static final DirectionProperty FACING = BlockStateProperties.field_208155_H;
    public static final BooleanProperty ACTIVATED = BooleanProperty.func_177716_a("activated");

    /**
     * Keyed by FACING; the static block fills all six directions, so the NORTH fallbacks in the
     * shape lookup are never reached.
     */
    private static final Map<Direction, VoxelShape> REGULAR_SHAPES = new EnumMap<>(Direction.class);
    private static final Map<Direction, VoxelShape> GLASS_SHAPES = new EnumMap<>(Direction.class);

    static {
        // Pixel coordinates: a full 16x16 plate at z 15..16, which is the back of the block cell
        // when facing north and the side the catcher is mounted on.
        VoxelShape regPlate = Block.func_208617_a(0.0, 0.0, 15.0, 16.0, 16.0, 16.0);
        VoxelShape regHousing = Block.func_208617_a(2.5, 2.5, 13.0, 13.5, 13.5, 15.0);
        VoxelShape defaultRegularNorth = VoxelShapes.func_197872_a(regPlate, regHousing);

        VoxelShape glassPlate = Block.func_208617_a(0.0, 0.0, 15.0, 16.0, 16.0, 16.0);
        // The glass variant swaps the housing for a smaller 5x5 core at z 10..13.
        VoxelShape glassCore = Block.func_208617_a(5.5, 5.5, 10.0, 10.5, 10.5, 13.0);
        VoxelShape defaultGlassNorth = VoxelShapes.func_197872_a(glassPlate, glassCore);

        for (Direction direction : Direction.values()) {
            REGULAR_SHAPES.put(direction, rotateShapeFromNorth(direction, defaultRegularNorth));
            GLASS_SHAPES.put(direction, rotateShapeFromNorth(direction, defaultGlassNorth));
        }
    }

    public LaserCatcherBlock(AbstractBlock.Properties properties) {
        super(properties);
        // BACK and GLASS can be set here only because func_206840_a calls super, which registers
        // them.
        this.func_180632_j(this.field_176227_L.func_177621_b()
                .func_206870_a(FACING, Direction.NORTH)
                .func_206870_a(ACTIVATED, false)
                .func_206870_a(BACK, false)
                .func_206870_a(GLASS, false));
    }

    @Override
    public void func_190948_a(ItemStack stack, @Nullable IBlockReader world, List<ITextComponent> tooltip, ITooltipFlag flag) {
        ModUtil.addTooltip("laser_catcher", tooltip);
    }

    @Override
    public VoxelShape func_220053_a(BlockState state, IBlockReader world, BlockPos pos, ISelectionContext context) {
        Direction facing = state.func_177229_b(FACING);
        // GLASS decides which table is used, and FACING picks the rotated entry within it.
        if (state.func_177229_b(GLASS)) {
            return GLASS_SHAPES.getOrDefault(facing, GLASS_SHAPES.get(Direction.NORTH));
        } else {
            return REGULAR_SHAPES.getOrDefault(facing, REGULAR_SHAPES.get(Direction.NORTH));
        }
    }

    // Rotates a shape modelled facing north so that it faces the given direction.
    private static VoxelShape rotateShapeFromNorth(Direction to, VoxelShape shape) {
        if (to == Direction.NORTH) return shape;

        // The lambda cannot reassign a local, so the growing union lives in a one-element array
        // that starts from the empty shape.
        VoxelShape[] buffer = { VoxelShapes.func_197880_a() };

        // Each box arrives in 0..1 block units. It is remapped per direction and then scaled by
        // 16, because Block.func_208617_a takes pixel coordinates. For SOUTH, the plate's z
        // 15/16..16/16 becomes 0..1/16, which moves it to the north edge.
        shape.func_197755_b((x1, y1, z1, x2, y2, z2) -> {
            double minX = x1, minY = y1, minZ = z1, maxX = x2, maxY = y2, maxZ = z2;
            switch (to) {
                case SOUTH:
                    minX = 1 - x2; maxX = 1 - x1; minZ = 1 - z2; maxZ = 1 - z1;
                    break;
                case WEST:
                    minX = z1; maxX = z2; minZ = 1 - x2; maxZ = 1 - x1;
                    break;
                // EAST maps z to x: the plate at z 15/16..1 becomes x 0..1/16, so it sits on the
                // west side.
                case EAST:
                    minX = 1 - z2; maxX = 1 - z1; minZ = x1; maxZ = x2;
                    break;
                // UP maps z to y, so the plate lands at y 0..1/16, on the floor.
                case UP:
                    minY = 1 - z2; maxY = 1 - z1; minZ = y1; maxZ = y2;
                    break;
                case DOWN:
                    minY = z1; maxY = z2; minZ = 1 - y2; maxZ = 1 - y1;
                    break;
                // NORTH returned early above; this case leaves the box unchanged.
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
        // Only a catcher with BACK set contributes a non-empty shape for this query; otherwise the
        // result is the empty shape.
        if (!state.func_177229_b(BACK)) {
            return VoxelShapes.func_197880_a();
        }

        return this.func_220053_a(state, world, pos, ISelectionContext.func_216377_a());
    }

    @Override
    public boolean func_220074_n(BlockState state) {
        // Returns exactly the BACK flag, so it stays in step with the shape query above.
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
        return new LaserCatcherTileEntity();
    }

    @Override
    public boolean hasTileEntity(BlockState state) {
        return true;
    }

    @Override
    public boolean func_196260_a(BlockState state, IWorldReader world, BlockPos pos) {
        // Support rules live in FaceMountedBlockSupport, which is given FACING to judge the
        // mounting side.
        return FaceMountedBlockSupport.canSurvive(state, world, pos, FACING);
    }

    @Override
    public BlockState func_196271_a(BlockState state, Direction facing, BlockState facingState, IWorld world, BlockPos currentPos, BlockPos facingPos) {
        BlockState updated = FaceMountedBlockSupport.updateShape(state, facing, world, currentPos, FACING);
        // Only an air result from the helper is kept, and that removes the catcher. Any other
        // result is discarded and super decides the new state.
        if (!updated.func_196958_f()) {
            return super.func_196271_a(state, facing, facingState, world, currentPos, facingPos);
        }
        return updated;
    }

    @Override
    public void func_196243_a(BlockState state, World world, BlockPos pos, BlockState newState, boolean isMoving) {
        // Runs only on the server and only when the block itself changes, so toggling ACTIVATED or
        // a wrench cycle does not trigger it.
        if (!world.field_72995_K && !state.func_203425_a(newState.func_177230_c())) {
            if (state.func_177229_b(ACTIVATED)) {
                // An activated catcher disappearing notifies neighbours so they can re-read their
                // inputs.
                world.func_195593_d(pos, this);
            }
        }
        super.func_196243_a(state, world, pos, newState, isMoving);
    }

    @Override
    public boolean isAntlineActive(BlockState state) {
        return state.func_177229_b(ACTIVATED);
    }

    /**
     * Both the antline and test-element hooks report the same ACTIVATED flag.
     */
    @Override
    public boolean isActive(BlockState state) {
        return state.func_177229_b(ACTIVATED);
    }

    /**
     * Opposite of FACING: the side the catcher is attached to, matching the plate at the back of
     * the north model.
     */
    public Direction getHorsedOn(BlockState state) {
        return state.func_177229_b(FACING).func_176734_d();
    }

    public boolean antlineConnectsInDirection(Direction direction, BlockState state) {
        // True for every direction off FACING's axis. With FACING north, east, west, up and down
        // connect, while north and south do not.
        return direction.func_176740_k() != state.func_177229_b(FACING).func_176740_k();
    }

    @Nullable
    @Override
    public BlockState func_196258_a(BlockItemUseContext context) {
        // Returning null cancels placement when the chosen facing has no valid support.
        BlockState state = this.func_176223_P().func_206870_a(FACING, context.func_196000_l());
        return state.func_196955_c(context.func_195991_k(), context.func_195995_a()) ? state : null;
    }

    @Override
    protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder) {
        // super adds BACK and GLASS first; all four properties must be registered before the
        // constructor sets the default state.
        super.func_206840_a(builder);
        builder.func_206894_a(FACING, ACTIVATED);
    }
}
