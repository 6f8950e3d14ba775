// Stand-in for the portal mod's net.portalmod.common.sorted.button.SuperButtonBlock: a 2x2 floor button pressed by entities on it.
package net.portalmod.common.sorted.button;

import java.util.Random;

import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.entity.Entity;
import net.minecraft.state.BooleanProperty;
import net.minecraft.state.StateContainer;
import net.minecraft.util.Direction;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.portalmod.common.blocks.QuadBlock;
import net.portalmod.common.sorted.antline.AntlineActivator;

/** ACTIVE (on all four cells) while an entity is inside the trigger box of any cell; released 10 ticks after it leaves. */
public class SuperButtonBlock extends QuadBlock implements AntlineActivator {
    public static final BooleanProperty ACTIVE = BooleanProperty.func_177716_a("active");
    public static final int RELEASE_DELAY = 10;

    public SuperButtonBlock(AbstractBlock.Properties properties) {
        super(properties);
        func_180632_j(func_176223_P().func_206870_a(ACTIVE, false));
    }

    @Override
    protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder) {
        super.func_206840_a(builder);
        builder.func_206894_a(ACTIVE);
    }

    /** The pressable plate of the cell: the quarter of the block against the surface it sits on. */
    public AxisAlignedBB getTrigger(BlockState state, BlockPos pos) {
        Direction facing = state.func_177229_b(FACING);
        double x = pos.func_177958_n(), y = pos.func_177956_o(), z = pos.func_177952_p();
        double d = 0.25;
        switch (facing) {
            case UP: return new AxisAlignedBB(x, y, z, x + 1, y + d, z + 1);
            case DOWN: return new AxisAlignedBB(x, y + 1 - d, z, x + 1, y + 1, z + 1);
            case NORTH: return new AxisAlignedBB(x, y, z + 1 - d, x + 1, y + 1, z + 1);
            case SOUTH: return new AxisAlignedBB(x, y, z, x + 1, y + 1, z + d);
            case WEST: return new AxisAlignedBB(x + 1 - d, y, z, x + 1, y + 1, z + 1);
            default: return new AxisAlignedBB(x, y, z, x + d, y + 1, z + 1);
        }
    }

    @Override
    public void func_196262_a(BlockState state, World world, BlockPos pos, Entity entity) {
        if (world.field_72995_K || !entity.func_174813_aQ().func_72326_a(getTrigger(state, pos)))
            return;
        if (!state.func_177229_b(ACTIVE))
            setActive(state, world, pos, true);
        world.func_205220_G_().func_205360_a(pos, this, RELEASE_DELAY);
    }

    @Override
    public void func_225534_a_(BlockState state, ServerWorld world, BlockPos pos, Random random) {
        if (!state.func_177229_b(ACTIVE))
            return;
        for (QuadBlockCorner corner : QuadBlockCorner.values()) {
            BlockPos cell = getOtherBlock(state, pos, corner);
            if (!world.func_217357_a(Entity.class, getTrigger(world.func_180495_p(cell), cell)).isEmpty()) {
                world.func_205220_G_().func_205360_a(pos, this, RELEASE_DELAY);
                return;
            }
        }
        setActive(state, world, pos, false);
    }

    private void setActive(BlockState state, World world, BlockPos pos, boolean active) {
        for (QuadBlockCorner corner : QuadBlockCorner.values()) {
            BlockPos cell = getOtherBlock(state, pos, corner);
            BlockState cellState = world.func_180495_p(cell);
            if (cellState.func_177230_c() == this)
                world.func_180501_a(cell, cellState.func_206870_a(ACTIVE, active), 3);
        }
    }

    @Override
    public boolean isAntlineActive(BlockState state) {
        return state.func_177229_b(ACTIVE);
    }
}
