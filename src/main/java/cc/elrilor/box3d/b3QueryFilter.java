package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.BytePointer;
import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.Cast;
import org.bytedeco.javacpp.annotation.Properties;

/**
 * categoryBits, maskBits and id are unsigned 64-bit values held in a signed long. 1L << 63 reads
 * back as Long.MIN_VALUE, so use bit tests or Long.compareUnsigned, not ordinary comparisons. name
 * stores only the address of the given BytePointer, which must stay allocated while the filter is
 * used.
 */
@Properties(inherit = box3d.class)
public class b3QueryFilter extends Pointer {
    static { Loader.load(); }
    /** Default native constructor. */
    public b3QueryFilter() {
        super((Pointer)null);
        allocate();
    }
    /** Native array allocator. Access with {@link Pointer#position(long)}. */
    public b3QueryFilter(long size) {
        super((Pointer)null);
        allocateArray(size);
    }
    /** Pointer cast constructor. Invokes {@link Pointer#Pointer(Pointer)}. */
    public b3QueryFilter(Pointer p) {
        super(p);
    }
    private native void allocate();
    private native void allocateArray(long size);
    @Override public b3QueryFilter position(long position) {
        return (b3QueryFilter)super.position(position);
    }
    @Override public b3QueryFilter getPointer(long i) {
        return new b3QueryFilter(this).offsetAddress(i);
    }

    /** The collision category bit. Normally you would just set one bit. */
    public native @Cast("uint64_t") long categoryBits(); public native b3QueryFilter categoryBits(long setter);

    /** The collision mask bits. This states the categories that this
     *  shape would accept for collision or touching sensors.
     */
    public native @Cast("uint64_t") long maskBits(); public native b3QueryFilter maskBits(long setter);

    /** For debugging */
    public native @Cast("uint64_t") long id(); public native b3QueryFilter id(long setter);

    /** Optional owner name for debugging */
    public native @Cast("const char*") BytePointer name(); public native b3QueryFilter name(BytePointer setter);
}
