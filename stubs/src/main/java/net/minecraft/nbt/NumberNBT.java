// Stand-in for Minecraft 1.16.5's net.minecraft.nbt.NumberNBT: the members the NBT stand-ins need, written from the mod's calls.
package net.minecraft.nbt;

/** A numeric tag; numeric getters convert between number types. */
public abstract class NumberNBT implements INBT {
    /** getLong. */
    public abstract long func_150291_c();

    /** getInt. */
    public abstract int func_150287_d();

    /** getByte. */
    public byte func_150290_f() {
        return (byte) func_150287_d();
    }

    /** getDouble. */
    public abstract double func_150286_g();

    /** getFloat. */
    public abstract float func_150288_h();
}
