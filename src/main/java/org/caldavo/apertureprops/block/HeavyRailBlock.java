/*
 * Runs a wall-mounted rail piece whose FACING is the face it was placed on and whose DIRECTION
 * chooses between the vertical and horizontal layout. Placement reads where on the face the player
 * clicked to pick the layout. Clicking an existing rail while holding this block's item extends
 * the run of identical rails, with HeavyRailExtensionHelper picking the direction and the first
 * free cell. Collision shapes are built from two boxes turned to match the state and cached per
 * state.
 */
package org.caldavo.apertureprops.block;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.HorizontalBlock;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.BlockItem;
import net.minecraft.item.BlockItemUseContext;
import net.minecraft.item.ItemStack;
import net.minecraft.state.DirectionProperty;
import net.minecraft.state.EnumProperty;
import net.minecraft.state.Property;
import net.minecraft.state.StateContainer;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.shapes.ISelectionContext;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.math.shapes.VoxelShapes;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.World;
import net.portalmod.core.util.ModUtil;

public class HeavyRailBlock extends Block {
    public static final DirectionProperty FACING = HorizontalBlock.field_185512_D;
    public static final EnumProperty<RailDirection> DIRECTION = EnumProperty.func_177709_a("direction", RailDirection.class);

    /**
     * Concurrent map, so shape queries from different threads share one cache; each distinct
     * state's shape is built once and then reused.
     */
    private static final Map<BlockState, VoxelShape> SHAPE_CACHE = new ConcurrentHashMap<>();

    public HeavyRailBlock(AbstractBlock.Properties properties) {
        super(properties);
        this.func_180632_j(this.field_176227_L.func_177621_b()
                .func_206870_a(FACING, Direction.NORTH)
                .func_206870_a(DIRECTION, RailDirection.VERTICAL));
    }

    @Override
    public VoxelShape func_220053_a(BlockState state, IBlockReader worldIn, BlockPos pos, ISelectionContext context) {
        return SHAPE_CACHE.computeIfAbsent(state, HeavyRailBlock::calculateShape);
    }

    /**
     * Both boxes are written for a north-facing vertical rail: a back plate at z 14–16 against the
     * wall and a rail at z 8–14, both full height.
     */
    private static VoxelShape calculateShape(BlockState state) {
        Direction facing = state.func_177229_b(FACING);
        RailDirection railDir = state.func_177229_b(DIRECTION);

        VoxelShape shape = VoxelShapes.func_197880_a();

        double[][] boxes = {
                { 2.0, 0.0, 14.0, 11.0, 16.0, 16.0 },
                { 5.0, 0.0,  8.0, 11.0, 16.0, 14.0 }
        };

        for (double[] box : boxes) {
            double x1 = box[0], y1 = box[1], z1 = box[2];
            double x2 = box[3], y2 = box[4], z2 = box[5];

            // Horizontal layouts turn each box a quarter turn in the x–y plane (new x = 16 − y,
            // new y = old x); the plate x 2–11, y 0–16 becomes x 0–16, y 2–11.
            if (railDir == RailDirection.HORIZONTAL) {
                double tempX1 = x1, tempX2 = x2;
                x1 = 16.0 - y2;
                x2 = 16.0 - y1;
                y1 = tempX1;
                y2 = tempX2;
            }

            double nx1 = x1, ny1 = y1, nz1 = z1;
            double nx2 = x2, ny2 = y2, nz2 = z2;

            // Turns around the vertical axis to match FACING; for EAST, (x, z) maps to (16 − z,
            // x), so the back plate z 14–16 lands at x 0–2, still against the clicked wall.
            if (facing == Direction.EAST) {
                nx1 = 16.0 - z2; nz1 = x1;
                nx2 = 16.0 - z1; nz2 = x2;
            } else if (facing == Direction.SOUTH) {
                nx1 = 16.0 - x2; nz1 = 16.0 - z2;
                nx2 = 16.0 - x1; nz2 = 16.0 - z1;
            } else if (facing == Direction.WEST) {
                nx1 = z1;        nz1 = 16.0 - x2;
                nx2 = z2;        nz2 = 16.0 - x1;
            }

            // Min/max keeps each corner pair ordered, since the mirrored coordinates can come out
            // swapped.
            VoxelShape part = func_208617_a(Math.min(nx1, nx2), ny1, Math.min(nz1, nz2), Math.max(nx1, nx2), ny2, Math.max(nz1, nz2));

            shape = VoxelShapes.func_197872_a(shape, part);
        }

        return shape;
    }

