package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.ByRef;
import org.bytedeco.javacpp.annotation.Properties;

/**
 * A plane defined by a normal and an offset.
 */
@Properties(inherit = box3d.class)
public class b3Plane extends Pointer {
    static { Loader.load(); }
    /** Default constructor. */
    public b3Plane() { super((Pointer)null); allocate(); }
    /** Native array allocator. Access with {@link Pointer#position(long)}. */
    public b3Plane(long size) { super((Pointer)null); allocateArray(size); }
    /** Pointer cast constructor. Invokes {@link Pointer#Pointer(Pointer)}. */
    public b3Plane(Pointer p) { super(p); }
    /**
     * With a unit normal, offset is the distance along the normal from the origin. For example,
     * normal (0, 1, 0) with offset 2 is the plane y = 2.
     */
    private native void allocate();
    private native void allocateArray(long size);
    @Override public b3Plane position(long position) {
        return (b3Plane)super.position(position);
    }
    /**
     * Returns a new view i planes along, and this object keeps its own position.
     */
    @Override public b3Plane getPointer(long i) {
        return new b3Plane(this).offsetAddress(i);
    }

    /** The plane normal. It must be a unit vector. */
    @ByRef public native b3Vec3 normal(); public native b3Plane normal(b3Vec3 setter);

    /** The plane offset along the normal. */
    public native float offset(); public native b3Plane offset(float setter);
}
