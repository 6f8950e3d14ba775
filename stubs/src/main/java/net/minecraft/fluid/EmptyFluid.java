// Stand-in for Minecraft 1.16.5's empty fluid (Fluids.EMPTY): no fluid; host code for Fluids.EMPTY.
package net.minecraft.fluid;

import net.minecraft.world.IWorldReader;

public class EmptyFluid extends Fluid {
    @Override
    public int func_205569_a(IWorldReader world) {
        return 0;
    }

    @Override
    public boolean isEmpty() {
        return true;
    }
}
