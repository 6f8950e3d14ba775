package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.ByRef;
import org.bytedeco.javacpp.annotation.Cast;
import org.bytedeco.javacpp.annotation.Properties;

/**
 * Angles are in radians, so a quarter-turn limit is about 1.5708. base() returns a view into this
 * definition, so changes to the returned b3JointDef land in this struct directly. base(setter)
 * copies the given definition in.
 */
@Properties(inherit = box3d.class)
public class b3RevoluteJointDef extends Pointer {
    static { Loader.load(); }
    /** Default native constructor. */
    public b3RevoluteJointDef() {
        super((Pointer)null);
        // The Pointer starts null until allocate() gives it a native struct that is freed with
        // this object.
        allocate();
    }
    /** Native array allocator. Access with {@link Pointer#position(long)}. */
    public b3RevoluteJointDef(long size) {
        super((Pointer)null);
        // One block of size definitions. Use position() to pick the element that the setters
        // write.
        allocateArray(size);
    }
    /** Pointer cast constructor. Invokes {@link Pointer#Pointer(Pointer)}. */
    public b3RevoluteJointDef(Pointer p) {
        // Allocates nothing and only reuses the address of p, which must outlive this view.
        super(p);
    }
    private native void allocate();
    private native void allocateArray(long size);
    @Override public b3RevoluteJointDef position(long position) {
        return (b3RevoluteJointDef)super.position(position);
    }
    @Override public b3RevoluteJointDef getPointer(long i) {
        // Offsets a copy of this view by i elements, so this definition keeps its own address.
        return new b3RevoluteJointDef(this).offsetAddress(i);
    }


    /** The base joint definition. */
    public native @ByRef b3JointDef base(); public native b3RevoluteJointDef base(b3JointDef setter);

    /** The target angle for the joint in radians */
    public native float targetAngle(); public native b3RevoluteJointDef targetAngle(float setter);

    /** Enable a rotational spring on the revolute hinge axis */
    public native @Cast("bool") boolean enableSpring(); public native b3RevoluteJointDef enableSpring(boolean setter);

    /** The spring stiffness Hertz, cycles per second */
    public native float hertz(); public native b3RevoluteJointDef hertz(float setter);

    /** The spring damping ratio, non-dimensional */
    public native float dampingRatio(); public native b3RevoluteJointDef dampingRatio(float setter);

    /** Enable/disable the joint limit */
    public native @Cast("bool") boolean enableLimit(); public native b3RevoluteJointDef enableLimit(boolean setter);

    /** The lower angle for the joint limit in radians */
    public native float lowerAngle(); public native b3RevoluteJointDef lowerAngle(float setter);

    /** The upper angle for the joint limit in radians */
    public native float upperAngle(); public native b3RevoluteJointDef upperAngle(float setter);

    /** Enable/disable the joint motor */
    public native @Cast("bool") boolean enableMotor(); public native b3RevoluteJointDef enableMotor(boolean setter);

    /** The maximum motor torque used to achieve the desired motor speed.
     *  Usually in N-m.
     */
    public native float maxMotorTorque(); public native b3RevoluteJointDef maxMotorTorque(float setter);

    /** The desired motor speed in radians per second */
    public native float motorSpeed(); public native b3RevoluteJointDef motorSpeed(float setter);
}
