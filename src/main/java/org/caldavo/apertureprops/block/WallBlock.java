/*
 * Defines a block that records whether it is the top, middle or bottom piece of a vertical column
 * of the same block. A normal placement yields MIDDLE, while a sneaking placement derives the
 * piece from the blocks directly above and below through calculateHalfState. After a sneaking
 * placement, any TOP or BOTTOM piece of this block directly above or below is re-derived so the
 * column's ends follow the new block.
 */
package org.caldavo.apertureprops.block;

import javax.annotation.Nullable;

import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.entity.LivingEntity;
import net.minecraft.item.BlockItemUseContext;
import net.minecraft.item.ItemStack;
import net.minecraft.state.EnumProperty;
import net.minecraft.state.Property;
import net.minecraft.state.StateContainer;
import net.minecraft.util.IStringSerializable;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IWorld;
import net.minecraft.world.World;

public class WallBlock extends Block {
    /**
     * Values of the HALF property; each serializes to the lowercase name passed to its
     * constructor.
     */
    public enum WallHalf implements IStringSerializable {
        TOP("top"),
        MIDDLE("middle"),
        BOTTOM("bottom");
        
        private final String name;
        
        private WallHalf(String name) {
            this.name = name;
        }
        
        public String func_176610_l() {
            return this.name;
        }
    }
    
    public static final EnumProperty<WallHalf> HALF = EnumProperty.func_177709_a("half", WallHalf.class);
    
    public WallBlock(AbstractBlock.Properties properties) {
        super(properties);
        // Starts from a state of the container and sets MIDDLE, the piece used when no column
        // check runs.
        this.func_180632_j(this.field_176227_L.func_177621_b().func_206870_a(HALF, WallHalf.MIDDLE));
    }
    
    @Override
    public BlockState func_196258_a(BlockItemUseContext context) {
        // Only a sneaking player triggers the column check; a missing player or a normal click
        // falls through to MIDDLE.
        if (context.func_195999_j() != null && context.func_195999_j().func_225608_bj_()) {
            return calculateHalfState(context.func_195991_k(), context.func_195995_a());
        }
        return this.func_176223_P().func_206870_a(HALF, WallHalf.MIDDLE);
    }
    
    @Override
    public void func_180633_a(World world, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.func_180633_a(world, pos, state, placer, stack);
        
        // The sneak test matches the one in placement, so neighbours change only for the same kind
        // of placement.
        if (placer != null && placer.func_225608_bj_()) {
            // Re-evaluate end pieces of the same wall directly above and below
            BlockPos above = pos.func_177984_a();
            BlockPos below = pos.func_177977_b();
            
            BlockState aboveState = world.func_180495_p(above);
            BlockState belowState = world.func_180495_p(below);
            
            if (aboveState.func_177230_c() == this) {
                WallHalf aboveHalf = aboveState.func_177229_b(HALF);
                // MIDDLE neighbours are left as they are; only end pieces are recalculated.
                // Example: lower BOTTOM, upper TOP, then a sneaking placement on top: the new
                // block sees a wall only below and becomes TOP, and the old TOP now has walls on
                // both sides and becomes MIDDLE.
                if (aboveHalf == WallHalf.TOP || aboveHalf == WallHalf.BOTTOM) {
					world.func_180501_a(above, calculateHalfState(world, above), 3);
                }
            }
            
            if (belowState.func_177230_c() == this) {
                WallHalf belowHalf = belowState.func_177229_b(HALF);
				if (belowHalf == WallHalf.TOP || belowHalf == WallHalf.BOTTOM) {
					world.func_180501_a(below, calculateHalfState(world, below), 3);
                }
            }
        }
    }
    
    private BlockState calculateHalfState(IWorld world, BlockPos pos) {
        boolean hasAbove = world.func_180495_p(pos.func_177984_a()).func_177230_c() == this;
        boolean hasBelow = world.func_180495_p(pos.func_177977_b()).func_177230_c() == this;
        
        // A wall only above marks this as the bottom end, a wall only below as the top end; both
        // or neither give MIDDLE.
        if (hasAbove && !hasBelow) {
            return this.func_176223_P().func_206870_a(HALF, WallHalf.BOTTOM);
        } else if (!hasAbove && hasBelow) {
            return this.func_176223_P().func_206870_a(HALF, WallHalf.TOP);
        } else {
            return this.func_176223_P().func_206870_a(HALF, WallHalf.MIDDLE);
        }
    }
    
    @Override
    protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder) {
        builder.func_206894_a(HALF);
    }
}
