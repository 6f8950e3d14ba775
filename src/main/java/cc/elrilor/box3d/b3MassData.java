/*
 * Wraps a native mass data struct: a float mass plus a center vector and an inertia matrix, both
 * embedded and returned by reference.
 */
package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.ByRef;
import org.bytedeco.javacpp.annotation.Properties;

@Properties(inherit = box3d.class)
public class b3MassData extends Pointer {
    static { Loader.load(); }
    /**
     * Allocates one struct in native memory tied to this object.
     */
    public b3MassData() { super((Pointer)null); allocate(); }
    public b3MassData(long size) { super((Pointer)null); allocateArray(size); }
    public b3MassData(Pointer pointer) { super(pointer); }
    private native void allocate();
    private native void allocateArray(long size);
    @Override public b3MassData position(long position) { return (b3MassData)super.position(position); }
    @Override public b3MassData getPointer(long i) { return new b3MassData((Pointer)this).offsetAddress(i); }

    public native float mass(); public native b3MassData mass(float mass);
    /**
     * Changes made through the returned b3Vec3 land in this struct at once, as do changes through
     * inertia() below.
     */
    public native @ByRef b3Vec3 center(); public native b3MassData center(b3Vec3 center);
    public native @ByRef b3Matrix3 inertia(); public native b3MassData inertia(b3Matrix3 inertia);
}
