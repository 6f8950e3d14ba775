/*
 * Maps a native struct of two unsigned 64-bit bit fields and one int, each exposed as a getter and
 * a setter that returns this wrapper for chaining.
 */
package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.Cast;
import org.bytedeco.javacpp.annotation.Properties;

@Properties(inherit = box3d.class)
public class b3Filter extends Pointer {

    static {
        Loader.load();
    }

    
    public b3Filter() {
        super((Pointer) null);
        allocate();
    }

    
    public b3Filter(long size) {
        super((Pointer) null);
        allocateArray(size);
    }

    
    public b3Filter(Pointer p) {
        super(p);
    }

    private native void allocate();

    private native void allocateArray(long size);

    @Override
    public b3Filter position(long position) {
        return (b3Filter) super.position(position);
    }

    @Override
    public b3Filter getPointer(long i) {
        return new b3Filter(this).offsetAddress(i);
    }

    
    /**
     * The unsigned value sits in a signed long, so a native value of 2^63 reads as Long.MIN_VALUE,
     * and -1L sets all 64 bits. Bitwise tests such as (a & b) != 0 work unchanged on the signed
     * form.
     */
    public native @Cast("uint64_t") long categoryBits();

    public native b3Filter categoryBits(long setter);

    
    public native @Cast("uint64_t") long maskBits();

    public native b3Filter maskBits(long setter);

    
    public native int groupIndex();

    public native b3Filter groupIndex(int setter);
}
