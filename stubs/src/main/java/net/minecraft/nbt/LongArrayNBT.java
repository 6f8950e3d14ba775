// Stand-in for Minecraft 1.16.5's net.minecraft.nbt.LongArrayNBT: the members the NBT stand-ins need, written from the mod's calls.
package net.minecraft.nbt;

import java.util.Arrays;

public class LongArrayNBT implements INBT {
    private final long[] data;

    public LongArrayNBT(long[] data) {
        this.data = data;
    }

    /** getAsLongArray (the stored array itself). */
    public long[] func_197652_h() {
        return data;
    }

    @Override
    public byte func_74732_a() {
        return 12;
    }

    @Override
    public LongArrayNBT func_74737_b() {
        return new LongArrayNBT(data.clone());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LongArrayNBT && Arrays.equals(((LongArrayNBT) o).data, data);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(data);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[L;");
        for (int i = 0; i < data.length; i++) {
            sb.append(i == 0 ? "" : ",").append(data[i]).append("L");
        }
        return sb.append(']').toString();
    }
}
