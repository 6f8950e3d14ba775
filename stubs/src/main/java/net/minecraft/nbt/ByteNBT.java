// Stand-in for Minecraft 1.16.5's net.minecraft.nbt.ByteNBT: the members the NBT stand-ins need, written from the mod's calls.
package net.minecraft.nbt;

public class ByteNBT extends NumberNBT {
    private ByteNBT(byte data) {
        super(data, "b");
    }

    /** valueOf. */
    public static ByteNBT func_229671_a_(byte data) {
        return new ByteNBT(data);
    }

    @Override
    public byte func_74732_a() {
        return 1;
    }

    @Override
    public ByteNBT func_74737_b() {
        return this;
    }
}
