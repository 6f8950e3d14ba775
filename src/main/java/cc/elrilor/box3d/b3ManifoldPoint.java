/*
 * Wraps a native manifold point struct: two anchor vectors embedded by reference, float
 * separations, impulses and normal velocity, an unsigned feature id, a triangle index and a bool
 * flag. Each getter reads the element at the current position, and each setter writes it and
 * returns this object.
 */
package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.ByRef;
import org.bytedeco.javacpp.annotation.Cast;
import org.bytedeco.javacpp.annotation.Properties;

@Properties(inherit = box3d.class)
public class b3ManifoldPoint extends Pointer {
    static { Loader.load(); }
    public b3ManifoldPoint() { super((Pointer)null); allocate(); }
    public b3ManifoldPoint(long size) { super((Pointer)null); allocateArray(size); }
    public b3ManifoldPoint(Pointer pointer) { super(pointer); }
    private native void allocate();
    private native void allocateArray(long size);
    @Override public b3ManifoldPoint position(long position) { return (b3ManifoldPoint)super.position(position); }
    @Override public b3ManifoldPoint getPointer(long i) { return new b3ManifoldPoint((Pointer)this).offsetAddress(i); }

    /**
     * Returned by reference: the vector is part of this struct, not a copy.
     */
    public native @ByRef b3Vec3 anchorA(); public native b3ManifoldPoint anchorA(b3Vec3 anchorA);
    public native @ByRef b3Vec3 anchorB(); public native b3ManifoldPoint anchorB(b3Vec3 anchorB);
    public native float separation(); public native b3ManifoldPoint separation(float separation);
    public native float baseSeparation(); public native b3ManifoldPoint baseSeparation(float baseSeparation);
    public native float normalImpulse(); public native b3ManifoldPoint normalImpulse(float normalImpulse);
    public native float totalNormalImpulse(); public native b3ManifoldPoint totalNormalImpulse(float totalNormalImpulse);
    public native float normalVelocity(); public native b3ManifoldPoint normalVelocity(float normalVelocity);
    /**
     * A uint32_t stored in a signed int, so ids above Integer.MAX_VALUE read as negative. Use
     * Integer.toUnsignedLong(featureId()) when printing or ordering them.
     */
    public native @Cast("uint32_t") int featureId(); public native b3ManifoldPoint featureId(int featureId);
    public native int triangleIndex(); public native b3ManifoldPoint triangleIndex(int triangleIndex);
    /**
     * The native bool is cast to a Java boolean in both directions.
     */
    public native @Cast("bool") boolean persisted(); public native b3ManifoldPoint persisted(boolean persisted);
}
