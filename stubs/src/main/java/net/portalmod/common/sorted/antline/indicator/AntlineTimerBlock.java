// Stand-in for the portal mod's antline timer block ("portalmod:antline_timer"): counts "timer" up to 9 once started;
// the mod reads its "timer"/"reversed" properties by name.
package net.portalmod.common.sorted.antline.indicator;

import java.util.Random;

import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.state.BooleanProperty;
import net.minecraft.state.IntegerProperty;
import net.minecraft.state.StateContainer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;

public class AntlineTimerBlock extends Block {
    public static final int MAX = 9;
    public static final IntegerProperty TIMER = IntegerProperty.func_177719_a("timer", 0, MAX);
    public static final BooleanProperty REVERSED = BooleanProperty.func_177716_a("reversed");

    public AntlineTimerBlock(AbstractBlock.Properties properties) {
        super(properties);
        func_180632_j(func_176194_O().func_177621_b().func_206870_a(TIMER, MAX).func_206870_a(REVERSED, false));
    }

    @Override
    protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder) {
        builder.func_206894_a(TIMER, REVERSED);
    }

    /** A redstone signal restarts the timer at 0. */
    @Override
    public void func_220069_a(BlockState state, World world, BlockPos pos, Block block, BlockPos fromPos, boolean isMoving) {
        if (!world.field_72995_K && world.func_175640_z(pos) && state.func_177229_b(TIMER) == MAX) {
            world.func_180501_a(pos, state.func_206870_a(TIMER, 0), 3);
            world.func_205220_G_().func_205360_a(pos, this, 20);
        }
    }

    /** One step per second until it reaches 9. */
    @Override
    public void func_225534_a_(BlockState state, ServerWorld world, BlockPos pos, Random random) {
        int timer = state.func_177229_b(TIMER);
        if (timer < MAX) {
            world.func_180501_a(pos, state.func_206870_a(TIMER, timer + 1), 3);
            if (timer + 1 < MAX)
                world.func_205220_G_().func_205360_a(pos, this, 20);
        }
    }
}
