/*
 * Defines a 2x2 multiblock whose four cells lie in the U/V plane perpendicular to FACING, anchored
 * on the ORIGIN cell, which alone carries the tile entity. Placement first checks all four cells
 * from the clicked face, then setPlacedBy writes every part with one shared POWERED value.
 * Neighbour changes, wrench clicks and removal all pass through getMasterPos, so any cell can
 * reach the origin and its tile entity. Power is the OR of redstone and adjacent active antlines
 * over the four cells, and it is mirrored into every part and into the tile entity. Each cell
 * selects and collides as a full cube, while getCrusherWorldCollisionBoxes supplies detailed pixel
 * boxes shifted along FACING by a distance the caller gives.
 */
package org.caldavo.apertureprops.block;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.ITileEntityProvider;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.BlockItemUseContext;
import net.minecraft.item.ItemStack;
import net.minecraft.state.BooleanProperty;
import net.minecraft.state.DirectionProperty;
import net.minecraft.state.EnumProperty;
import net.minecraft.state.Property;
import net.minecraft.state.StateContainer;
import net.minecraft.state.properties.BlockStateProperties;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.shapes.ISelectionContext;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.math.shapes.VoxelShapes;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.World;
import net.minecraftforge.fml.network.PacketDistributor;
import net.portalmod.common.items.WrenchItem;
import net.portalmod.core.util.ModUtil;

import org.caldavo.apertureprops.network.ModNetwork;
import org.caldavo.apertureprops.network.OpenCrusherControlScreenS2CPacket;
import org.caldavo.apertureprops.tile.CrusherTileEntity;
import org.caldavo.apertureprops.util.PortalAntlineHelper;

/**
 * 压碎机 —— 2x2 多方块（每格 16 像素），以 origin 部件（masterPos）为锚点，
 * 四个部件铺在与 FACING 垂直的 U/V 平面上。
 */
