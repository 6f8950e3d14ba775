package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.Const;
import org.bytedeco.javacpp.annotation.Properties;

/** A convex point cloud with a radius, used for distance queries and casts. */
@Properties(inherit = box3d.class)
public class b3ShapeProxy extends Pointer {
    static { Loader.load(); }
    /** Default constructor. */
    public b3ShapeProxy() { super((Pointer)null); allocate(); }
    /** Native array allocator. Access with {@link Pointer#position(long)}. */
    public b3ShapeProxy(long size) { super((Pointer)null); allocateArray(size); }
    /** Pointer cast constructor. Invokes {@link Pointer#Pointer(Pointer)}. */
    public b3ShapeProxy(Pointer p) { super(p); }
    /**
     * Allocates one native proxy owned by this object. It does not own the point array.
     */
    private native void allocate();
    private native void allocateArray(long size);
    @Override public b3ShapeProxy position(long position) {
        return (b3ShapeProxy)super.position(position);
    }
    @Override public b3ShapeProxy getPointer(long i) {
        return new b3ShapeProxy(this).offsetAddress(i);
    }

    /**
     * points holds only an address. count must not exceed the number of entries behind it. The
     * array must stay reachable while the proxy is used.
     */
    public native @Const b3Vec3 points(); public native b3ShapeProxy points(b3Vec3 points);
    public native int count(); public native b3ShapeProxy count(int count);
    public native float radius(); public native b3ShapeProxy radius(float radius);
}
