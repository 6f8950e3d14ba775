package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.ByRef;
import org.bytedeco.javacpp.annotation.Cast;
import org.bytedeco.javacpp.annotation.Properties;

/**
 * shapeId is documented as invalid when hit() is false, so test hit() before using it.
 * userMaterialId is unsigned 64-bit and shows as negative once bit 63 is set.
 */
@Properties(inherit = box3d.class)
public class b3RayResult extends Pointer {
    static { Loader.load(); }
    /** Default native constructor. */
    public b3RayResult() {
        super((Pointer)null);
        allocate();
    }
    /** Native array allocator. Access with {@link Pointer#position(long)}. */
    public b3RayResult(long size) {
        super((Pointer)null);
        allocateArray(size);
    }
    /** Pointer cast constructor. Invokes {@link Pointer#Pointer(Pointer)}. */
    public b3RayResult(Pointer p) {
        super(p);
    }
    private native void allocate();
    private native void allocateArray(long size);
    @Override public b3RayResult position(long position) {
        return (b3RayResult)super.position(position);
    }
    @Override public b3RayResult getPointer(long i) {
        // Returns a separate view i results further on, leaving this one where it is.
        return new b3RayResult(this).offsetAddress(i);
    }

    /** The shape id hit, invalid if false */
    public native @ByRef b3ShapeId shapeId(); public native b3RayResult shapeId(b3ShapeId setter);
    /** The hit point */
    public native @ByRef b3Pos point(); public native b3RayResult point(b3Pos setter);
    /** The surface normal */
    public native @ByRef b3Vec3 normal(); public native b3RayResult normal(b3Vec3 setter);
    /** The user material id */
    public native @Cast("uint64_t") long userMaterialId(); public native b3RayResult userMaterialId(long setter);
    /** The fraction of the translation projected onto the surface normal */
    public native float fraction(); public native b3RayResult fraction(float setter);
    /** The index of the hit triangle */
    public native int triangleIndex(); public native b3RayResult triangleIndex(int setter);
    /** The index of the hit child */
    public native int childIndex(); public native b3RayResult childIndex(int setter);
    public native int nodeVisits(); public native b3RayResult nodeVisits(int setter);
    public native int leafVisits(); public native b3RayResult leafVisits(int setter);
    /**
     * Read this first. The shape id in this result is only valid when it is true.
     */
    public native @Cast("bool") boolean hit(); public native b3RayResult hit(boolean setter);
}
