package org.caldavo.apertureprops.framed.data;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.function.Function;

import net.minecraft.block.BlockState;
import net.minecraft.util.math.shapes.VoxelShape;

import org.caldavo.apertureprops.framed.block.FramedElevatedSlopePanelBlock;
import org.caldavo.apertureprops.framed.block.FramedElevatedSlopeSlabBlock;
import org.caldavo.apertureprops.framed.block.FramedSlopeBlock;
import org.caldavo.apertureprops.framed.block.FramedSlopePanelBlock;
import org.caldavo.apertureprops.framed.block.FramedSlopeSlabBlock;

/**
 * One constant per framed block. Each knows how to build the per-state shapes of its block; the
 * block's FramedBlock constructor asks for them once.
 */
public enum BlockType {
	FRAMED_SLOPE(FramedSlopeBlock::generateShapes),
	FRAMED_SLOPE_SLAB(FramedSlopeSlabBlock::generateShapes),
	FRAMED_ELEVATED_SLOPE_SLAB(FramedElevatedSlopeSlabBlock::generateShapes),
	FRAMED_SLOPE_PANEL(FramedSlopePanelBlock::generateShapes),
	FRAMED_ELEVATED_SLOPE_PANEL(FramedElevatedSlopePanelBlock::generateShapes);
	
	// Method references, so no block class is loaded before a block is actually built.
	private final Function<ImmutableList<BlockState>, ImmutableMap<BlockState, VoxelShape>> shapeGenerator;
	
	BlockType(Function<ImmutableList<BlockState>, ImmutableMap<BlockState, VoxelShape>> shapeGenerator) {
		this.shapeGenerator = shapeGenerator;
	}
	
	public ImmutableMap<BlockState, VoxelShape> generateShapes(ImmutableList<BlockState> states) {
		return shapeGenerator.apply(states);
	}
}
