/*
 * Wraps a native local manifold struct. It holds two vectors embedded by reference, a pointer to
 * local manifold points with an int point count, triangle and vertex indices, a squared distance,
 * and a feature enum mapped to int. Getters act on the element at the current position, and
 * setters return this object.
 */
package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.ByRef;
import org.bytedeco.javacpp.annotation.Cast;
import org.bytedeco.javacpp.annotation.Properties;

@Properties(inherit = box3d.class)
public class b3LocalManifold extends Pointer {
    static { Loader.load(); }
    public b3LocalManifold() { super((Pointer)null); allocate(); }
    public b3LocalManifold(long size) { super((Pointer)null); allocateArray(size); }
    public b3LocalManifold(Pointer pointer) { super(pointer); }
    private native void allocate();
    private native void allocateArray(long size);
    @Override public b3LocalManifold position(long position) { return (b3LocalManifold)super.position(position); }
    @Override public b3LocalManifold getPointer(long i) { return new b3LocalManifold((Pointer)this).offsetAddress(i); }

    public native @ByRef b3Vec3 normal(); public native b3LocalManifold normal(b3Vec3 normal);
    public native @ByRef b3Vec3 triangleNormal(); public native b3LocalManifold triangleNormal(b3Vec3 triangleNormal);
    /**
     * This is a pointer field, not an embedded array. Setting it stores the address of the given
     * b3LocalManifoldPoint, and later points are reached with getPointer(i).
     */
    public native b3LocalManifoldPoint points(); public native b3LocalManifold points(b3LocalManifoldPoint points);
    public native int pointCount(); public native b3LocalManifold pointCount(int pointCount);
    public native int triangleIndex(); public native b3LocalManifold triangleIndex(int triangleIndex);
    public native int i1(); public native b3LocalManifold i1(int i1);
    public native int i2(); public native b3LocalManifold i2(int i2);
    public native int i3(); public native b3LocalManifold i3(int i3);
    public native float squaredDistance(); public native b3LocalManifold squaredDistance(float squaredDistance);
    /**
     * The native enum type is cast to a plain int, so compare it against the enum's integer
     * values.
     */
    public native @Cast("b3TriangleFeature") int feature(); public native b3LocalManifold feature(int feature);
    public native int triangleFlags(); public native b3LocalManifold triangleFlags(int triangleFlags);
}
