// Stand-in for Minecraft 1.16.5's net.minecraft.nbt.ListNBT: the members the mod calls, written from its calls.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/** A list tag whose elements all have one tag type (set by the first element). */
public class ListNBT extends AbstractList<INBT> implements INBT {
    private final List<INBT> list;
    private byte tagType;

    public ListNBT() {
        this(new ArrayList<>(), (byte) 0);
    }

    private ListNBT(List<INBT> list, byte tagType) {
        this.list = list;
        this.tagType = tagType;
    }

    @Override
    public byte func_74732_a() {
        return 9;
    }

    /** The element type id (0 when empty). */
    int elementType() {
        return tagType;
    }

    private boolean accepts(INBT element) {
        if (element.func_74732_a() == 0) {
            return false;
        }
        if (tagType == 0) {
            tagType = element.func_74732_a();
            return true;
        }
        return tagType == element.func_74732_a();
    }

    @Override
    public INBT get(int index) {
        return list.get(index);
    }

    @Override
    public INBT set(int index, INBT element) {
        INBT old = get(index);
        // Unlike Minecraft, which keeps the element type on set, this stub clears it when the list
        // holds one element. That single element can then be replaced by a tag of another type,
        // while a longer list still throws on a mismatched type.
        if (list.size() == 1) {
            tagType = 0;
        }
        if (!accepts(element)) {
            throw new UnsupportedOperationException("Trying to add tag of type " + element.func_74732_a() + " to list of " + tagType);
        }
        list.set(index, element);
        return old;
    }

    @Override
    public void add(int index, INBT element) {
        if (!accepts(element)) {
            throw new UnsupportedOperationException("Trying to add tag of type " + element.func_74732_a() + " to list of " + tagType);
        }
        list.add(index, element);
    }

    @Override
    public INBT remove(int index) {
        INBT old = list.remove(index);
        if (list.isEmpty()) {
            tagType = 0;
        }
        return old;
    }

    @Override
    public int size() {
        return list.size();
    }

    /** getCompound: an empty compound when the element is not a compound. */
    public CompoundNBT func_150305_b(int index) {
        if (index >= 0 && index < list.size() && list.get(index) instanceof CompoundNBT) {
            return (CompoundNBT) list.get(index);
        }
        return new CompoundNBT();
    }

    /** getInt: 0 when the element is not an int. */
    public int func_186858_c(int index) {
        if (index >= 0 && index < list.size() && list.get(index) instanceof IntNBT) {
            return ((IntNBT) list.get(index)).func_150287_d();
        }
        return 0;
    }

    @Override
    public ListNBT func_74737_b() {
        List<INBT> copy = new ArrayList<>(list.size());
        for (INBT element : list) {
            copy.add(element.func_74737_b());
        }
        return new ListNBT(copy, tagType);
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof ListNBT && list.equals(((ListNBT) o).list);
    }

    @Override
    public int hashCode() {
        return list.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < list.size(); i++) {
            sb.append(i == 0 ? "" : ",").append(list.get(i));
        }
        return sb.append(']').toString();
    }
}