    @Override
    public BlockState func_196258_a(BlockItemUseContext context) {
        context.func_195991_k();
        BlockPos clickedPos = context.func_195995_a();
        Direction clickedFace = context.func_196000_l();

        // Placing on a top or bottom face is refused, so rails only go on walls.
        if (clickedFace.func_176740_k().func_200128_b()) return null;

        Vector3d hit = context.func_221532_j();

        // u is the in-plane horizontal offset of the hit: z for faces on the X axis, otherwise x.
        double u = clickedFace.func_176740_k() == Direction.Axis.X ? hit.field_72449_c - clickedPos.func_177952_p() : hit.field_72450_a - clickedPos.func_177958_n();

        double v = hit.field_72448_b - clickedPos.func_177956_o();

        // The modulo and abs fold the offsets into the 0..1 range within the cell.
        u = Math.abs(u % 1.0);
        v = Math.abs(v % 1.0);

        double distCenterU = Math.abs(u - 0.5);
        double distCenterV = Math.abs(v - 0.5);

        // A click farther from the centre vertically picks HORIZONTAL; for example u=0.6, v=0.9
        // gives 0.1 versus 0.4, so HORIZONTAL, and a tie gives VERTICAL.
        RailDirection dir = distCenterV > distCenterU ? RailDirection.HORIZONTAL : RailDirection.VERTICAL;

        return this.func_176223_P().func_206870_a(FACING, clickedFace).func_206870_a(DIRECTION, dir);
    }

    @Override
    public ActionResultType func_225533_a_(BlockState state, World world, BlockPos pos, PlayerEntity player, Hand hand, BlockRayTraceResult hit) {
        ItemStack stack = player.func_184586_b(hand);

        if (!stack.func_190926_b() && stack.func_77973_b() instanceof BlockItem && ((BlockItem)stack.func_77973_b()).func_179223_d() == this) {

            Direction extensionDirection = HeavyRailExtensionHelper.extensionDirection(state.func_177229_b(FACING), state.func_177229_b(DIRECTION), pos, hit.func_216347_e());
            // The walk only passes rails whose state equals this one exactly, so a rail with a
            // different FACING or DIRECTION ends the run.
            BlockPos target = HeavyRailExtensionHelper.findExtensionTarget(pos, extensionDirection, railPos -> world.func_180495_p(railPos).equals(state));

            // A blocked target still consumes the click, so the item is not placed the normal way
            // against the rail.
            if (!world.func_180495_p(target).func_185904_a().func_76222_j()) {
                return ActionResultType.CONSUME;
            }

            // The client stops here after the same replaceability check, so both sides agree on
            // the result before the server edits the world.
            if (world.field_72995_K) return ActionResultType.SUCCESS;

            world.func_180501_a(target, state, 3);
            world.func_184133_a(null, target, state.func_215695_r().func_185841_e(), SoundCategory.BLOCKS, 1.0f, 1.0f);

            // Creative players keep the stack; others lose one item per extension.
            if (!player.func_184812_l_()) stack.func_190918_g(1);

            return ActionResultType.CONSUME;
        }

        return ActionResultType.PASS;
    }

    @Override
    protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder) {
        builder.func_206894_a(new Property[]{FACING, DIRECTION});
    }

    @Override
    public void func_190948_a(ItemStack stack, @Nullable IBlockReader world, List<ITextComponent> tooltip, ITooltipFlag flag) {
        // Tooltip lines come from the shared helper under the heavy_rail key.
        ModUtil.addTooltip("heavy_rail", tooltip);
    }
}
