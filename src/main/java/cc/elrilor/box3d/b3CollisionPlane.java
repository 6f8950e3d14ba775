package cc.elrilor.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.ByRef;
import org.bytedeco.javacpp.annotation.Cast;
import org.bytedeco.javacpp.annotation.Properties;

/** Used when planes are peeled from speculative contact points. */
@Properties(inherit = cc.elrilor.box3d.presets.box3d.class)
public class b3CollisionPlane extends Pointer {
    static { Loader.load(); }
    /** Default native constructor. */
    public b3CollisionPlane() { super((Pointer)null); allocate(); }
    /** Native array allocator. Access with {@link Pointer#position(long)}. */
    public b3CollisionPlane(long size) { super((Pointer)null); allocateArray(size); }
    /** Pointer cast constructor. Invokes {@link Pointer#Pointer(Pointer)}. */
    public b3CollisionPlane(Pointer p) { super(p); }
    private native void allocate();
    /**
     * Allocates size contiguous planes. Field accessors act at the current position, so call
     * position(i) before reading or writing element i.
     */
    private native void allocateArray(long size);
    @Override public b3CollisionPlane position(long position) {
        return (b3CollisionPlane)super.position(position);
    }
    /**
     * Copies the address into a new object first, so offsetting the result never moves this one.
     */
    @Override public b3CollisionPlane getPointer(long i) {
        return new b3CollisionPlane(this).offsetAddress(i);
    }

    /** The collision plane as a plane */
    public native @ByRef b3Plane plane(); public native b3CollisionPlane plane(b3Plane plane);

    /** limit on push amount in meters (allows max push for earlier planes to take effect) */
    public native float pushLimit(); public native b3CollisionPlane pushLimit(float pushLimit);

    /** current push amount in meters */
    public native float push(); public native b3CollisionPlane push(float push);

    /** indicates if normal component of solver velocity should be clipped */
    public native @Cast("bool") boolean clipVelocity(); public native b3CollisionPlane clipVelocity(boolean clipVelocity);
}
