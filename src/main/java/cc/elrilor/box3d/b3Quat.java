/*
 * Wraps a native struct holding a vector part v and a scalar part s, laid out in native memory and
 * reached through getter and setter pairs.
 */
package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.ByRef;
import org.bytedeco.javacpp.annotation.Properties;

@Properties(inherit = box3d.class)
public class b3Quat extends Pointer {
    static { Loader.load(); }
    /** Default native constructor. */
    public b3Quat() {
        super((Pointer)null);
        allocate();
    }
    /** Native array allocator. Access with {@link Pointer#position(long)}. */
    public b3Quat(long size) {
        super((Pointer)null);
        allocateArray(size);
    }
    /** Pointer cast constructor. Invokes {@link Pointer#Pointer(Pointer)}. */
    public b3Quat(Pointer p) {
        super(p);
    }
    private native void allocate();
    private native void allocateArray(long size);
    /**
     * Returns the same object cast to b3Quat, so a chained call keeps the subtype.
     */
    @Override public b3Quat position(long position) {
        return (b3Quat)super.position(position);
    }
    @Override public b3Quat getPointer(long i) {
        return new b3Quat(this).offsetAddress(i);
    }

    /**< vector */
    public native @ByRef b3Vec3 v(); public native b3Quat v(b3Vec3 setter);
    /**< scalar */
    public native float s(); public native b3Quat s(float setter);
}