public class CrusherBlock extends Block implements ITileEntityProvider {
    /**
     * FACING is the clicked face at placement; the parts spread perpendicular to it, and the
     * detailed boxes are shifted along it.
     */
    public static final DirectionProperty FACING = BlockStateProperties.field_208155_H;
    // 部件类型：origin 在 0,0；u/v 为 U/V 平面方向上的次部件；uv 为对角。
    public static final EnumProperty<CrusherPart> PART = EnumProperty.func_177709_a("part", CrusherPart.class);
    // 供电状态，每个部件都存一份。
    public static final BooleanProperty POWERED = BlockStateProperties.field_208194_u;
    /**
     * Serves both as the pixels-per-block divisor and as the mirror point when a range is flipped
     * on an axis, so changing it rescales and moves every box.
     */
    private static final double STATIONARY_DEPTH_PIXELS = 16.0D;
    /**
     * Each row is {uMin, vMin, depthMin, uMax, vMax, depthMax} in pixels; U and V run from 0 to
     * 32, spanning both cells of the 2x2 base, and depth is measured from the block face opposite
     * FACING toward FACING.
     */
    private static final double[][] CRUSHER_MODEL_BOXES = new double[][] {
        new double[] {20.0D, 0.0D, 5.0D, 30.0D, 32.0D, 8.0D},
        new double[] {12.0D, 0.0D, 4.0D, 20.0D, 24.0D, 6.0D},
        new double[] {2.0D, 0.0D, 5.0D, 12.0D, 32.0D, 8.0D},
        new double[] {12.0D, 24.0D, 4.0D, 20.0D, 32.0D, 8.0D},
        new double[] {14.0D, 6.0D, 7.0D, 18.0D, 23.0D, 11.0D},
        new double[] {14.5D, 0.0D, 7.0D, 17.5D, 2.0D, 10.0D},
        new double[] {15.0D, 0.0D, 7.5D, 17.0D, 3.99D, 9.5D},
        new double[] {13.0D, 1.8787D, 6.8787D, 19.0D, 6.1213D, 11.1213D},
        new double[] {14.5D, 4.0D, 7.5D, 17.5D, 6.0D, 10.5D},
        new double[] {12.0D, 20.1716D, 6.1716D, 20.0D, 25.8284D, 11.8284D},
        new double[] {2.0D, 21.6167D, 7.1167D, 30.0D, 24.3833D, 9.8833D},
        new double[] {23.0D, 18.556D, 4.6441D, 24.0D, 25.7666D, 11.2666D},
        new double[] {27.0D, 18.556D, 4.6441D, 28.0D, 25.7666D, 11.2666D},
        new double[] {8.0D, 18.556D, 4.6441D, 9.0D, 25.7666D, 11.2666D},
        new double[] {4.0D, 18.556D, 4.6441D, 5.0D, 25.7666D, 11.2666D},
        new double[] {0.0D, 0.0D, 4.0D, 2.0D, 32.0D, 8.0D},
        new double[] {30.0D, 0.0D, 4.0D, 32.0D, 32.0D, 8.0D},
        new double[] {15.0D, 3.3052D, 8.3798D, 17.0D, 10.0811D, 19.0889D},
        new double[] {2.6451D, 27.6451D, 0.0D, 4.8549D, 29.8549D, 5.0D},
        new double[] {5.8951D, 27.6451D, 0.0D, 8.1049D, 29.8549D, 5.0D},
        new double[] {9.1451D, 27.6451D, 0.0D, 11.3549D, 29.8549D, 5.0D},
        new double[] {7.3951D, 23.3951D, 0.0D, 9.6049D, 25.6049D, 5.0D},
        new double[] {4.3951D, 23.3951D, 0.0D, 6.6049D, 25.6049D, 5.0D},
        new double[] {2.6451D, 19.1451D, 0.0D, 4.8549D, 21.3549D, 5.0D},
        new double[] {5.8951D, 19.1451D, 0.0D, 8.1049D, 21.3549D, 5.0D},
        new double[] {9.1451D, 19.1451D, 0.0D, 11.3549D, 21.3549D, 5.0D},
        new double[] {7.3951D, 14.8951D, 0.0D, 9.6049D, 17.1049D, 5.0D},
        new double[] {4.3951D, 14.8951D, 0.0D, 6.6049D, 17.1049D, 5.0D},
        new double[] {2.6451D, 10.6451D, 0.0D, 4.8549D, 12.8549D, 5.0D},
        new double[] {5.8951D, 10.6451D, 0.0D, 8.1049D, 12.8549D, 5.0D},
        new double[] {9.1451D, 10.6451D, 0.0D, 11.3549D, 12.8549D, 5.0D},
        new double[] {7.3951D, 6.3951D, 0.0D, 9.6049D, 8.6049D, 5.0D},
        new double[] {4.3951D, 6.3951D, 0.0D, 6.6049D, 8.6049D, 5.0D},
        new double[] {2.6451D, 2.1451D, 0.0D, 4.8549D, 4.3549D, 5.0D},
        new double[] {5.8951D, 2.1451D, 0.0D, 8.1049D, 4.3549D, 5.0D},
        new double[] {9.1451D, 2.1451D, 0.0D, 11.3549D, 4.3549D, 5.0D},
        new double[] {20.6451D, 27.6451D, 0.0D, 22.8549D, 29.8549D, 5.0D},
        new double[] {23.8951D, 27.6451D, 0.0D, 26.1049D, 29.8549D, 5.0D},
        new double[] {27.1451D, 27.6451D, 0.0D, 29.3549D, 29.8549D, 5.0D},
        new double[] {25.3951D, 23.3951D, 0.0D, 27.6049D, 25.6049D, 5.0D},
        new double[] {22.3951D, 23.3951D, 0.0D, 24.6049D, 25.6049D, 5.0D},
        new double[] {20.6451D, 19.1451D, 0.0D, 22.8549D, 21.3549D, 5.0D},
        new double[] {23.8951D, 19.1451D, 0.0D, 26.1049D, 21.3549D, 5.0D},
        new double[] {27.1451D, 19.1451D, 0.0D, 29.3549D, 21.3549D, 5.0D},
        new double[] {25.3951D, 14.8951D, 0.0D, 27.6049D, 17.1049D, 5.0D},
        new double[] {22.3951D, 14.8951D, 0.0D, 24.6049D, 17.1049D, 5.0D},
        new double[] {20.6451D, 10.6451D, 0.0D, 22.8549D, 12.8549D, 5.0D},
        new double[] {23.8951D, 10.6451D, 0.0D, 26.1049D, 12.8549D, 5.0D},
        new double[] {27.1451D, 10.6451D, 0.0D, 29.3549D, 12.8549D, 5.0D},
        new double[] {25.3951D, 6.3951D, 0.0D, 27.6049D, 8.6049D, 5.0D},
        new double[] {22.3951D, 6.3951D, 0.0D, 24.6049D, 8.6049D, 5.0D},
        new double[] {20.6451D, 2.1451D, 0.0D, 22.8549D, 4.3549D, 5.0D},
        new double[] {23.8951D, 2.1451D, 0.0D, 26.1049D, 4.3549D, 5.0D},
        new double[] {27.1451D, 2.1451D, 0.0D, 29.3549D, 4.3549D, 5.0D},
        new double[] {13.1451D, 28.8951D, 0.0D, 15.3549D, 31.1049D, 5.0D},
        new double[] {13.1451D, 20.8951D, 0.0D, 15.3549D, 23.1049D, 5.0D},
        new double[] {13.1451D, 12.8951D, 0.0D, 15.3549D, 15.1049D, 5.0D},
        new double[] {13.1451D, 4.8951D, 0.0D, 15.3549D, 7.1049D, 5.0D},
        new double[] {16.6451D, 24.8951D, 0.0D, 18.8549D, 27.1049D, 5.0D},
        new double[] {16.6451D, 16.8951D, 0.0D, 18.8549D, 19.1049D, 5.0D},
        new double[] {16.6451D, 8.8951D, 0.0D, 18.8549D, 11.1049D, 5.0D},
        new double[] {16.6451D, 0.8951D, 0.0D, 18.8549D, 3.1049D, 5.0D}
    };
    /**
     * Built once when the class loads, for every facing and every part; getCrusherShape only reads
     * from it.
     */
    private static final Map<Direction, Map<CrusherPart, VoxelShape>> STATIONARY_SHAPES = buildStationaryShapes();

