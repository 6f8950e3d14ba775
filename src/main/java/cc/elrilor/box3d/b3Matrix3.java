/*
 * Wraps a native 3 by 3 matrix struct stored as three b3Vec3 fields, cx, cy and cz, each returned
 * by reference and set through a chainable setter.
 */
package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.ByRef;
import org.bytedeco.javacpp.annotation.Properties;

@Properties(inherit = box3d.class)
public class b3Matrix3 extends Pointer {
    static { Loader.load(); }
    public b3Matrix3() { super((Pointer)null); allocate(); }
    public b3Matrix3(long size) { super((Pointer)null); allocateArray(size); }
    public b3Matrix3(Pointer pointer) { super(pointer); }
    private native void allocate();
    private native void allocateArray(long size);
    @Override public b3Matrix3 position(long position) { return (b3Matrix3)super.position(position); }
    @Override public b3Matrix3 getPointer(long i) { return new b3Matrix3((Pointer)this).offsetAddress(i); }

    /**
     * Editing the returned vector edits the matrix itself, since the vector views memory inside
     * this struct.
     */
    public native @ByRef b3Vec3 cx(); public native b3Matrix3 cx(b3Vec3 cx);
    public native @ByRef b3Vec3 cy(); public native b3Matrix3 cy(b3Vec3 cy);
    public native @ByRef b3Vec3 cz(); public native b3Matrix3 cz(b3Vec3 cz);
}
