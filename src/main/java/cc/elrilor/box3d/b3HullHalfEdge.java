/*
 * Wraps a native hull half-edge struct of four unsigned byte fields, next, twin, origin and face,
 * each with a getter and a chainable setter that act on the element at the current position.
 */
package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.Cast;
import org.bytedeco.javacpp.annotation.Properties;

@Properties(inherit = box3d.class)
public class b3HullHalfEdge extends Pointer {
    static { Loader.load(); }
    public b3HullHalfEdge() { super((Pointer)null); allocate(); }
    public b3HullHalfEdge(long size) { super((Pointer)null); allocateArray(size); }
    public b3HullHalfEdge(Pointer pointer) { super(pointer); }
    private native void allocate();
    private native void allocateArray(long size);
    @Override public b3HullHalfEdge position(long position) { return (b3HullHalfEdge)super.position(position); }
    /**
     * Returns a new view moved i elements forward from this one and leaves this object's address
     * unchanged.
     */
    @Override public b3HullHalfEdge getPointer(long i) { return new b3HullHalfEdge((Pointer)this).offsetAddress(i); }

    /**
     * All four fields are uint8_t held in Java bytes, so mask them with & 0xFF before using them
     * as indices; a stored 255 reads as -1.
     */
    public native @Cast("uint8_t") byte next(); public native b3HullHalfEdge next(byte next);
    public native @Cast("uint8_t") byte twin(); public native b3HullHalfEdge twin(byte twin);
    public native @Cast("uint8_t") byte origin(); public native b3HullHalfEdge origin(byte origin);
    public native @Cast("uint8_t") byte face(); public native b3HullHalfEdge face(byte face);
}
