package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.ByRef;
import org.bytedeco.javacpp.annotation.Properties;

/**
 * A motor joint is used to control the relative motion
 * between two bodies, using target velocities and springs.
 */
@Properties(inherit = box3d.class)
public class b3MotorJointDef extends Pointer {
    static { Loader.load(); }
    /** Default constructor. */
    public b3MotorJointDef() { super((Pointer)null); allocate(); }
    /** Native array allocator. Access with {@link Pointer#position(long)}. */
    public b3MotorJointDef(long size) { super((Pointer)null); allocateArray(size); }
    /** Pointer cast constructor. Invokes {@link Pointer#Pointer(Pointer)}. */
    public b3MotorJointDef(Pointer p) { super(p); }
    /**
     * Allocates one native def owned by this object. Keep the object alive while native code reads
     * it. The velocity targets and the springs each carry their own force or torque cap, and a
     * damping ratio of 1 damps critically.
     */
    private native void allocate();
    private native void allocateArray(long size);
    /**
     * Returns this type so that selecting an element can chain straight into setters, as in
     * defs.position(2).linearHertz(5).
     */
    @Override public b3MotorJointDef position(long position) {
        return (b3MotorJointDef)super.position(position);
    }
    /**
     * Returns a new view i elements away, and this object's position does not move.
     */
    @Override public b3MotorJointDef getPointer(long i) {
        return new b3MotorJointDef(this).offsetAddress(i);
    }

    /** The joint base definition. */
    @ByRef public native b3JointDef base(); public native b3MotorJointDef base(b3JointDef setter);

    /** Target linear velocity. */
    @ByRef public native b3Vec3 linearVelocity(); public native b3MotorJointDef linearVelocity(b3Vec3 setter);

    /** Maximum linear velocity force. Typically in Newtons. */
    public native float maxVelocityForce(); public native b3MotorJointDef maxVelocityForce(float setter);

    /** Target angular velocity. */
    @ByRef public native b3Vec3 angularVelocity(); public native b3MotorJointDef angularVelocity(b3Vec3 setter);

    /** Maximum angular velocity torque. Typically in Newton-meters. */
    public native float maxVelocityTorque(); public native b3MotorJointDef maxVelocityTorque(float setter);

    /** Linear spring stiffness in Hertz. */
    public native float linearHertz(); public native b3MotorJointDef linearHertz(float setter);

    /** Linear spring damping ratio. A ratio of 1 damps critically. */
    public native float linearDampingRatio(); public native b3MotorJointDef linearDampingRatio(float setter);

    /** Linear spring force cap. Typically in Newtons. */
    public native float maxSpringForce(); public native b3MotorJointDef maxSpringForce(float setter);

    /** Angular spring stiffness in Hertz. */
    public native float angularHertz(); public native b3MotorJointDef angularHertz(float setter);

    /** Angular spring damping ratio. A ratio of 1 damps critically. */
    public native float angularDampingRatio(); public native b3MotorJointDef angularDampingRatio(float setter);

    /** Torsional spring force cap. Typically in Newton-meters. */
    public native float maxSpringTorque(); public native b3MotorJointDef maxSpringTorque(float setter);
}
