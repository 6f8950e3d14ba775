package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.ByRef;
import org.bytedeco.javacpp.annotation.Properties;

/**
 * origin() and translation() return views into this struct, so editing the returned vectors edits
 * the ray in place. The far end is origin + maxFraction * translation. For example, origin
 * (0,0,0), translation (10,0,0) and maxFraction 0.5 stop at x = 5.
 */
@Properties(inherit = box3d.class)
public class b3RayCastInput extends Pointer {
    static { Loader.load(); }
    /** Default native constructor. */
    public b3RayCastInput() {
        super((Pointer)null);
        // Gives a fresh native input that is freed with this object.
        allocate();
    }
    /** Native array allocator. Access with {@link Pointer#position(long)}. */
    public b3RayCastInput(long size) {
        super((Pointer)null);
        allocateArray(size);
    }
    /** Pointer cast constructor. Invokes {@link Pointer#Pointer(Pointer)}. */
    public b3RayCastInput(Pointer p) {
        super(p);
    }
    private native void allocate();
    private native void allocateArray(long size);
    @Override public b3RayCastInput position(long position) {
        return (b3RayCastInput)super.position(position);
    }
    @Override public b3RayCastInput getPointer(long i) {
        return new b3RayCastInput(this).offsetAddress(i);
    }

    /**< Start point of the ray cast */
    public native @ByRef b3Vec3 origin(); public native b3RayCastInput origin(b3Vec3 setter);

    /**< Translation of the ray cast */
    public native @ByRef b3Vec3 translation(); public native b3RayCastInput translation(b3Vec3 setter);

    /**< The maximum fraction of the translation to consider, typically 1 */
    public native float maxFraction(); public native b3RayCastInput maxFraction(float setter);
}
