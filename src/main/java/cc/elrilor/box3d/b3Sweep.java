package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.ByRef;
import org.bytedeco.javacpp.annotation.Properties;

/**
 * Body transform with time
 */
@Properties(inherit = box3d.class)
public class b3Sweep extends Pointer {
    static {
        // Loads the native library before any native member of this class runs.
        Loader.load();
    }

    /**
     * Construct zero
     */
    public b3Sweep() {
        // Starts from a null address so allocate() can attach native memory that this object frees
        // when it is deallocated.
        super((Pointer) null);
        allocate();
    }

    private native void allocate();

    /**
     * @param size number of elements to allocate
     */
    public b3Sweep(long size) {
        super((Pointer) null);
        allocateArray(size);
    }

    private native void allocateArray(long size);

    /**
     * @param p a pointer to wrap
     */
    public b3Sweep(Pointer p) {
        super(p);
    }

    @Override
    public b3Sweep position(long position) {
        return (b3Sweep) super.position(position);
    }

    @Override
    public b3Sweep getPointer(long i) {
        // Offsets a copy by i elements; this object's position stays unchanged.
        return (b3Sweep) new b3Sweep(this).offsetAddress(i);
    }

    // local center of mass position

    /**
     * @return Local center of mass position including persistent displacement
     */
    public @ByRef
    native b3Vec3 localCenter();

    /**
     * Copies the vector into the struct and returns this, so setters can be chained.
     */
    public native b3Sweep localCenter(b3Vec3 localCenter);

    /**
     * @return Starting center of mass world position
     */
    public @ByRef
    native b3Vec3 c1();

    public native b3Sweep c1(b3Vec3 c1);

    /**
     * @return Ending center of mass world position
     */
    public @ByRef
    native b3Vec3 c2();

    public native b3Sweep c2(b3Vec3 c2);

    /**
     * @return Starting world rotation
     */
    public @ByRef
    native b3Quat q1();

    public native b3Sweep q1(b3Quat q1);

    /**
     * @return Ending world rotation
     */
    public @ByRef
    native b3Quat q2();

    public native b3Sweep q2(b3Quat q2);
}
