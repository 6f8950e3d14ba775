// Stand-in for Minecraft 1.16.5's net.minecraft.nbt.StringNBT: the members the NBT stand-ins need, written from the mod's calls.
package net.minecraft.nbt;

public class StringNBT implements INBT {
    private final String data;

    private StringNBT(String data) {
        this.data = data;
    }

    /** valueOf. */
    public static StringNBT func_229705_a_(String data) {
        if (data == null) {
            throw new NullPointerException("Null string not allowed");
        }
        return new StringNBT(data);
    }

    @Override
    public byte func_74732_a() {
        return 8;
    }

    @Override
    public StringNBT func_74737_b() {
        return this;
    }

    @Override
    public String func_150285_a_() {
        return data;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StringNBT && ((StringNBT) o).data.equals(data);
    }

    @Override
    public int hashCode() {
        return data.hashCode();
    }

    @Override
    public String toString() {
        // Always double quotes; the game's toString may use single quotes for text containing a
        // double quote.
        return "\"" + data.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
