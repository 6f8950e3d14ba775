// Stand-in for Minecraft 1.16.5's net.minecraft.nbt.FloatNBT: the members the NBT stand-ins need, written from the mod's calls.
package net.minecraft.nbt;

public class FloatNBT extends NumberNBT {
    private FloatNBT(float data) {
        super(data, "f");
    }

    /** valueOf. */
    public static FloatNBT func_229689_a_(float data) {
        return new FloatNBT(data);
    }

    @Override
    public byte func_74732_a() {
        return 5;
    }

    @Override
    public FloatNBT func_74737_b() {
        return this;
    }
}
