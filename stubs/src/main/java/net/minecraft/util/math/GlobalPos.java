// Stand-in for Minecraft 1.16.5's net.minecraft.util.math.GlobalPos: the members the mod calls, written from its calls.
package net.minecraft.util.math;

import net.minecraft.util.RegistryKey;
import net.minecraft.world.World;

/** A block position in a named dimension. */
public final class GlobalPos {
    private final RegistryKey<World> dimension;
    private final BlockPos pos;

    private GlobalPos(RegistryKey<World> dimension, BlockPos pos) {
        this.dimension = dimension;
        this.pos = pos;
    }

    /** getPosition. */
    public static GlobalPos func_239648_a_(RegistryKey<World> dimension, BlockPos pos) {
        return new GlobalPos(dimension, pos.func_185334_h());
    }

    /** getDimension. */
    public RegistryKey<World> func_239646_a_() {
        return dimension;
    }

    /** getPos. */
    public BlockPos func_218180_b() {
        return pos;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof GlobalPos && ((GlobalPos) o).dimension.equals(dimension) && ((GlobalPos) o).pos.equals(pos);
    }

    @Override
    public int hashCode() {
        return 31 * dimension.hashCode() + pos.hashCode();
    }

    @Override
    public String toString() {
        return dimension + " " + pos;
    }
}
