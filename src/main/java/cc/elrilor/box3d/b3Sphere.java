package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.ByRef;
import org.bytedeco.javacpp.annotation.Properties;

/**
 *  A sphere with a center and radius
 */
@Properties(inherit = box3d.class)
public class b3Sphere extends Pointer {
    static { Loader.load(); }
    /** Default constructor. */
    public b3Sphere() { super((Pointer)null); allocate(); }
    /** Native array allocator. Access with {@link Pointer#position(long)}. */
    public b3Sphere(long size) { super((Pointer)null); allocateArray(size); }
    /** Pointer cast constructor. Invokes {@link Pointer#Pointer(Pointer)}. */
    public b3Sphere(Pointer p) { super(p); }
    /**
     * Allocates one native sphere owned by this object and freed when it is deallocated or
     * collected.
     */
    private native void allocate();
    private native void allocateArray(long size);
    @Override public b3Sphere position(long position) {
        return (b3Sphere)super.position(position);
    }
    /**
     * Returns a view i spheres away without copying. Keep this object reachable while the view is
     * used.
     */
    @Override public b3Sphere getPointer(long i) {
        return new b3Sphere(this).offsetAddress(i);
    }
    
    /** The center of the sphere */
    public native @ByRef b3Vec3 center(); public native b3Sphere center(b3Vec3 center);
    
    /** Sphere radius */
    public native float radius(); public native b3Sphere radius(float radius);
}
