package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.ByRef;
import org.bytedeco.javacpp.annotation.Properties;

/**
 * Angular spring joint definition. hertz sets stiffness, dampingRatio runs from 0 (no damping) to
 * 1 (critical damping), and maxTorque caps the spring, so a lower cap makes the joint softer.
 */
@Properties(inherit = box3d.class)
public class b3ParallelJointDef extends Pointer {
    static { Loader.load(); }
    /** Default constructor. */
    public b3ParallelJointDef() { super((Pointer)null); allocate(); }
    /** Native array allocator. Access with {@link Pointer#position(long)}. */
    public b3ParallelJointDef(long size) { super((Pointer)null); allocateArray(size); }
    /** Pointer cast constructor. Invokes {@link Pointer#Pointer(Pointer)}. */
    public b3ParallelJointDef(Pointer p) { super(p); }
    private native void allocate();
    private native void allocateArray(long size);
    @Override public b3ParallelJointDef position(long position) {
        return (b3ParallelJointDef)super.position(position);
    }
    /**
     * Returns a new view i elements along, and the current position is left untouched.
     */
    @Override public b3ParallelJointDef getPointer(long i) {
        return new b3ParallelJointDef(this).offsetAddress(i);
    }

    /** Base joint definition */
    @ByRef public native b3JointDef base(); public native b3ParallelJointDef base(b3JointDef setter);

    /** The angular stiffness in Hertz. Higher numbers make the joint stiffer. */
    public native float hertz(); public native b3ParallelJointDef hertz(float setter);

    /** The angular damping ratio.
    * 0 = no damping, 1 = critical damping.
    */
    public native float dampingRatio(); public native b3ParallelJointDef dampingRatio(float setter);

    /** The spring maximum torque. This can be used to make the joint softer. */
    public native float maxTorque(); public native b3ParallelJointDef maxTorque(float setter);
}