    public CrusherBlock(AbstractBlock.Properties properties) {
        super(properties);
        // Default state is DOWN, ORIGIN and unpowered; placement changes only FACING, so a fresh
        // placement state starts as the unpowered origin.
        this.func_180632_j(this.field_176227_L.func_177621_b()
            .func_206870_a(FACING, Direction.DOWN)
            .func_206870_a(PART, CrusherPart.ORIGIN)
            .func_206870_a(POWERED, false));
    }

    @Nullable
    public BlockState func_196258_a(BlockItemUseContext context) {
        // The clicked face becomes FACING, so the base grows in that face's plane; for example, a
        // click on a top face gives UP, with U east and V south.
        Direction facing = context.func_196000_l();
        Direction u = getUAxis(facing);
        Direction v = getVAxis(facing);
        BlockPos clicked = context.func_195995_a();
        World level = context.func_195991_k();
        // All four cells must be replaceable in this context; returning null cancels placement, so
        // no part is placed.
        if (!canPlacePart(level, clicked, context)
                || !canPlacePart(level, clicked.func_177972_a(u), context)
                || !canPlacePart(level, clicked.func_177972_a(v), context)
                || !canPlacePart(level, clicked.func_177972_a(u).func_177972_a(v), context))
            return null;
        // PART and POWERED keep their default values here; setPlacedBy writes the real POWERED
        // value and the three other parts.
        return (BlockState) this.func_176223_P().func_206870_a(FACING, facing);
    }

