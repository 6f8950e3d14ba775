/*
 * Decides whether a portal may sit on plywood-family blocks whose faces carry painted decal
 * elements, and builds the shape that rules out a given portal placement. The surface checks read
 * the block's DecalTileEntity. A painted element defers to the painted block state's
 * portalability, while an unpainted one counts only for certain plywood blocks. Plywood tiles
 * split each face into four quadrant elements that are judged separately. getCollision applies
 * these checks to every block in a thin slab behind the portal, turning unportalable blocks or
 * quadrants into unsupported volume, and adds the solid, fluid and gel shapes in front of the
 * portal as blocking volume; both volumes are snapped to sixteenths and clipped to their boxes
 * before being merged.
 */
package org.caldavo.apertureprops.util;

import net.minecraft.block.BlockState;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.Direction;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.shapes.IBooleanFunction;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.math.shapes.VoxelShapes;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;
import net.portalmod.common.blocks.PortalableBlock;
import net.portalmod.common.sorted.gel.AbstractGelBlock;
import net.portalmod.core.init.BlockTagInit;
import net.portalmod.core.math.AABBUtil;
import net.portalmod.core.math.Mat4;
import net.portalmod.core.math.Vec3;

import org.caldavo.apertureprops.block.PlywoodPanelBlock;
import org.caldavo.apertureprops.block.PlywoodStairsBlock;
import org.caldavo.apertureprops.block.PlywoodTilesBlock;
import org.caldavo.apertureprops.block.PlywoodTilesSlabBlock;
import org.caldavo.apertureprops.block.PlywoodTilesStairsBlock;
import org.caldavo.apertureprops.block.VerticalPlywoodSlabBlock;
import org.caldavo.apertureprops.block.VerticalPlywoodTilesSlabBlock;
import org.caldavo.apertureprops.registry.ModBlocks;
import org.caldavo.apertureprops.tile.DecalTileEntity;

public class PaintedDrywallPortalSupport {

    /**
     * Whole-face check with no hit location: for tiles blocks every quadrant of the face must
     * pass, and otherwise the decal element painted on that face decides. A block without a
     * DecalTileEntity never qualifies here, so a block's own portalability has to come from the
     * overload that also takes the state.
     */
    public static boolean isPortalableSurface(World world, BlockPos pos, Direction face) {
        BlockState state = world.func_180495_p(pos);
        if (isPlywoodTilesLike(state)) {
            return isPlywoodTilesFacePortalable(world, pos, face);
        }
        TileEntity te = world.func_175625_s(pos);
        if (!(te instanceof DecalTileEntity)) {
            return false;
        }
        BlockState painted = ((DecalTileEntity) te).getElement(element(state, face));
        if (painted == null) {
            // Unpainted plywood surfaces are portalable by themselves
            return state.func_203425_a(ModBlocks.PLYWOOD.get()) || state.func_177230_c() instanceof PlywoodStairsBlock || state.func_177230_c() instanceof VerticalPlywoodSlabBlock;
        }
        return PortalableBlock.isPortalable(painted, face, world);
    }

    /**
     * Passes when the block state itself is portalable on that face or its decal paint qualifies;
     * the state test runs first, so ordinary portalable blocks never need a tile entity.
     */
    public static boolean isPortalableSurface(World world, BlockPos pos, BlockState state, Direction face) {
        return PortalableBlock.isPortalable(state, face, world)
                || isPortalableSurface(world, pos, face);
    }

    /**
     * Location-aware variant: tiles stairs and plain tiles resolve the single element under the
     * hit point, so one painted quadrant only rejects hits inside it. Tiles stairs are tested
     * before isPlywoodTilesLike, which also matches them, because they need their own hit mapping;
     * plywood stairs use the whole-face check.
     */
    public static boolean isPortalableAt(World world, BlockPos pos, Vector3d location, Direction face) {
        BlockState state = world.func_180495_p(pos);
        if (state.func_177230_c() instanceof PlywoodTilesStairsBlock) {
            return isPlywoodTilesElementPortalable(world, pos,
                    PlywoodTilesStairsBlock.elementForHit(state, pos, location, face), face);
        }
        if (state.func_177230_c() instanceof PlywoodStairsBlock) {
            return isPortalableSurface(world, pos, face);
        }
        if (isPlywoodTilesLike(state)) {
            return isPlywoodTilesElementPortalable(world, pos,
                    PlywoodTilesBlock.elementForHit(pos, location, face), face);
        }
        return isPortalableSurface(world, pos, face);
    }

