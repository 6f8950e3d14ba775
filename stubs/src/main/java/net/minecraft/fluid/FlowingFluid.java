// Stand-in for Minecraft 1.16.5's net.minecraft.fluid.FlowingFluid: a fluid with still and falling states (the mod uses water's still state), written from its calls.
package net.minecraft.fluid;

import net.minecraft.state.BooleanProperty;
import net.minecraft.state.StateContainer;

public abstract class FlowingFluid extends Fluid {
    public static final BooleanProperty FALLING = BooleanProperty.func_177716_a("falling");

    @Override
    protected void fillStateContainer(StateContainer.Builder<Fluid, FluidState> builder) {
        builder.func_206894_a(FALLING);
    }

    /** The full (source) state of this fluid, falling or not. */
    public FluidState func_207204_a(boolean falling) {
        return this.getDefaultState().func_206870_a(FALLING, falling);
    }
}
