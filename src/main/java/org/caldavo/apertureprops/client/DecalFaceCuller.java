/*
 * Decides which sides of a painted plywood block can be skipped because an identical painted
 * neighbour backs them. hiddenFaces checks all six neighbours, and for each one that is also in
 * the eight-block plywood set it calls shouldCullSharedFace. That method compares the two boundary
 * coverages, the block states and the full paint data of both DecalTileEntity instances, then
 * checks each quadrant of the shared face. A side is hidden only when every check agrees, and
 * DecalBakedModel reads the result through getModelData.
 */
package org.caldavo.apertureprops.client;

import java.util.Objects;

import org.caldavo.apertureprops.block.AdvancedFrameBlock;
import org.caldavo.apertureprops.registry.ModBlocks;
import org.caldavo.apertureprops.tile.DecalTileEntity;

public final class DecalFaceCuller {
    private DecalFaceCuller() {}

    public static java.util.EnumSet<net.minecraft.util.Direction> hiddenFaces(
            net.minecraft.world.IBlockReader world,
            net.minecraft.util.math.BlockPos pos,
            net.minecraft.block.BlockState state) {
        net.minecraft.block.Block block = state.func_177230_c();
        // Blocks outside the plywood set get an empty set, so nothing is culled for them.
        if (block != ModBlocks.PLYWOOD.get()
                && block != ModBlocks.PLYWOOD_TILES.get()
                && block != ModBlocks.PLYWOOD_STAIRS.get()
                && block != ModBlocks.PLYWOOD_SLAB.get()
                && block != ModBlocks.VERTICAL_PLYWOOD_SLAB.get()
                && block != ModBlocks.PLYWOOD_TILES_SLAB.get()
                && block != ModBlocks.VERTICAL_PLYWOOD_TILES_SLAB.get()
                && block != ModBlocks.PLYWOOD_TILES_STAIRS.get()) {
            return java.util.EnumSet.noneOf(net.minecraft.util.Direction.class);
        }

        java.util.EnumSet<net.minecraft.util.Direction> hidden =
                java.util.EnumSet.noneOf(net.minecraft.util.Direction.class);
        for (net.minecraft.util.Direction side : net.minecraft.util.Direction.values()) {
            net.minecraft.block.BlockState neighborState =
                    world.func_180495_p(pos.func_177972_a(side));
            net.minecraft.block.Block neighborBlock = neighborState.func_177230_c();
            // Only a neighbour from the same eight-block set can hide a side; any other neighbour
            // leaves it visible here.
            if (neighborBlock == ModBlocks.PLYWOOD.get()
                    || neighborBlock == ModBlocks.PLYWOOD_TILES.get()
                    || neighborBlock == ModBlocks.PLYWOOD_STAIRS.get()
                    || neighborBlock == ModBlocks.PLYWOOD_SLAB.get()
                    || neighborBlock == ModBlocks.VERTICAL_PLYWOOD_SLAB.get()
                    || neighborBlock == ModBlocks.PLYWOOD_TILES_SLAB.get()
                    || neighborBlock == ModBlocks.VERTICAL_PLYWOOD_TILES_SLAB.get()
                    || neighborBlock == ModBlocks.PLYWOOD_TILES_STAIRS.get()) {
                if (shouldCullSharedFace(world, pos, state, side, neighborState)) {
                    hidden.add(side);
                }
            }
        }
        return hidden;
    }

