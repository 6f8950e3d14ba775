// Stand-in for Minecraft 1.16.5's net.minecraft.nbt.CompoundNBT: the members the mod calls, written from its calls.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * A map of named tags. Typed getters return 0 / "" / an empty value when the key is missing or holds another type;
 * numeric getters read any numeric tag. contains(key, 99) matches any numeric tag.
 */
public class CompoundNBT implements INBT {
    private final Map<String, INBT> tags;

    public CompoundNBT() {
        this(new HashMap<>());
    }

    private CompoundNBT(Map<String, INBT> tags) {
        this.tags = tags;
    }

    @Override
    public byte func_74732_a() {
        return 10;
    }

    /** keySet. */
    public Set<String> func_150296_c() {
        return tags.keySet();
    }

    /** isEmpty. */
    public boolean isEmpty() {
        return tags.isEmpty();
    }

    /** put any tag; returns the previous one. */
    public INBT func_218657_a(String key, INBT value) {
        if (value == null) {
            throw new IllegalArgumentException("Invalid null NBT value with key " + key);
        }
        return tags.put(key, value);
    }

    /** putByte. */
    public void func_74774_a(String key, byte value) {
        tags.put(key, ByteNBT.func_229671_a_(value));
    }

    /** putInt. */
    public void func_74768_a(String key, int value) {
        tags.put(key, IntNBT.func_229692_a_(value));
    }

    /** putLong. */
    public void func_74772_a(String key, long value) {
        tags.put(key, LongNBT.func_229698_a_(value));
    }

    /** putFloat. */
    public void func_74776_a(String key, float value) {
        tags.put(key, FloatNBT.func_229689_a_(value));
    }

    /** putDouble. */
    public void func_74780_a(String key, double value) {
        tags.put(key, DoubleNBT.func_229684_a_(value));
    }

    /** putString. */
    public void func_74778_a(String key, String value) {
        tags.put(key, StringNBT.func_229705_a_(value));
    }

    /** putBoolean (stored as a byte). */
    public void func_74757_a(String key, boolean value) {
        func_74774_a(key, (byte) (value ? 1 : 0));
    }

    /** putIntArray. */
    public void func_74783_a(String key, int[] value) {
        tags.put(key, new IntArrayNBT(value));
    }

    /** putLongArray. */
    public void func_197644_a(String key, long[] value) {
        tags.put(key, new LongArrayNBT(value));
    }

    /** putUniqueId: stored as an int array of four ints. */
    public void func_186854_a(String key, UUID value) {
        long most = value.getMostSignificantBits();
        long least = value.getLeastSignificantBits();
        func_74783_a(key, new int[]{(int) (most >> 32), (int) most, (int) (least >> 32), (int) least});
    }

    /** getUniqueId; fails when the key does not hold a four-int array. */
    public UUID func_186857_a(String key) {
        INBT tag = tags.get(key);
        if (!(tag instanceof IntArrayNBT) || ((IntArrayNBT) tag).func_150302_c().length != 4) {
            throw new IllegalArgumentException("Expected UUID-Tag to be of type int array with length 4 at " + key);
        }
        int[] a = ((IntArrayNBT) tag).func_150302_c();
        return new UUID((long) a[0] << 32 | (a[1] & 0xFFFFFFFFL), (long) a[2] << 32 | (a[3] & 0xFFFFFFFFL));
    }

    /** hasUniqueId. */
    public boolean func_186855_b(String key) {
        INBT tag = tags.get(key);
        return tag instanceof IntArrayNBT && ((IntArrayNBT) tag).func_150302_c().length == 4;
    }

    /** getTagId: 0 when missing. */
    public byte func_150299_b(String key) {
        INBT tag = tags.get(key);
        return tag == null ? 0 : tag.func_74732_a();
    }

    /** contains. */
    public boolean func_74764_b(String key) {
        return tags.containsKey(key);
    }