    /** Position of the block just behind the hit surface. */
    public static BlockPos hitSurfacePos(Vec3 position, Direction face) {
        // Stepping 0.001 against the face before converting keeps a hit that lies exactly on a
        // block boundary inside the block that owns the surface; for example, a hit at x = 5.0 on
        // an EAST face becomes 4.999 and lands in block x = 4.
        return position.clone().add(new Vec3(face.func_176734_d()).mul(0.001)).toBlockPos();
    }

    /**
     * Builds the shape that prevents a portal from being placed: areas lacking portalable
     * support behind the portal plus areas blocked in front of it.
     */
    public static VoxelShape getCollision(World world, Direction face, Vec3 position, Mat4 portalToWorld, boolean includeNudgeArea) {
        // Portal-local box, 1 wide, 2 tall and one sixteenth deep from the portal plane outward,
        // padded by 0.002 on every side.
        AxisAlignedBB portalBox = new AxisAlignedBB(-0.5, -1, 0, 0.5, 1, 0.0625).func_186664_h(0.002);
        if (includeNudgeArea) {
            // The nudge area widens the box by 2 in both directions on local x and y, giving x
            // from -2.502 to 2.502 and y from -3.002 to 3.002, so blocks around the portal are
            // also included; z is untouched.
            portalBox = portalBox.func_72321_a(-2, -2, 0).func_72321_a(2, 2, 0);
        }
        // The support box is the same footprint moved one sixteenth back, spanning z from -0.0645
        // to 0.002, so it lies in the surface behind the portal plane; both boxes are then carried
        // into world space by the matrix and the position.
        AxisAlignedBB supportBox = portalBox.func_72317_d(0, 0, -0.0625);
        supportBox = AABBUtil.transform(supportBox, portalToWorld).func_191194_a(position.to3d());
        portalBox = AABBUtil.transform(portalBox, portalToWorld).func_191194_a(position.to3d());

        VoxelShape unsupportedShape = VoxelShapes.func_197880_a();
        VoxelShape blockingShape = VoxelShapes.func_197880_a();

        // Support pass: every block touching the support box adds the volume it leaves
        // unsupported.
        for (BlockPos pos : AABBUtil.getBlocksWithin(supportBox)) {
            BlockState state = world.func_180495_p(pos);
            BlockPos behindPos = pos.func_177972_a(face.func_176734_d());
            BlockState behindState = world.func_180495_p(behindPos);

            VoxelShape collision = state.func_196954_c(world, pos).func_197751_a(pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p());
            VoxelShape fullBlock = VoxelShapes.func_197868_b().func_197751_a(pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p());
            // Empty part of this block's cell, that is, the full cube minus its collision shape; a
            // full solid block gives an empty shape here.
            VoxelShape missingSupport = VoxelShapes.func_197878_a(fullBlock, collision, IBooleanFunction.field_223234_e_);

            VoxelShape supportContribution;
            if (isPlywoodTilesLike(state)) {
                supportContribution = plywoodTilesUnsupportedShape(world, pos, face, missingSupport);
            } else {
                boolean portalable = isPortalableSurface(world, pos, state, face);
                // Blocks in the inheriting tag also count as support when the block one further
                // step against the face is portalable.
                boolean inheritsPortalability = state.func_235714_a_(BlockTagInit.PORTAL_INHERITING);
                boolean inheritedPortalable = isPortalableSurface(world, behindPos, behindState, face);
                boolean supportsPortal = portalable || (inheritsPortalability && inheritedPortalable);
                // A supporting block contributes only its empty space and a non-supporting block
                // its whole cell, so a portalable block with a partial collision shape still
                // leaves its gaps unsupported.
                supportContribution = supportsPortal ? missingSupport : fullBlock;
            }

            unsupportedShape = VoxelShapes.func_197878_a(unsupportedShape, supportContribution,
                    IBooleanFunction.field_223244_o_);
        }

        // Blocking pass over the collision shapes of blocks overlapping the portal box itself.
        for (BlockPos pos : AABBUtil.getBlocksWithin(portalBox)) {
            BlockState state = world.func_180495_p(pos);
            boolean nonBlocking = state.func_235714_a_(BlockTagInit.PORTAL_NONBLOCKING);

            VoxelShape shape = state.func_196954_c(world, pos).func_197751_a(pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p());

            // The fluid volume is ORed in, so a fluid-filled cell blocks even when its block has
            // no collision shape.
            if (!state.func_204520_s().func_206888_e()) {
                VoxelShape fluidShape = state.func_204520_s().func_215676_d(world, pos)
                        .func_197751_a(pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p());
                shape = VoxelShapes.func_197878_a(shape, fluidShape, IBooleanFunction.field_223244_o_);
            }

            // Gel only blocks when it covers the face the portal is placed on
            if (state.func_177230_c() instanceof AbstractGelBlock) {
                Direction gelFace = face.func_176734_d();
                if (state.func_177229_b(AbstractGelBlock.STATES.get(gelFace))) {
                    shape = AbstractGelBlock.SHAPES.get(gelFace).getShape().func_197751_a(pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p());
                } else {
                    shape = VoxelShapes.func_197880_a();
                }
            }

            // The nonblocking tag is checked last, so it also suppresses the fluid and gel shapes
            // computed above.
            if (!nonBlocking) {
                blockingShape = VoxelShapes.func_197878_a(blockingShape, shape, IBooleanFunction.field_223244_o_);
            }
        }

        // Snapping happens before clipping, so the 0.002 padding of the boxes is not rounded away;
        // a box edge at 0.53 becomes round(8.48)/16 = 0.5.
        blockingShape = AABBUtil.forEachBox(blockingShape, PaintedDrywallPortalSupport::roundToTexels);
        unsupportedShape = AABBUtil.forEachBox(unsupportedShape, PaintedDrywallPortalSupport::roundToTexels);

        // Each volume is limited to its own box, because the blocks iterated above can extend
        // beyond it.
        unsupportedShape = VoxelShapes.func_197878_a(unsupportedShape, VoxelShapes.func_197881_a(supportBox),
                IBooleanFunction.field_223238_i_);
        blockingShape = VoxelShapes.func_197878_a(blockingShape, VoxelShapes.func_197881_a(portalBox),
                IBooleanFunction.field_223238_i_);

        // Union of both clipped volumes, empty only when neither has any volume.
        return VoxelShapes.func_197872_a(unsupportedShape, blockingShape);
    }

