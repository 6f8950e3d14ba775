/*
 * Wraps a native hull vertex struct holding one unsigned byte field, edge, with a getter and a
 * setter that returns this object.
 */
package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.Cast;
import org.bytedeco.javacpp.annotation.Properties;

@Properties(inherit = box3d.class)
public class b3HullVertex extends Pointer {
    static { Loader.load(); }
    public b3HullVertex() { super((Pointer)null); allocate(); }
    public b3HullVertex(long size) { super((Pointer)null); allocateArray(size); }
    public b3HullVertex(Pointer pointer) { super(pointer); }
    private native void allocate();
    private native void allocateArray(long size);
    @Override public b3HullVertex position(long position) { return (b3HullVertex)super.position(position); }
    @Override public b3HullVertex getPointer(long i) { return new b3HullVertex((Pointer)this).offsetAddress(i); }

    /**
     * A signed-byte view of a uint8_t: widen it with edge() & 0xFF, which turns -128 back into
     * 128.
     */
    public native @Cast("uint8_t") byte edge(); public native b3HullVertex edge(byte edge);
}