    static boolean shouldCullSharedFace(net.minecraft.world.IBlockReader world,
                                        net.minecraft.util.math.BlockPos pos,
                                        net.minecraft.block.BlockState state,
                                        net.minecraft.util.Direction side,
                                        net.minecraft.block.BlockState neighborState) {
        net.minecraft.util.math.BlockPos neighborPos = pos.func_177972_a(side);
        int ourCoverage = boundaryCoverage(state, side);
        // The neighbour's coverage is taken on the opposite side, which is the face it presents to
        // this block.
        int theirCoverage = boundaryCoverage(neighborState, side.func_176734_d());
        // Checked before any tile lookup, so stairs (NO_FACE) return early; the quadrant loop below
        // checks, in the neighbour's mirrored frame, that the face is fully backed.
        if (ourCoverage == DecalCullCoverage.NO_FACE || theirCoverage == DecalCullCoverage.NO_FACE) return false;

        // Either tile may be missing; the helpers below then treat it as having no elements,
        // variant 0 and no secondary flags.
        DecalTileEntity ownDecal = decalAt(world, pos);
        DecalTileEntity neighborDecal = decalAt(world, neighborPos);
        // The states must be equal, and every element key in either tile must show the same
        // texture. So two unpainted identical blocks pass, while a painted block next to a bare
        // one does not.
        if (!Objects.equals(state, neighborState)
                || !samePaintConfiguration(elements(ownDecal), variants(ownDecal),
                secondaryElements(ownDecal), elements(neighborDecal), variants(neighborDecal),
                secondaryElements(neighborDecal))) {
            return false;
        }

        // Each covered quadrant must show the same texture on both sides; the
        // quadrant is mirrored into the neighbour's view of the shared face.
        for (boolean left : new boolean[] {true, false}) {
            for (boolean top : new boolean[] {true, false}) {
                if (!DecalCullCoverage.includes(ourCoverage, left, top)) continue;
                // The quadrant is mirrored because the neighbour sees the shared face from the
                // other side. Left flips unless the axis passes func_200128_b, and top flips only
                // when it does.
                boolean sameLeft = side.func_176740_k().func_200128_b() ? left : !left;
                boolean sameTop = side.func_176740_k().func_200128_b() ? !top : top;
                // Any quadrant this block shows that the neighbour does not cover keeps the face
                // visible.
                if (!DecalCullCoverage.includes(theirCoverage, sameLeft, sameTop)) return false;
                // Each side's element key for the quadrant is looked up against its own side of
                // the shared face.
                int ourElement = elementForQuadrant(state, side, left, top);
                int neighborElement = elementForQuadrant(neighborState, side.func_176734_d(), sameLeft, sameTop);
                if (!sameDisplayedTexture(element(ownDecal, ourElement), variant(ownDecal, ourElement),
                        secondary(ownDecal, ourElement), element(neighborDecal, neighborElement),
                        variant(neighborDecal, neighborElement), secondary(neighborDecal, neighborElement))) {
                    return false;
                }
            }
        }
        // Worked case: two equal full-face blocks with no tiles give coverage 15 on both sides,
        // empty paint maps and null elements in all four quadrants, so the face is culled.
        return true;
    }

    private static int boundaryCoverage(net.minecraft.block.BlockState state, net.minecraft.util.Direction side) {
        net.minecraft.block.Block block = state.func_177230_c();
        // Stairs give NO_FACE for every side, slabs defer to DecalCullCoverage, and any other
        // block counts as a full face.
        if (block instanceof org.caldavo.apertureprops.block.PlywoodStairsBlock
                || block instanceof org.caldavo.apertureprops.block.PlywoodTilesStairsBlock) return DecalCullCoverage.NO_FACE;
        if (block instanceof org.caldavo.apertureprops.block.PlywoodSlabBlock
                || block instanceof org.caldavo.apertureprops.block.PlywoodTilesSlabBlock) {
            net.minecraft.state.properties.SlabType type =
                    state.func_177229_b(net.minecraft.block.SlabBlock.field_196505_a);
            return DecalCullCoverage.slabBoundaryCoverage(type, side);
        }
        if (block instanceof org.caldavo.apertureprops.block.VerticalPlywoodSlabBlock
                || block instanceof org.caldavo.apertureprops.block.VerticalPlywoodTilesSlabBlock) {
            return DecalCullCoverage.verticalSlabBoundaryCoverage(
                    state.func_177229_b(org.caldavo.apertureprops.block.VerticalSlabBlock.FACING),
                    state.func_177229_b(org.caldavo.apertureprops.block.VerticalSlabBlock.TYPE), side);
        }
        return DecalCullCoverage.FULL_FACE;
    }

    private static int elementForQuadrant(net.minecraft.block.BlockState state,
                                          net.minecraft.util.Direction side,
                                          boolean left, boolean top) {
        net.minecraft.block.Block block = state.func_177230_c();
        // Tile-patterned blocks pick an element per quadrant. The rest use one element per face,
        // chosen by DrywallBlock from the face after modelFace's remapping.
        if (block instanceof org.caldavo.apertureprops.block.PlywoodTilesBlock
                || block instanceof org.caldavo.apertureprops.block.PlywoodTilesSlabBlock
                || block instanceof org.caldavo.apertureprops.block.VerticalPlywoodTilesSlabBlock
                || block instanceof org.caldavo.apertureprops.block.PlywoodTilesStairsBlock) {
            return org.caldavo.apertureprops.block.PlywoodTilesBlock.elementForQuadrant(side, left, top);
        }
        return org.caldavo.apertureprops.block.DrywallBlock.elementForFace(modelFace(state, side));
    }

