// Stand-in for the portal mod's antline indicator block ("portalmod:antline_indicator"): a lamp that is on while a
// neighbouring activator is active; the mod reads and writes its "activated"/"reversed" properties by name.
package net.portalmod.common.sorted.antline.indicator;

import javax.annotation.Nullable;

import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.state.BooleanProperty;
import net.minecraft.state.Property;
import net.minecraft.state.StateContainer;
import net.minecraft.util.Direction;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.portalmod.common.sorted.antline.AntlineActivated;
import net.portalmod.common.sorted.antline.AntlineActivator;

public class AntlineIndicatorBlock extends Block {
    public static final BooleanProperty ACTIVATED = BooleanProperty.func_177716_a("activated");
    public static final BooleanProperty REVERSED = BooleanProperty.func_177716_a("reversed");

    public AntlineIndicatorBlock(AbstractBlock.Properties properties) {
        super(properties);
        func_180632_j(func_176194_O().func_177621_b().func_206870_a(ACTIVATED, false).func_206870_a(REVERSED, false));
    }

    @Override
    protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder) {
        builder.func_206894_a(ACTIVATED, REVERSED);
    }

    /** On while any neighbouring activator or test element is active. */
    @Override
    public void func_220069_a(BlockState state, World world, BlockPos pos, Block block, BlockPos fromPos, boolean isMoving) {
        if (world.field_72995_K)
            return;
        boolean active = false;
        for (Direction direction : Direction.values()) {
            BlockPos other = pos.func_177972_a(direction);
            BlockState neighbour = world.func_180495_p(other);
            Block neighbourBlock = neighbour.func_177230_c();
            if (neighbourBlock instanceof AntlineActivator && ((AntlineActivator) neighbourBlock).isAntlineActive(neighbour)
                    || neighbourBlock instanceof TestElementActivator && ((TestElementActivator) neighbourBlock).isActive(neighbour))
                active = true;
        }
        if (active == state.func_177229_b(ACTIVATED))
            return;
        world.func_180501_a(pos, state.func_206870_a(ACTIVATED, active), 3);
        boolean signal = active ^ state.func_177229_b(REVERSED);
        for (Direction direction : Direction.values()) {
            BlockPos other = pos.func_177972_a(direction);
            BlockState neighbour = world.func_180495_p(other);
            if (neighbour.func_177230_c() instanceof AntlineActivated)
                ((AntlineActivated) neighbour.func_177230_c()).onAntlineActivation(signal, neighbour, world, other);
        }
    }

    /**
     * Logical state of an indicator or timer (by the property names the portal mod uses), or null for other
     * blocks. A timer is on while it runs (value below 9); "reversed" inverts the result.
     */
    @Nullable
    static Boolean readIndicator(BlockState state) {
        Block block = state.func_177230_c();
        if (!(block instanceof AntlineIndicatorBlock) && !(block instanceof AntlineTimerBlock))
            return null;
        boolean on = false;
        boolean reversed = false;
        for (Property<?> property : state.func_235904_r_()) {
            String name = property.func_177701_a();
            if (name.equals("activated"))
                on = (Boolean) state.func_177229_b(property);
            else if (name.equals("timer"))
                on = (Integer) state.func_177229_b(property) < AntlineTimerBlock.MAX;
            else if (name.equals("reversed"))
                reversed = (Boolean) state.func_177229_b(property);
        }
        return on ^ reversed;
    }
}
