package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.ByRef;
import org.bytedeco.javacpp.annotation.Properties;

/**
 * A collision plane found for a mover.
 */
@Properties(inherit = box3d.class)
public class b3PlaneResult extends Pointer {
    static { Loader.load(); }
    /** Default constructor. */
    public b3PlaneResult() { super((Pointer)null); allocate(); }
    /** Native array allocator. Access with {@link Pointer#position(long)}. */
    public b3PlaneResult(long size) { super((Pointer)null); allocateArray(size); }
    /** Pointer cast constructor. Invokes {@link Pointer#Pointer(Pointer)}. */
    public b3PlaneResult(Pointer p) { super(p); }
    /**
     * One collision plane found for a mover, plus a point on that plane. plane() and point()
     * return views into this struct, so edits to them change the result. The plane normal is
     * expected to be a unit vector.
     */
    private native void allocate();
    private native void allocateArray(long size);
    @Override public b3PlaneResult position(long position) {
        return (b3PlaneResult)super.position(position);
    }
    @Override public b3PlaneResult getPointer(long i) {
        return new b3PlaneResult(this).offsetAddress(i);
    }

    /** The collision plane between the mover and a shape. */
    @ByRef public native b3Plane plane(); public native b3PlaneResult plane(b3Plane setter);

    /** Point on the plane */
    @ByRef public native b3Vec3 point(); public native b3PlaneResult point(b3Vec3 setter);
}
