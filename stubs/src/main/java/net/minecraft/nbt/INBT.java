// Stand-in for Minecraft 1.16.5's net.minecraft.nbt.INBT: the members the NBT stand-ins need, written from the mod's calls.
package net.minecraft.nbt;

/** A tag: one typed NBT value. Ids: 1 byte, 3 int, 4 long, 5 float, 6 double, 8 string, 9 list, 10 compound, 11 int[], 12 long[]. */
public interface INBT {
    /** getId. */
    byte func_74732_a();

    /** copy. */
    INBT func_74737_b();

    /** getString: the value as text. */
    default String func_150285_a_() {
        return toString();
    }
}
