/*
 * Beam block oriented along an axis, with an END flag that marks end pieces. Placement lines the
 * axis up with the clicked face. While sneaking, it copies the kind of beam found next to the
 * target along that axis and marks the result as an end piece. On the client, faces shared with an
 * adjacent block of the same kind are hidden.
 */
package org.caldavo.apertureprops.block;

import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.RotatedPillarBlock;
import net.minecraft.item.BlockItemUseContext;
import net.minecraft.state.BooleanProperty;
import net.minecraft.state.StateContainer;
import net.minecraft.util.Direction;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.math.shapes.VoxelShapes;
import net.minecraft.world.World;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

public class BeamBlock extends RotatedPillarBlock {
    /**
     * Marks an end piece. Only placement while sneaking sets it to true.
     */
    public static final BooleanProperty END = BooleanProperty.func_177716_a("end");
    protected static final VoxelShape STANDARD_CUBE = VoxelShapes.func_197868_b();
    
    public BeamBlock(AbstractBlock.Properties properties) {
        super(properties);
        
        this.func_180632_j((BlockState) ((BlockState) ((BlockState) this.field_176227_L.func_177621_b())
                .func_206870_a(RotatedPillarBlock.field_176298_M, Direction.Axis.Y))
                .func_206870_a(END, false));
    }
    
    public BlockState func_196258_a(BlockItemUseContext context) {
        Direction clickedFace = context.func_196000_l();
        Direction.Axis axis = clickedFace.func_176740_k();
        BlockPos pos = context.func_195995_a();
        World world = context.func_195991_k();
        
        boolean isCrouching = context.func_195999_j() != null && context.func_195999_j().func_225608_bj_();

        // When crouching next to a beam along the axis, place that beam's block as an end piece
        if (isCrouching) {
            // Checks both neighbours along the new axis, the positive side first, so when beams
            // lie on both sides the positive one's kind wins.
            Direction dir1 = Direction.func_181076_a(Direction.AxisDirection.POSITIVE, axis);
            Direction dir2 = Direction.func_181076_a(Direction.AxisDirection.NEGATIVE, axis);
            
            BlockPos side1 = pos.func_177972_a(dir1);
            BlockPos side2 = pos.func_177972_a(dir2);
            
            BlockState state1 = world.func_180495_p(side1);
            BlockState state2 = world.func_180495_p(side2);
            
            if (state1.func_177230_c() instanceof BeamBlock) {
                // Uses that neighbour block's default state rather than this block's, so the new
                // piece continues the neighbour's own kind of BeamBlock.
                return (BlockState) ((BlockState) state1.func_177230_c().func_176223_P()
                        .func_206870_a(RotatedPillarBlock.field_176298_M, axis))
                        .func_206870_a(END, true);
            } else if (state2.func_177230_c() instanceof BeamBlock) {
                return (BlockState) ((BlockState) state2.func_177230_c().func_176223_P()
                        .func_206870_a(RotatedPillarBlock.field_176298_M, axis))
                        .func_206870_a(END, true);
            }
        }
        
        // Otherwise place this beam, marked as an end piece when crouching
        return (BlockState) ((BlockState) this.func_176223_P()
                .func_206870_a(RotatedPillarBlock.field_176298_M, axis))
                .func_206870_a(END, isCrouching);
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public boolean func_200122_a(BlockState state, BlockState adjacentBlockState, Direction side) {
        // Compares against this exact block, so faces between two different BeamBlock kinds are
        // still drawn.
        if (adjacentBlockState.func_177230_c() == this) {
            return true;
        }
        return super.func_200122_a(state, adjacentBlockState, side);
    }
    
    protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder) {
        // Registers the axis and END, which the state setters in the constructor and placement
        // rely on.
        builder.func_206894_a(RotatedPillarBlock.field_176298_M, END);
    }
}
