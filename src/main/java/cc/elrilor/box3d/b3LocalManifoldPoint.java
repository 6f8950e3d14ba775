/*
 * Wraps a native local manifold point struct: a point vector and a feature pair embedded by
 * reference, a float separation and an int triangle index.
 */
package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.ByRef;
import org.bytedeco.javacpp.annotation.Properties;

@Properties(inherit = box3d.class)
public class b3LocalManifoldPoint extends Pointer {
    static { Loader.load(); }
    public b3LocalManifoldPoint() { super((Pointer)null); allocate(); }
    public b3LocalManifoldPoint(long size) { super((Pointer)null); allocateArray(size); }
    public b3LocalManifoldPoint(Pointer pointer) { super(pointer); }
    private native void allocate();
    private native void allocateArray(long size);
    @Override public b3LocalManifoldPoint position(long position) { return (b3LocalManifoldPoint)super.position(position); }
    @Override public b3LocalManifoldPoint getPointer(long i) { return new b3LocalManifoldPoint((Pointer)this).offsetAddress(i); }

    /**
     * A reference into this struct, so writing to the returned b3Vec3 updates the point in place.
     */
    public native @ByRef b3Vec3 point(); public native b3LocalManifoldPoint point(b3Vec3 point);
    public native float separation(); public native b3LocalManifoldPoint separation(float separation);
    /**
     * Also returned by reference. The setter writes the passed pair's value into this field rather
     * than keeping the Java object.
     */
    public native @ByRef b3FeaturePair pair(); public native b3LocalManifoldPoint pair(b3FeaturePair pair);
    public native int triangleIndex(); public native b3LocalManifoldPoint triangleIndex(int triangleIndex);
}
