/*
 * Wraps a native shape-id struct of one int and two unsigned 16-bit fields as a JavaCPP pointer,
 * where each getter reads native memory and each setter writes it and returns this same pointer so
 * calls can be chained.
 */
package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.Cast;
import org.bytedeco.javacpp.annotation.Properties;

/** Shape id references a shape instance. */
@Properties(inherit = box3d.class)
public class b3ShapeId extends Pointer {
    static { Loader.load(); }
    /** Default constructor. */
    public b3ShapeId() { super((Pointer)null); allocate(); }
    /** Native array allocator. Access with {@link Pointer#position(long)}. */
    public b3ShapeId(long size) { super((Pointer)null); allocateArray(size); }
    /** Pointer cast constructor. Invokes {@link Pointer#Pointer(Pointer)}. */
    public b3ShapeId(Pointer p) { super(p); }
    private native void allocate();
    private native void allocateArray(long size);
    @Override public b3ShapeId position(long position) {
        return (b3ShapeId)super.position(position);
    }
    /**
     * Returns a new view i elements past this address, leaving this pointer's own position
     * unchanged.
     */
    @Override public b3ShapeId getPointer(long i) {
        return new b3ShapeId(this).offsetAddress(i);
    }

    public native int index1(); public native b3ShapeId index1(int index1);
    /**
     * The uint16_t lands in a signed short, so a stored 40000 reads as -25536; Short.toUnsignedInt
     * restores it.
     */
    public native @Cast("uint16_t") short world0(); public native b3ShapeId world0(short world0);
    public native @Cast("uint16_t") short generation(); public native b3ShapeId generation(short generation);
}
