// Stand-in for Minecraft 1.16.5's net.minecraft.fluid.Fluid: a kind of fluid with its states, written from the mod's calls.
package net.minecraft.fluid;

import net.minecraft.state.StateContainer;
import net.minecraft.world.IWorldReader;

public abstract class Fluid {
    protected final StateContainer<Fluid, FluidState> stateContainer;
    private FluidState defaultState;

    protected Fluid() {
        StateContainer.Builder<Fluid, FluidState> builder = new StateContainer.Builder<>(this);
        this.fillStateContainer(builder);
        this.stateContainer = builder.create(FluidState::new);
        this.setDefaultState(this.stateContainer.func_177621_b());
    }

    protected void fillStateContainer(StateContainer.Builder<Fluid, FluidState> builder) {
    }

    protected final void setDefaultState(FluidState state) {
        this.defaultState = state;
    }

    public final FluidState getDefaultState() {
        return defaultState;
    }

    /** Ticks between scheduled fluid ticks. */
    public abstract int func_205569_a(IWorldReader world);

    public boolean isEmpty() {
        return false;
    }
}