    private static boolean canPlacePart(World level, BlockPos pos, BlockItemUseContext context) {
        return level.func_180495_p(pos).func_196953_a(context);
    }

    @Override
    public void func_180633_a(World level, BlockPos pos, BlockState state,
            @Nullable LivingEntity placer, ItemStack stack) {
        // Only the server writes the parts; clients get them through the flag-3 updates in
        // placePart.
        if (level.field_72995_K) return;
        Direction facing = state.func_177229_b(FACING);
        Direction u = getUAxis(facing);
        Direction v = getVAxis(facing);
        // Power is measured before the other parts exist, using the facing from state to find all
        // four cells.
        boolean powered = hasSignalInBase(level, pos, state) || hasActiveAntlineInBase(level, pos, state);
        // ORIGIN is written again so that it carries the computed POWERED value instead of the
        // placement default of false.
        placePart(level, pos, state, CrusherPart.ORIGIN, powered);
        placePart(level, pos.func_177972_a(u), state, CrusherPart.U, powered);
        placePart(level, pos.func_177972_a(v), state, CrusherPart.V, powered);
        placePart(level, pos.func_177972_a(u).func_177972_a(v), state, CrusherPart.UV, powered);
        // Only the origin has a tile entity, so power is mirrored there once.
        TileEntity be = level.func_175625_s(pos);
        if (be instanceof CrusherTileEntity) ((CrusherTileEntity) be).setPowered(powered);
    }

    private static void placePart(World level, BlockPos pos, BlockState base,
            CrusherPart part, boolean powered) {
        // Flag 3 notifies neighbours and sends the change to clients; a write next to an already
        // placed part can run refreshPowered through that part's neighborChanged, and cells not
        // yet placed fail its instanceof check and are skipped.
        level.func_180501_a(pos, (BlockState) base.func_206870_a(PART, part)
            .func_206870_a(POWERED, powered), 3);
    }

    /**
     * Selection and collision both use the per-part cube from STATIONARY_SHAPES, which is a full
     * block for every facing and part.
     */
    @Override
    public VoxelShape func_220053_a(BlockState state, IBlockReader level,
            BlockPos pos, ISelectionContext context) {
        return getCrusherShape(state);
    }

    @Override
    public VoxelShape func_220071_b(BlockState state, IBlockReader level,
            BlockPos pos, ISelectionContext context) {
        return getCrusherShape(state);
    }

    /**
     * Returns an empty occlusion shape, unlike the full cube used for selection and collision.
     */
    @Override
    public VoxelShape func_196247_c(BlockState state, IBlockReader level,
            BlockPos pos) {
        return VoxelShapes.func_197880_a();
    }

    /**
     * Together with the next two overrides, light handling ignores the block's shape, lets
     * skylight pass downward and uses full shade brightness.
     */
    @Override
    public boolean func_220074_n(BlockState state) {
        return false;
    }

    @Override
    public boolean func_200123_i(BlockState state, IBlockReader level,
            BlockPos pos) {
        return true;
    }

    @Override
    public float func_220080_a(BlockState state, IBlockReader level,
            BlockPos pos) {
        return 1.0F;
    }

    /**
     * Both lookups fall back to an empty shape, but buildStationaryShapes fills every facing and
     * every part, so states of this block always find a cube.
     */
    private static VoxelShape getCrusherShape(BlockState state) {
        Map<CrusherPart, VoxelShape> partShapes = STATIONARY_SHAPES.get(state.func_177229_b(FACING));
        if (partShapes == null) return VoxelShapes.func_197880_a();
        return partShapes.getOrDefault(state.func_177229_b(PART), VoxelShapes.func_197880_a());
    }