    /** Decal element index painted on the given face of the block. */
    private static int element(BlockState state, Direction face) {
        // Stairs and panels map faces through their own block classes; every other block uses a
        // fixed index from 1 to 6 by face, so an EAST face reads element 4.
        if (state.func_177230_c() instanceof PlywoodStairsBlock) {
            return PlywoodStairsBlock.elementForFace(state, face);
        }
        if (state.func_177230_c() instanceof PlywoodPanelBlock) {
            return PlywoodPanelBlock.elementForWorldFace(state, face);
        }
        switch (face) {
        case NORTH:
            return 1;
        case SOUTH:
            return 2;
        case WEST:
            return 3;
        case EAST:
            return 4;
        case DOWN:
            return 5;
        case UP:
            return 6;
        default:
            return 1;
        }
    }

    /**
     * Tiles-like blocks keep four elements per face, one per quadrant, instead of one per face.
     */
    private static boolean isPlywoodTilesLike(BlockState state) {
        return state.func_177230_c() instanceof PlywoodTilesBlock
                || state.func_177230_c() instanceof PlywoodTilesSlabBlock
                || state.func_177230_c() instanceof VerticalPlywoodTilesSlabBlock
                || state.func_177230_c() instanceof PlywoodTilesStairsBlock;
    }

    /**
     * All four quadrants must pass, so painting any single quadrant with an unportalable block
     * rejects the whole face.
     */
    private static boolean isPlywoodTilesFacePortalable(World world, BlockPos pos, Direction face) {
        return isPlywoodTilesElementPortalable(world, pos, PlywoodTilesBlock.elementForQuadrant(face, true, true), face) &&
               isPlywoodTilesElementPortalable(world, pos, PlywoodTilesBlock.elementForQuadrant(face, false, true), face) &&
               isPlywoodTilesElementPortalable(world, pos, PlywoodTilesBlock.elementForQuadrant(face, true, false), face) &&
               isPlywoodTilesElementPortalable(world, pos, PlywoodTilesBlock.elementForQuadrant(face, false, false), face);
    }

    /**
     * Unpainted quadrants count as portalable without checking the block type, while a missing
     * DecalTileEntity rejects.
     */
    private static boolean isPlywoodTilesElementPortalable(
            World world, BlockPos pos, int element, Direction face) {
        TileEntity te = world.func_175625_s(pos);
        if (!(te instanceof DecalTileEntity)) {
            return false;
        }
        BlockState painted = ((DecalTileEntity) te).getElement(element);
        return painted == null || PortalableBlock.isPortalable(painted, face, world);
    }

