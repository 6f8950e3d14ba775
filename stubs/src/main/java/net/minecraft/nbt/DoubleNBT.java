// Stand-in for Minecraft 1.16.5's net.minecraft.nbt.DoubleNBT: the members the NBT stand-ins need, written from the mod's calls.
package net.minecraft.nbt;

public class DoubleNBT extends NumberNBT {
    private DoubleNBT(double data) {
        super(data, "d");
    }

    /** valueOf. */
    public static DoubleNBT func_229684_a_(double data) {
        return new DoubleNBT(data);
    }

    @Override
    public byte func_74732_a() {
        return 6;
    }

    @Override
    public DoubleNBT func_74737_b() {
        return this;
    }
}