    /**
     * Returns world-space boxes for the whole 2x2 model anchored at masterPos and shifted
     * movementBlocks along FACING; a state from another block gives an empty list.
     */
    public static List<AxisAlignedBB> getCrusherWorldCollisionBoxes(BlockState state, BlockPos masterPos,
            double movementBlocks) {
        if (!(state.func_177230_c() instanceof CrusherBlock)) return Collections.emptyList();
        Direction facing = state.func_177229_b(FACING);
        // Only the FACING axis gets a nonzero shift, signed by its direction; for example, NORTH
        // with 0.5 gives moveZ = -0.5 and zero on x and y.
        double moveX = facing.func_82601_c() * movementBlocks;
        double moveY = facing.func_96559_d() * movementBlocks;
        double moveZ = facing.func_82599_e() * movementBlocks;
        List<AxisAlignedBB> boxes = new ArrayList<AxisAlignedBB>();
        // Worked example for NORTH (U east, V up, depth axis mirrored because SOUTH is positive):
        // row {0, 0, 4, 2, 32, 8} gives x 0..2 and y 0..32 pixels and z 16-8=8 to 16-4=12, so with
        // movement 0.5 the box spans x +0..0.125, y +0..2 and z +0..0.25 from masterPos.
        for (double[] box : CRUSHER_MODEL_BOXES) {
            // Fresh arrays for each box; the U, V and depth axes are always three different axes,
            // so the three setters together fill every slot.
            double[] min = new double[3];
            double[] max = new double[3];
            setPlanarAxis(min, max, getUAxis(facing), box[0], box[3]);
            setPlanarAxis(min, max, getVAxis(facing), box[1], box[4]);
            setDepthAxis(min, max, facing.func_176734_d(), box[2], box[5]);
            // Dividing by 16 turns pixels into blocks, so the 32-pixel U/V span covers masterPos
            // together with its U and V neighbours.
            boxes.add(new AxisAlignedBB(
                masterPos.func_177958_n() + moveX + min[0] / STATIONARY_DEPTH_PIXELS,
                masterPos.func_177956_o() + moveY + min[1] / STATIONARY_DEPTH_PIXELS,
                masterPos.func_177952_p() + moveZ + min[2] / STATIONARY_DEPTH_PIXELS,
                masterPos.func_177958_n() + moveX + max[0] / STATIONARY_DEPTH_PIXELS,
                masterPos.func_177956_o() + moveY + max[1] / STATIONARY_DEPTH_PIXELS,
                masterPos.func_177952_p() + moveZ + max[2] / STATIONARY_DEPTH_PIXELS));
        }
        return boxes;
    }

    /**
     * Keys every Direction and every CrusherPart, so each lookup made by getCrusherShape finds an
     * entry.
     */
    private static Map<Direction, Map<CrusherPart, VoxelShape>> buildStationaryShapes() {
        Map<Direction, Map<CrusherPart, VoxelShape>> shapes = new EnumMap<Direction, Map<CrusherPart, VoxelShape>>(Direction.class);
        for (Direction facing : Direction.values()) {
            Map<CrusherPart, VoxelShape> partShapes = new EnumMap<CrusherPart, VoxelShape>(CrusherPart.class);
            for (CrusherPart part : CrusherPart.values()) {
                // 所有部件都占满整个 1x1x1 方块。
                partShapes.put(part, orientBox(facing, 0.0D, 0.0D, 0.0D, 16.0D, 16.0D, 16.0D));
            }
            shapes.put(facing, partShapes);
        }
        return shapes;
    }