    /** contains with a type id (99 = any number). */
    public boolean func_150297_b(String key, int type) {
        int id = func_150299_b(key);
        if (id == type) {
            return true;
        }
        if (type != 99) {
            return false;
        }
        return id >= 1 && id <= 6;
    }

    private NumberNBT number(String key) {
        INBT tag = tags.get(key);
        return tag instanceof NumberNBT ? (NumberNBT) tag : null;
    }

    /** getByte. */
    public byte func_74771_c(String key) {
        NumberNBT n = number(key);
        return n == null ? 0 : n.func_150290_f();
    }

    /** getInt. */
    public int func_74762_e(String key) {
        NumberNBT n = number(key);
        return n == null ? 0 : n.func_150287_d();
    }

    /** getLong. */
    public long func_74763_f(String key) {
        NumberNBT n = number(key);
        return n == null ? 0L : n.func_150291_c();
    }

    /** getFloat. */
    public float func_74760_g(String key) {
        NumberNBT n = number(key);
        return n == null ? 0.0F : n.func_150288_h();
    }

    /** getDouble. */
    public double func_74769_h(String key) {
        NumberNBT n = number(key);
        return n == null ? 0.0D : n.func_150286_g();
    }

    /** getBoolean: a non-zero byte. */
    public boolean func_74767_n(String key) {
        return func_74771_c(key) != 0;
    }

    /** getString. */
    public String func_74779_i(String key) {
        INBT tag = tags.get(key);
        return tag instanceof StringNBT ? tag.func_150285_a_() : "";
    }

    /** getIntArray: an empty array when missing. */
    public int[] func_74759_k(String key) {
        INBT tag = tags.get(key);
        return tag instanceof IntArrayNBT ? ((IntArrayNBT) tag).func_150302_c() : new int[0];
    }

    /** getLongArray: an empty array when missing. */
    public long[] func_197645_o(String key) {
        INBT tag = tags.get(key);
        return tag instanceof LongArrayNBT ? ((LongArrayNBT) tag).func_197652_h() : new long[0];
    }

    /** getCompound: a new empty compound when missing. */
    public CompoundNBT func_74775_l(String key) {
        INBT tag = tags.get(key);
        return tag instanceof CompoundNBT ? (CompoundNBT) tag : new CompoundNBT();
    }

    /** getList of the given element type: a new empty list when missing or of another element type. */
    public ListNBT func_150295_c(String key, int type) {
        INBT tag = tags.get(key);
        if (tag instanceof ListNBT) {
            ListNBT list = (ListNBT) tag;
            if (list.isEmpty() || list.elementType() == type) {
                return list;
            }
        }
        return new ListNBT();
    }

    /** remove. */
    public void func_82580_o(String key) {
        tags.remove(key);
    }

    /** merge: copies the other's tags in, merging nested compounds. */
    public CompoundNBT func_197643_a(CompoundNBT other) {
        for (Map.Entry<String, INBT> e : other.tags.entrySet()) {
            INBT value = e.getValue();
            INBT mine = tags.get(e.getKey());
            if (value instanceof CompoundNBT && mine instanceof CompoundNBT) {
                ((CompoundNBT) mine).func_197643_a((CompoundNBT) value);
            } else {
                tags.put(e.getKey(), value.func_74737_b());
            }
        }
        return this;
    }

    /** copy (deep). */
    @Override
    public CompoundNBT func_74737_b() {
        Map<String, INBT> copy = new HashMap<>();
        for (Map.Entry<String, INBT> e : tags.entrySet()) {
            copy.put(e.getKey(), e.getValue().func_74737_b());
        }
        return new CompoundNBT(copy);
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof CompoundNBT && tags.equals(((CompoundNBT) o).tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        for (String key : new java.util.TreeSet<>(tags.keySet())) {
            if (sb.length() > 1) {
                sb.append(',');
            }
            sb.append(key).append(':').append(tags.get(key));
        }
        return sb.append('}').toString();
    }
}
