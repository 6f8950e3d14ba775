package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.ByRef;
import org.bytedeco.javacpp.annotation.Properties;

/**
 * Every field is a plain value except bounds, whose getter returns a view into this struct. Copy
 * bounds out if it must outlive this info.
 */
@Properties(inherit = box3d.class)
public class b3RecPlayerInfo extends Pointer {
    static { Loader.load(); }
    /** Default native constructor. */
    public b3RecPlayerInfo() {
        super((Pointer)null);
        // Gives a fresh native struct owned and freed by this object.
        allocate();
    }
    /** Native array allocator. Access with {@link Pointer#position(long)}. */
    public b3RecPlayerInfo(long size) {
        super((Pointer)null);
        allocateArray(size);
    }
    /** Pointer cast constructor. Invokes {@link Pointer#Pointer(Pointer)}. */
    public b3RecPlayerInfo(Pointer p) {
        // Only reuses the address of p. The info stays readable only while p's memory does.
        super(p);
    }
    private native void allocate();
    private native void allocateArray(long size);
    @Override public b3RecPlayerInfo position(long position) {
        return (b3RecPlayerInfo)super.position(position);
    }
    @Override public b3RecPlayerInfo getPointer(long i) {
        return new b3RecPlayerInfo(this).offsetAddress(i);
    }

    /// Total frame count
    public native int frameCount(); public native b3RecPlayerInfo frameCount(int setter);

    /// Number of worker threads used during recording
    public native int workerCount(); public native b3RecPlayerInfo workerCount(int setter);

    /// Time step
    public native float timeStep(); public native b3RecPlayerInfo timeStep(float setter);

    /// Sub-step count
    public native int subStepCount(); public native b3RecPlayerInfo subStepCount(int setter);

    /// World length scale
    public native float lengthScale(); public native b3RecPlayerInfo lengthScale(float setter);

    /// World bounding box
    public native @ByRef b3AABB bounds(); public native b3RecPlayerInfo bounds(b3AABB setter);
}