    private static net.minecraft.util.Direction modelFace(net.minecraft.block.BlockState state,
                                                          net.minecraft.util.Direction side) {
        net.minecraft.block.Block block = state.func_177230_c();
        if (block instanceof org.caldavo.apertureprops.block.PlywoodStairsBlock) {
            return faceForPlywoodStairs(state, side);
        }
        // Only PlywoodPanelBlock sides that pass func_176740_k().func_176722_c() are remapped, and
        // only for the four corner cut states; every other case uses the side as given.
        if (!(block instanceof org.caldavo.apertureprops.block.PlywoodPanelBlock) || !side.func_176740_k().func_176722_c()) {
            return side;
        }
        AdvancedFrameBlock.FrameState cut = state.func_177229_b(
                org.caldavo.apertureprops.block.PlywoodPanelBlock.STATE);
        if (cut != AdvancedFrameBlock.FrameState.TOP_LEFT
                && cut != AdvancedFrameBlock.FrameState.TOP_RIGHT
                && cut != AdvancedFrameBlock.FrameState.BOTTOM_LEFT
                && cut != AdvancedFrameBlock.FrameState.BOTTOM_RIGHT) return side;
        net.minecraft.util.Direction facing =
                state.func_177229_b(org.caldavo.apertureprops.block.PlywoodPanelBlock.FACING);
        // The side is rotated by the panel's facing: NORTH keeps it, SOUTH takes its opposite,
        // WEST uses func_176746_e and EAST uses func_176735_f.
        switch (facing) {
            case NORTH: return side;
            case SOUTH: return side.func_176734_d();
            case WEST:  return side.func_176746_e();
            case EAST:  return side.func_176735_f();
            default:    return side;
        }
    }

    private static net.minecraft.util.Direction faceForPlywoodStairs(net.minecraft.block.BlockState state,
                                                                     net.minecraft.util.Direction side) {
        // Searches Direction.values() in order for the first face whose DrywallBlock element
        // equals the stairs element, and falls back to side when none matches.
        int element = org.caldavo.apertureprops.block.PlywoodStairsBlock.elementForFace(state, side);
        for (net.minecraft.util.Direction dir : net.minecraft.util.Direction.values()) {
            if (org.caldavo.apertureprops.block.DrywallBlock.elementForFace(dir) == element) return dir;
        }
        return side;
    }

    /**
     * Returns null rather than failing when the position holds no DecalTileEntity; each helper
     * below accepts that null.
     */
    private static DecalTileEntity decalAt(net.minecraft.world.IBlockReader world,
                                           net.minecraft.util.math.BlockPos pos) {
        net.minecraft.tileentity.TileEntity te = world.func_175625_s(pos);
        return te instanceof DecalTileEntity ? (DecalTileEntity) te : null;
    }

    private static net.minecraft.block.BlockState element(DecalTileEntity decal, int element) {
        return decal != null ? decal.getElement(element) : null;
    }

    private static int variant(DecalTileEntity decal, int element) {
        return decal != null ? decal.getFaceVariant(element) : 0;
    }

    private static boolean secondary(DecalTileEntity decal, int element) {
        return decal != null && decal.isSecondary(element);
    }

    private static java.util.Map<Integer, net.minecraft.block.BlockState> elements(DecalTileEntity decal) {
        return decal != null ? decal.getElements() : java.util.Collections.emptyMap();
    }

    private static java.util.Map<Integer, Integer> variants(DecalTileEntity decal) {
        return decal != null ? decal.getFaceVariants() : java.util.Collections.emptyMap();
    }

    private static java.util.Set<Integer> secondaryElements(DecalTileEntity decal) {
        return decal != null ? decal.getSecondaryElements() : java.util.Collections.emptySet();
    }

    static boolean samePaintConfiguration(java.util.Map<Integer, ?> ownElements,
                                          java.util.Map<Integer, Integer> ownVariants,
                                          java.util.Set<Integer> ownSecondary,
                                          java.util.Map<Integer, ?> otherElements,
                                          java.util.Map<Integer, Integer> otherVariants,
                                          java.util.Set<Integer> otherSecondary) {
        // Taking the union of keys means an element set on only one side is compared against null
        // and fails. A missing variant counts as 0 and a missing secondary flag as false.
        java.util.Set<Integer> all = new java.util.HashSet<>(ownElements.keySet());
        all.addAll(otherElements.keySet());
        for (int element : all) {
            if (!sameDisplayedTexture(ownElements.get(element), ownVariants.getOrDefault(element, 0),
                    ownSecondary.contains(element), otherElements.get(element),
                    otherVariants.getOrDefault(element, 0), otherSecondary.contains(element))) {
                return false;
            }
        }
        return true;
    }

    static boolean sameDisplayedTexture(Object ownState, int ownVariant, boolean ownSecondary,
                                        Object otherState, int otherVariant, boolean otherSecondary) {
        // Different states never match. When both states are null, the variant and secondary flags
        // are ignored, so leftover values on an unpainted element do not block culling. Example:
        // (null, 1, true) and (null, 0, false) match.
        if (!Objects.equals(ownState, otherState)) return false;
        return ownState == null || ownVariant == otherVariant && ownSecondary == otherSecondary;
    }
}
