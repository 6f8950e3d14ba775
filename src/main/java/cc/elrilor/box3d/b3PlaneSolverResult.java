package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.ByRef;
import org.bytedeco.javacpp.annotation.Properties;

/** The result of b3SolvePlanes. */
@Properties(inherit = box3d.class)
public class b3PlaneSolverResult extends Pointer {
    static { Loader.load(); }
    /** Default constructor. */
    public b3PlaneSolverResult() { super((Pointer)null); allocate(); }
    /** Native array allocator. Access with {@link Pointer#position(long)}. */
    public b3PlaneSolverResult(long size) { super((Pointer)null); allocateArray(size); }
    /** Pointer cast constructor. Invokes {@link Pointer#Pointer(Pointer)}. */
    public b3PlaneSolverResult(Pointer p) { super(p); }
    /**
     * Holds the result of b3SolvePlanes. delta is the shape's translation after solving.
     * iterationCount is for diagnostics only, so no logic should depend on its value.
     */
    private native void allocate();
    private native void allocateArray(long size);
    @Override public b3PlaneSolverResult position(long position) {
        return (b3PlaneSolverResult)super.position(position);
    }
    /**
     * Returns a new view i results along, and this object's position stays the same.
     */
    @Override public b3PlaneSolverResult getPointer(long i) {
        return new b3PlaneSolverResult(this).offsetAddress(i);
    }

    /**
     * The translation of the shape after the solver.
     */
    @ByRef public native b3Vec3 delta(); public native b3PlaneSolverResult delta(b3Vec3 setter);

    /** The number of iterations used by the plane solver. For diagnostics. */
    public native int iterationCount(); public native b3PlaneSolverResult iterationCount(int setter);
}