    /**
     * Starts empty and ORs in one contribution per quadrant; the order of the four calls does not
     * change the union.
     */
    private static VoxelShape plywoodTilesUnsupportedShape(
            World world, BlockPos pos, Direction face, VoxelShape missingSupport) {
        VoxelShape shape = VoxelShapes.func_197880_a();
        shape = addPlywoodTilesQuadrantSupport(world, pos, face, true, true, shape, missingSupport);
        shape = addPlywoodTilesQuadrantSupport(world, pos, face, false, true, shape, missingSupport);
        shape = addPlywoodTilesQuadrantSupport(world, pos, face, true, false, shape, missingSupport);
        return addPlywoodTilesQuadrantSupport(world, pos, face, false, false, shape, missingSupport);
    }

    /**
     * A portalable quadrant adds only the block's empty space, while an unportalable one adds its
     * whole quarter of the cell, so only that quarter of the portal's support is lost.
     */
    private static VoxelShape addPlywoodTilesQuadrantSupport(World world, BlockPos pos, Direction face,
            boolean left, boolean top, VoxelShape shape, VoxelShape missingSupport) {
        if (isPlywoodTilesElementPortalable(world, pos,
                PlywoodTilesBlock.elementForQuadrant(face, left, top), face)) {
            return VoxelShapes.func_197878_a(shape, missingSupport, IBooleanFunction.field_223244_o_);
        }
        return VoxelShapes.func_197878_a(shape, quadrantShape(pos, face, left, top),
                IBooleanFunction.field_223244_o_);
    }

    /**
     * Quarter of the cell spanning its full depth along the face axis and half of each other axis.
     * On wall faces, left is the viewer's left when looking at the face and top is the upper half;
     * for example, NORTH with left and top gives x 0.5 to 1, y 0.5 to 1 and z 0 to 1.
     */
    private static VoxelShape quadrantShape(BlockPos pos, Direction face, boolean left, boolean top) {
        double minX = 0, minY = 0, minZ = 0, maxX = 1, maxY = 1, maxZ = 1;
        switch (face) {
        case NORTH:
            minX = left ? 0.5 : 0;
            maxX = left ? 1 : 0.5;
            minY = top ? 0.5 : 0;
            maxY = top ? 1 : 0.5;
            break;
        case SOUTH:
            minX = left ? 0 : 0.5;
            maxX = left ? 0.5 : 1;
            minY = top ? 0.5 : 0;
            maxY = top ? 1 : 0.5;
            break;
        case WEST:
            minZ = left ? 0 : 0.5;
            maxZ = left ? 0.5 : 1;
            minY = top ? 0.5 : 0;
            maxY = top ? 1 : 0.5;
            break;
        case EAST:
            minZ = left ? 0.5 : 0;
            maxZ = left ? 1 : 0.5;
            minY = top ? 0.5 : 0;
            maxY = top ? 1 : 0.5;
            break;
        case DOWN:
            minX = left ? 0.5 : 0;
            maxX = left ? 1 : 0.5;
            minZ = top ? 0 : 0.5;
            maxZ = top ? 0.5 : 1;
            break;
        case UP:
            minX = left ? 0.5 : 0;
            maxX = left ? 1 : 0.5;
            minZ = top ? 0.5 : 0;
            maxZ = top ? 1 : 0.5;
            break;
        default:
            break;
        }
        return VoxelShapes.func_197881_a(new AxisAlignedBB(
                pos.func_177958_n() + minX, pos.func_177956_o() + minY, pos.func_177952_p() + minZ,
                pos.func_177958_n() + maxX, pos.func_177956_o() + maxY, pos.func_177952_p() + maxZ));
    }

    /** Snaps box bounds to the 1/16 block pixel grid. */
    private static AxisAlignedBB roundToTexels(AxisAlignedBB box) {
        // Each bound is scaled to sixteenths, rounded to the nearest whole number and scaled back,
        // so a bound of 0.97 becomes round(15.52)/16 = 1.0.
        return new AxisAlignedBB(
                Math.round(box.field_72340_a * 16) / 16.0,
                Math.round(box.field_72338_b * 16) / 16.0,
                Math.round(box.field_72339_c * 16) / 16.0,
                Math.round(box.field_72336_d * 16) / 16.0,
                Math.round(box.field_72337_e * 16) / 16.0,
                Math.round(box.field_72334_f * 16) / 16.0);
    }
}
