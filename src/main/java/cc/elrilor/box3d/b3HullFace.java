/*
 * Wraps a native hull face struct, or an array of them, whose one field, edge, has a getter and a
 * setter that returns this object for chaining.
 */
package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.Cast;
import org.bytedeco.javacpp.annotation.Properties;

@Properties(inherit = box3d.class)
public class b3HullFace extends Pointer {
    static { Loader.load(); }
    public b3HullFace() { super((Pointer)null); allocate(); }
    public b3HullFace(long size) { super((Pointer)null); allocateArray(size); }
    public b3HullFace(Pointer pointer) { super(pointer); }
    private native void allocate();
    private native void allocateArray(long size);
    @Override public b3HullFace position(long position) { return (b3HullFace)super.position(position); }
    @Override public b3HullFace getPointer(long i) { return new b3HullFace((Pointer)this).offsetAddress(i); }

    /**
     * A uint8_t held in a signed byte: a stored 200 reads as -56, so use edge() & 0xFF.
     */
    public native @Cast("uint8_t") byte edge(); public native b3HullFace edge(byte edge);
}
