/*
 * Wraps a native struct holding two vector points and two float fractions, one point and one
 * fraction for each segment, read and written in place through getter and setter pairs.
 */
package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.ByRef;
import org.bytedeco.javacpp.annotation.Properties;

@Properties(inherit = box3d.class)
public class b3SegmentDistanceResult extends Pointer {
    static { Loader.load(); }
    /** Default native constructor. */
    public b3SegmentDistanceResult() {
        super((Pointer)null);
        allocate();
    }
    /** Native array allocator. Access with {@link Pointer#position(long)}. */
    public b3SegmentDistanceResult(long size) {
        super((Pointer)null);
        allocateArray(size);
    }
    /** Pointer cast constructor. Invokes {@link Pointer#Pointer(Pointer)}. */
    public b3SegmentDistanceResult(Pointer p) {
        super(p);
    }
    private native void allocate();
    private native void allocateArray(long size);
    /**
     * Moves the element index the accessors use; position(0) is the first element of an array made
     * by the long constructor.
     */
    @Override public b3SegmentDistanceResult position(long position) {
        return (b3SegmentDistanceResult)super.position(position);
    }
    @Override public b3SegmentDistanceResult getPointer(long i) {
        // Returns a separate wrapper offset by i elements, so on an array from the long
        // constructor getPointer(1) views the second result while this wrapper still sees the
        // first.
        return new b3SegmentDistanceResult(this).offsetAddress(i);
    }

    /** Closest point on segment1 */
    public native @ByRef b3Vec3 point1(); public native b3SegmentDistanceResult point1(b3Vec3 setter);
    /** Fraction along segment1 */
    public native float fraction1(); public native b3SegmentDistanceResult fraction1(float setter);
    /** Closest point on segment2 */
    public native @ByRef b3Vec3 point2(); public native b3SegmentDistanceResult point2(b3Vec3 setter);
    /** Fraction along segment2 */
    public native float fraction2(); public native b3SegmentDistanceResult fraction2(float setter);
}
