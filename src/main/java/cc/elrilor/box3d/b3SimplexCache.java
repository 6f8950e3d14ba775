/*
 * Wraps a native cache struct of a float metric, an unsigned 16-bit count and two embedded
 * unsigned-byte index arrays; fields are read and written in place through JavaCPP accessors, and
 * each setter returns this pointer.
 */
package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.BytePointer;
import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.Cast;
import org.bytedeco.javacpp.annotation.MemberGetter;
import org.bytedeco.javacpp.annotation.Properties;

/** Cached simplex vertex indices, used to warm start the simplex. */
@Properties(inherit = box3d.class)
public class b3SimplexCache extends Pointer {
    static { Loader.load(); }
    /** Default constructor. */
    public b3SimplexCache() { super((Pointer)null); allocate(); }
    /** Native array allocator. Access with {@link Pointer#position(long)}. */
    public b3SimplexCache(long size) { super((Pointer)null); allocateArray(size); }
    /** Pointer cast constructor. Invokes {@link Pointer#Pointer(Pointer)}. */
    public b3SimplexCache(Pointer p) { super(p); }
    private native void allocate();
    private native void allocateArray(long size);
    @Override public b3SimplexCache position(long position) {
        return (b3SimplexCache)super.position(position);
    }
    @Override public b3SimplexCache getPointer(long i) {
        return new b3SimplexCache(this).offsetAddress(i);
    }

    public native float metric(); public native b3SimplexCache metric(float metric);
    /**
     * The unsigned count sits in a signed short; Short.toUnsignedInt gives the real value.
     */
    public native @Cast("uint16_t") short count(); public native b3SimplexCache count(short count);
    /**
     * The uint8_t comes back as a signed byte, so a stored 200 reads as -56; mask with 0xFF before
     * using it as an index.
     */
    public native @Cast("uint8_t") byte indexA(int i); public native b3SimplexCache indexA(int i, byte indexA);
    /**
     * Gives a BytePointer onto the embedded array itself, so writes through it change the struct.
     */
    @MemberGetter public native @Cast("uint8_t*") BytePointer indexA();
    public native @Cast("uint8_t") byte indexB(int i); public native b3SimplexCache indexB(int i, byte indexB);
    @MemberGetter public native @Cast("uint8_t*") BytePointer indexB();
}
