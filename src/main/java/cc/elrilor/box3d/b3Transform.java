/*
 * Maps a rigid transform, made of a position vector and a rotation quaternion, onto native memory.
 */
package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.ByRef;
import org.bytedeco.javacpp.annotation.Properties;

/**
 * Rigid transform
 */
@Properties(inherit = box3d.class)
public class b3Transform extends Pointer {
    static {
        Loader.load();
    }

    /**
     * Construct zero
     */
    public b3Transform() {
        super((Pointer) null);
        // Creates one native transform and records its address in this wrapper, while the size
        // constructor creates a contiguous array of size transforms.
        allocate();
    }

    private native void allocate();

    /**
     * @param size number of elements to allocate
     */
    public b3Transform(long size) {
        super((Pointer) null);
        allocateArray(size);
    }

    private native void allocateArray(long size);

    /**
     * @param p a pointer to wrap
     */
    public b3Transform(Pointer p) {
        super(p);
    }

    @Override
    public b3Transform position(long position) {
        return (b3Transform) super.position(position);
    }

    @Override
    public b3Transform getPointer(long i) {
        return (b3Transform) new b3Transform(this).offsetAddress(i);
    }

    /**
     * Edits through the returned vector change this transform's position directly, because the
     * vector refers to the field in place.
     */
    public @ByRef
    native b3Vec3 p();

    public native b3Transform p(b3Vec3 p);

    public @ByRef
    native b3Quat q();

    public native b3Transform q(b3Quat q);
}
