// Stand-in for Minecraft 1.16.5's net.minecraft.nbt.IntNBT: the members the NBT stand-ins need, written from the mod's calls.
package net.minecraft.nbt;

public class IntNBT extends NumberNBT {
    private IntNBT(int data) {
        super(data, "");
    }

    /** valueOf. */
    public static IntNBT func_229692_a_(int data) {
        return new IntNBT(data);
    }

    @Override
    public byte func_74732_a() {
        return 3;
    }

    @Override
    public IntNBT func_74737_b() {
        return this;
    }
}