    /**
     * Maps a box given in U, V and depth pixels onto world x/y/z pixels for this facing;
     * Block.func_208617_a also takes pixel units.
     */
    private static VoxelShape orientBox(Direction facing, double u1, double v1, double d1,
            double u2, double v2, double d2) {
        double[] min = new double[3];
        double[] max = new double[3];
        setPlanarAxis(min, max, getUAxis(facing), u1, u2);
        setPlanarAxis(min, max, getVAxis(facing), v1, v2);
        setDepthAxis(min, max, facing.func_176734_d(), d1, d2);
        return Block.func_208617_a(min[0], min[1], min[2], max[0], max[1], max[2]);
    }

    /**
     * Places [low, high] on the axis of the direction unchanged when it points positive, or
     * mirrored about 16 when negative; for example, 2..5 on a negative axis becomes 11..14.
     */
    private static void setPlanarAxis(double[] min, double[] max, Direction direction, double low, double high) {
        int axis = axisIndex(direction);
        if (direction.func_176743_c() == Direction.AxisDirection.POSITIVE) {
            min[axis] = low;
            max[axis] = high;
        } else {
            min[axis] = STATIONARY_DEPTH_PIXELS - high;
            max[axis] = STATIONARY_DEPTH_PIXELS - low;
        }
    }

    /**
     * Receives the direction opposite FACING and mirrors when that direction points positive, so
     * depth 0 always lies on the face opposite FACING; for example, DOWN gives UP, and depth 5..8
     * becomes y 8..11, while UP gives DOWN and keeps y 5..8.
     */
    private static void setDepthAxis(double[] min, double[] max, Direction direction, double low, double high) {
        int axis = axisIndex(direction);
        if (direction.func_176743_c() == Direction.AxisDirection.POSITIVE) {
            min[axis] = STATIONARY_DEPTH_PIXELS - high;
            max[axis] = STATIONARY_DEPTH_PIXELS - low;
        } else {
            min[axis] = low;
            max[axis] = high;
        }
    }

    /**
     * Maps X, Y and Z to slots 0, 1 and 2 of the min/max arrays used by the axis setters.
     */
    private static int axisIndex(Direction direction) {
        switch (direction.func_176740_k()) {
        case X:
            return 0;
        case Y:
            return 1;
        case Z:
            return 2;
        default:
            return 0;
        }
    }

