// Stand-in for Minecraft 1.16.5's net.minecraft.nbt.NumberNBT: the members the NBT stand-ins need, written from the mod's calls.
package net.minecraft.nbt;

/** A numeric tag; numeric getters convert between number types as Java's casts do. */
public abstract class NumberNBT implements INBT {
    private final Number data;
    /** Written after the value in toString, e.g. "b" for a byte. */
    private final String suffix;

    protected NumberNBT(Number data, String suffix) {
        this.data = data;
        this.suffix = suffix;
    }

    /** getLong. */
    public long func_150291_c() {
        return data.longValue();
    }

    /** getInt. */
    public int func_150287_d() {
        return data.intValue();
    }

    /** getByte. */
    public byte func_150290_f() {
        return (byte) func_150287_d();
    }

    /** getDouble. */
    public double func_150286_g() {
        return data.doubleValue();
    }

    /** getFloat. */
    public float func_150288_h() {
        return data.floatValue();
    }

    /** Equal to a tag of the same type holding the same value (compared with ==, as the primitive). */
    @Override
    public boolean equals(Object o) {
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        Number other = ((NumberNBT) o).data;
        return data instanceof Double || data instanceof Float
                ? data.doubleValue() == other.doubleValue() : data.longValue() == other.longValue();
    }

    @Override
    public int hashCode() {
        return data.hashCode();
    }

    @Override
    public String toString() {
        return data + suffix;
    }
}
