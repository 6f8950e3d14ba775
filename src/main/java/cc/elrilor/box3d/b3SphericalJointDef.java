package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.ByRef;
import org.bytedeco.javacpp.annotation.Cast;
import org.bytedeco.javacpp.annotation.Properties;

/**
 *  Spherical joint definition
 */
@Properties(inherit = box3d.class)
public class b3SphericalJointDef extends Pointer {
    static { Loader.load(); }
    /** Default constructor. */
    public b3SphericalJointDef() { super((Pointer)null); allocate(); }
    /** Native array allocator. Access with {@link Pointer#position(long)}. */
    public b3SphericalJointDef(long size) { super((Pointer)null); allocateArray(size); }
    /** Pointer cast constructor. Invokes {@link Pointer#Pointer(Pointer)}. */
    public b3SphericalJointDef(Pointer p) { super(p); }
    /**
     * Allocates one native joint def owned by this object. base() returns a view into this struct,
     * so edits made through it write into the def.
     */
    private native void allocate();
    private native void allocateArray(long size);
    @Override public b3SphericalJointDef position(long position) {
        return (b3SphericalJointDef)super.position(position);
    }
    /**
     * Returns a non-owning view i defs away that shares this memory.
     */
    @Override public b3SphericalJointDef getPointer(long i) {
        return new b3SphericalJointDef(this).offsetAddress(i);
    }
    
    /** The base joint definition. */
    public native @ByRef b3JointDef base(); public native b3SphericalJointDef base(b3JointDef base);
    
    /** Enable the joint spring */
    public native @Cast("bool") boolean enableSpring(); public native b3SphericalJointDef enableSpring(boolean enableSpring);

    /** Spring stiffness measure in Hertz */
    public native float hertz(); public native b3SphericalJointDef hertz(float hertz);
    
    /** Spring damping ratio, for example 1 for critical damping */
    public native float dampingRatio(); public native b3SphericalJointDef dampingRatio(float dampingRatio);

    /** The target relative rotation */
    public native @ByRef b3Quat targetRotation(); public native b3SphericalJointDef targetRotation(b3Quat targetRotation);
    
    /** Enable cone angle limit */
    public native @Cast("bool") boolean enableConeLimit(); public native b3SphericalJointDef enableConeLimit(boolean enableConeLimit);

    /** The cone limit max angle in radians */
    public native float coneAngle(); public native b3SphericalJointDef coneAngle(float coneAngle);
    
    /** Enable twist angle limits */
    public native @Cast("bool") boolean enableTwistLimit(); public native b3SphericalJointDef enableTwistLimit(boolean enableTwistLimit);
    
    /** Twist limits in radians  (lower <= upper) */
    public native float lowerTwistAngle(); public native b3SphericalJointDef lowerTwistAngle(float lowerTwistAngle);
    /**
     * Keep lowerTwistAngle <= upperTwistAngle, both in radians. For example, -0.5 and 0.5 allow
     * about 28.6 degrees of twist each way.
     */
    public native float upperTwistAngle(); public native b3SphericalJointDef upperTwistAngle(float upperTwistAngle);
    
    /** Enable the motor. */
    public native @Cast("bool") boolean enableMotor(); public native b3SphericalJointDef enableMotor(boolean enableMotor);
    
    /** The maximum motor torque */
    public native float maxMotorTorque(); public native b3SphericalJointDef maxMotorTorque(float maxMotorTorque);

    /** The motor target angular velocity */
    public native @ByRef b3Vec3 motorVelocity(); public native b3SphericalJointDef motorVelocity(b3Vec3 relativeMotorVelocity);
}
