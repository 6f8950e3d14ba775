/*
 * Wraps a native struct of one float separation and four unsigned 8-bit fields, accessed through
 * getter and setter pairs on native memory.
 */
package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.Cast;
import org.bytedeco.javacpp.annotation.Properties;

@Properties(inherit = box3d.class)
public class b3SATCache extends Pointer {
    static { Loader.load(); }
    /** Default native constructor. */
    public b3SATCache() {
        super((Pointer)null);
        allocate();
    }
    /** Native array allocator. Access with {@link Pointer#position(long)}. */
    public b3SATCache(long size) {
        super((Pointer)null);
        allocateArray(size);
    }
    /** Pointer cast constructor. Invokes {@link Pointer#Pointer(Pointer)}. */
    public b3SATCache(Pointer p) {
        super(p);
    }
    private native void allocate();
    private native void allocateArray(long size);
    @Override public b3SATCache position(long position) {
        return (b3SATCache)super.position(position);
    }
    @Override public b3SATCache getPointer(long i) {
        return new b3SATCache(this).offsetAddress(i);
    }

    public native float separation(); public native b3SATCache separation(float setter);
    /**
     * The uint8_t fields map to signed Java bytes, so a native 200 reads as -56. Mask with 0xFF
     * before comparing or indexing, and pass (byte)200 to store 200.
     */
    public native @Cast("uint8_t") byte type(); public native b3SATCache type(byte setter);
    public native @Cast("uint8_t") byte indexA(); public native b3SATCache indexA(byte setter);
    public native @Cast("uint8_t") byte indexB(); public native b3SATCache indexB(byte setter);
    /**
     * hit is also an 8-bit byte field rather than a boolean, so any nonzero byte can be stored in
     * it.
     */
    public native @Cast("uint8_t") byte hit(); public native b3SATCache hit(byte setter);
}
