/*
 * Wraps a native manifold struct holding a fixed array of b3ManifoldPoint values, a normal, twist,
 * friction and rolling impulses, and an int point count.
 */
package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.ByRef;
import org.bytedeco.javacpp.annotation.MemberGetter;
import org.bytedeco.javacpp.annotation.Properties;

@Properties(inherit = box3d.class)
public class b3Manifold extends Pointer {
    static { Loader.load(); }
    public b3Manifold() { super((Pointer)null); allocate(); }
    public b3Manifold(long size) { super((Pointer)null); allocateArray(size); }
    public b3Manifold(Pointer pointer) { super(pointer); }
    private native void allocate();
    private native void allocateArray(long size);
    @Override public b3Manifold position(long position) { return (b3Manifold)super.position(position); }
    @Override public b3Manifold getPointer(long i) { return new b3Manifold((Pointer)this).offsetAddress(i); }

    /**
     * Indexed access into the embedded points array. points(i) returns a reference to element i,
     * and points(i, p) writes p into that slot and returns this manifold.
     */
    public native @ByRef b3ManifoldPoint points(int i); public native b3Manifold points(int i, b3ManifoldPoint points);
    /**
     * Returns the address of the array's first element, so getPointer(i) on it steps through the
     * same elements as points(i).
     */
    public native @MemberGetter b3ManifoldPoint points();
    public native @ByRef b3Vec3 normal(); public native b3Manifold normal(b3Vec3 normal);
    public native float twistImpulse(); public native b3Manifold twistImpulse(float twistImpulse);
    public native @ByRef b3Vec3 frictionImpulse(); public native b3Manifold frictionImpulse(b3Vec3 frictionImpulse);
    public native @ByRef b3Vec3 rollingImpulse(); public native b3Manifold rollingImpulse(b3Vec3 rollingImpulse);
    public native int pointCount(); public native b3Manifold pointCount(int pointCount);
}