    @Override
    public ActionResultType func_225533_a_(BlockState state, World level, BlockPos pos,
            PlayerEntity player, Hand hand, BlockRayTraceResult hit) {
        // 主手持扳手右键 → 服务端向该玩家发送打开压碎机控制界面的包（伸出/缩回速度与伸出范围）。
        if (hand == Hand.MAIN_HAND && WrenchItem.hitWithWrench(player)) {
            // Any clicked part resolves to the origin, whose tile entity holds the speed and range
            // values sent to the screen.
            BlockPos masterPos = getMasterPos(pos, state);
            if (!level.field_72995_K) {
                TileEntity te = level.func_175625_s(masterPos);
                if (te instanceof CrusherTileEntity) {
                    CrusherTileEntity be = (CrusherTileEntity) te;
                    // The cast holds because this branch runs only on the server; the packet goes
                    // only to the clicking player.
                    ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(
                            () -> (ServerPlayerEntity) player),
                        new OpenCrusherControlScreenS2CPacket(masterPos,
                            be.getExtendBlocksPerTick(), be.getRetractBlocksPerTick(), be.getExtensionRange()));
                }
            }
            // Returns SUCCESS on the client and CONSUME on the server, so the click is handled on
            // both sides and not passed on.
            return ActionResultType.func_233537_a_(level.field_72995_K);
        }
        // Any other hand or held item passes, which lets normal item use go ahead.
        return ActionResultType.PASS;
    }

    @Override
    public void func_190948_a(ItemStack stack, @Nullable IBlockReader reader,
            List<ITextComponent> tooltip, ITooltipFlag flag) {
        ModUtil.addTooltip("crusher", tooltip);
    }

    @Override
    public void func_220069_a(BlockState state, World level, BlockPos pos, Block block,
            BlockPos fromPos, boolean isMoving) {
        // Only the server recomputes; every part forwards to the shared origin, so a signal that
        // reaches any cell updates the whole base.
        super.func_220069_a(state, level, pos, block, fromPos, isMoving);
        if (level.field_72995_K) return;
        refreshPowered(level, getMasterPos(pos, state));
    }

    /** 重新计算并写入 POWERED，同时同步到 origin 的 TileEntity。 */
    public static void refreshPowered(World level, BlockPos masterPos) {
        // If masterPos no longer holds a crusher, for example while the base is being torn down,
        // nothing is changed.
        BlockState masterState = level.func_180495_p(masterPos);
        if (!(masterState.func_177230_c() instanceof CrusherBlock)) return;
        boolean powered = hasSignalInBase(level, masterPos, masterState)
            || hasActiveAntlineInBase(level, masterPos, masterState);
        setPoweredInBase(level, masterPos, masterState, powered);
        TileEntity be = level.func_175625_s(masterPos);
        // The tile entity is updated even when no block state changed.
        if (be instanceof CrusherTileEntity) ((CrusherTileEntity) be).setPowered(powered);
    }

    /**
     * Writing only the cells whose POWERED differs matters: each flag-3 write notifies the
     * neighbouring parts, their neighborChanged calls refreshPowered again, and those nested calls
     * stop once every cell already matches.
     */
    private static void setPoweredInBase(World level, BlockPos masterPos,
            BlockState masterState, boolean powered) {
        Direction facing = masterState.func_177229_b(FACING);
        Direction u = getUAxis(facing);
        Direction v = getVAxis(facing);
        BlockPos[] positions = new BlockPos[] {
            masterPos, masterPos.func_177972_a(u), masterPos.func_177972_a(v),
            masterPos.func_177972_a(u).func_177972_a(v)
        };
        for (BlockPos pos : positions) {
            BlockState state = level.func_180495_p(pos);
            if (state.func_177230_c() instanceof CrusherBlock
                    && state.func_177229_b(POWERED).booleanValue() != powered) {
                level.func_180501_a(pos, state.func_206870_a(POWERED, powered), 3);
            }
        }
    }

    /** 基座 2x2 的任一格收到红石信号即供电。 */
    private static boolean hasSignalInBase(World level, BlockPos masterPos,
            BlockState masterState) {
        Direction facing = masterState.func_177229_b(FACING);
        Direction u = getUAxis(facing);
        Direction v = getVAxis(facing);
        return level.func_175640_z(masterPos)
            || level.func_175640_z(masterPos.func_177972_a(u))
            || level.func_175640_z(masterPos.func_177972_a(v))
            || level.func_175640_z(masterPos.func_177972_a(u).func_177972_a(v));
    }

    /** 基座 2x2 任一格旁边有激活的 antline，同样算作供电。 */
    private static boolean hasActiveAntlineInBase(World level, BlockPos masterPos,
            BlockState masterState) {
        Direction facing = masterState.func_177229_b(FACING);
        Direction u = getUAxis(facing);
        Direction v = getVAxis(facing);
        return PortalAntlineHelper.hasActiveAntlineAdjacent(level, masterPos)
            || PortalAntlineHelper.hasActiveAntlineAdjacent(level, masterPos.func_177972_a(u))
            || PortalAntlineHelper.hasActiveAntlineAdjacent(level, masterPos.func_177972_a(v))
            || PortalAntlineHelper.hasActiveAntlineAdjacent(level, masterPos.func_177972_a(u).func_177972_a(v));
    }

    @Override
    public void func_196243_a(BlockState state, World level, BlockPos pos,
            BlockState newState, boolean isMoving) {
        // Runs only when the block becomes a different block, so state-only writes such as POWERED
        // neither reset the cycle nor break the base.
        if (!state.func_203425_a(newState.func_177230_c())) {
            // 任一部件被替换为其它方块 → 重置所属基座的周期，并拆除同一基座的其它部件。
            BlockPos masterPos = getMasterPos(pos, state);
            // The cycle is reset on both sides before the server removes the remaining parts.
            TileEntity be = level.func_175625_s(masterPos);
            if (be instanceof CrusherTileEntity) {
                ((CrusherTileEntity) be).resetCycle();
            }
            if (!level.field_72995_K) removeBase(level, masterPos, state, pos);
        }
        super.func_196243_a(state, level, pos, newState, isMoving);
    }

    private static void removeBase(World level, BlockPos masterPos, BlockState state,
            BlockPos removedPos) {
        // Uses the facing from the removed part's old state, because the origin may already be
        // gone.
        Direction facing = state.func_177229_b(FACING);
        Direction u = getUAxis(facing);
        Direction v = getVAxis(facing);
        BlockPos[] positions = new BlockPos[] {
            masterPos, masterPos.func_177972_a(u), masterPos.func_177972_a(v),
            masterPos.func_177972_a(u).func_177972_a(v)
        };
        // Each removal runs onRemove again for that part; cells already replaced fail the
        // instanceof check, so the chain ends once the other parts are gone, and the removedPos
        // check leaves the replacing block alone.
        for (BlockPos pos : positions) {
            BlockState other = level.func_180495_p(pos);
            if (other.func_177230_c() instanceof CrusherBlock && !pos.equals(removedPos)) {
                level.func_217377_a(pos, false);
            }
        }
    }

    /** 由部件任意位置换算回 origin 部件的世界坐标（2x2 基座锚定）。 */
    public static BlockPos getMasterPos(BlockPos pos, BlockState state) {
        Direction facing = state.func_177229_b(FACING);
        Direction u = getUAxis(facing);
        Direction v = getVAxis(facing);
        CrusherPart part = state.func_177229_b(PART);
        // Steps back against U and V by the part's offsets; for example, facing NORTH (U east, V
        // up), a UV part at (5, 10, 7) gives (4, 9, 7).
        return pos.func_177967_a(u.func_176734_d(), part.getUOffset())
            .func_177967_a(v.func_176734_d(), part.getVOffset());
    }

    // 与 FACING 垂直的一对平面轴 U/V。
    public static Direction getUAxis(Direction facing) {
        // A facing on the X axis takes U south, any other facing takes U east; both are positive
        // directions and are never parallel to the facing.
        return facing.func_176740_k() == Direction.Axis.X ? Direction.SOUTH : Direction.EAST;
    }

    public static Direction getVAxis(Direction facing) {
        // Only a vertical facing takes V south, otherwise V is up; with getUAxis this gives
        // UP/DOWN: east/south, NORTH/SOUTH: east/up, EAST/WEST: south/up.
        return facing.func_176740_k() == Direction.Axis.Y ? Direction.SOUTH : Direction.UP;
    }

    // ITileEntityProvider
    @Nullable
    public TileEntity func_196283_a_(IBlockReader world) {
        // Returns a tile entity with no check on the state; the two overrides below limit tile
        // entities to the ORIGIN part.
        return new CrusherTileEntity();
    }

    @Override
    public boolean hasTileEntity(BlockState state) {
        // 只有 origin 部件持有 TileEntity（2x2 基座共享同一份状态）。
        return state.func_177229_b(PART) == CrusherPart.ORIGIN;
    }

    @Nullable
    @Override
    public TileEntity createTileEntity(BlockState state, IBlockReader level) {
        // Other parts get null, in line with hasTileEntity, so they reach the shared state only
        // through getMasterPos.
        return state.func_177229_b(PART) == CrusherPart.ORIGIN ? new CrusherTileEntity() : null;
    }

    @Override
    protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder) {
        // All three properties must be registered here for the constructor's default state and the
        // property writes elsewhere to work.
        builder.func_206894_a(FACING, PART, POWERED);
    }
}
