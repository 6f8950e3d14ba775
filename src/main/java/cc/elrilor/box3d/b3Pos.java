package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.Properties;

/**
 * A position with double precision coordinates (x, y, z).
 */
@Properties(inherit = box3d.class)
public class b3Pos extends Pointer {
    static { Loader.load(); }
    /** Default constructor. */
    public b3Pos() { super((Pointer)null); allocate(); }
    /** Native array allocator. Access with {@link Pointer#position(long)}. */
    public b3Pos(long size) { super((Pointer)null); allocateArray(size); }
    /** Pointer cast constructor. Invokes {@link Pointer#Pointer(Pointer)}. */
    public b3Pos(Pointer p) { super(p); }
    /**
     * Allocates one native position that this object owns.
     */
    private native void allocate();
    private native void allocateArray(long size);
    @Override public b3Pos position(long position) {
        return (b3Pos)super.position(position);
    }
    @Override public b3Pos getPointer(long i) {
        return new b3Pos(this).offsetAddress(i);
    }

    /**
     * Coordinates are double precision. Setters return this, so new b3Pos().x(1).y(2).z(3) builds
     * a position in one chain.
     */
    public native double x(); public native b3Pos x(double setter);
    public native double y(); public native b3Pos y(double setter);
    public native double z(); public native b3Pos z(double setter);
}
