// Stand-in for Minecraft 1.16.5's net.minecraft.nbt.LongNBT: the members the NBT stand-ins need, written from the mod's calls.
package net.minecraft.nbt;

public class LongNBT extends NumberNBT {
    private LongNBT(long data) {
        super(data, "L");
    }

    /** valueOf. */
    public static LongNBT func_229698_a_(long data) {
        return new LongNBT(data);
    }

    @Override
    public byte func_74732_a() {
        return 4;
    }

    @Override
    public LongNBT func_74737_b() {
        return this;
    }
}
