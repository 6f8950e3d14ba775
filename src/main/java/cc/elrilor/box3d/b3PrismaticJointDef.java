package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.ByRef;
import org.bytedeco.javacpp.annotation.Cast;
import org.bytedeco.javacpp.annotation.Properties;

/**
 * Mirrors a native struct field for field. The inherited box3d properties and the static
 * Loader.load() make sure the native library is loaded before any native member runs.
 */
@Properties(inherit = box3d.class)
public class b3PrismaticJointDef extends Pointer {
    static { Loader.load(); }
    /** Default native constructor. */
    public b3PrismaticJointDef() {
        super((Pointer)null);
        // The Pointer starts null, and allocate() then points it at a fresh native struct that
        // JavaCPP frees when this object is deallocated.
        allocate();
    }
    /** Native array allocator. Access with {@link Pointer#position(long)}. */
    public b3PrismaticJointDef(long size) {
        super((Pointer)null);
        // Reserves size structs in one block. Select an element with position() before reading or
        // writing fields.
        allocateArray(size);
    }
    /** Pointer cast constructor. Invokes {@link Pointer#Pointer(Pointer)}. */
    public b3PrismaticJointDef(Pointer p) {
        super(p);
    }
    private native void allocate();
    private native void allocateArray(long size);
    /**
     * Overridden only to return the subclass type, so calls like position(2).hertz(4) keep
     * chaining.
     */
    @Override public b3PrismaticJointDef position(long position) {
        return (b3PrismaticJointDef)super.position(position);
    }
    @Override public b3PrismaticJointDef getPointer(long i) {
        // Copies this view first, so offsetting by i elements never moves this object's own
        // address.
        return new b3PrismaticJointDef(this).offsetAddress(i);
    }

    /** The base joint definition */
    public native @ByRef b3JointDef base(); public native b3PrismaticJointDef base(b3JointDef setter);

    /** Enable a linear spring along the prismatic joint axis */
    public native @Cast("bool") boolean enableSpring(); public native b3PrismaticJointDef enableSpring(boolean setter);

    /** The spring stiffness Hertz, cycles per second */
    public native float hertz(); public native b3PrismaticJointDef hertz(float setter);

    /** The spring damping ratio, non-dimensional */
    public native float dampingRatio(); public native b3PrismaticJointDef dampingRatio(float setter);

    /** The spring linear displacement when the joint angle is zero */
    public native float targetTranslation(); public native b3PrismaticJointDef targetTranslation(float setter);

    /** Enable/disable the slider limit */
    public native @Cast("bool") boolean enableLimit(); public native b3PrismaticJointDef enableLimit(boolean setter);

    /** The lower translation limit */
    public native float lowerTranslation(); public native b3PrismaticJointDef lowerTranslation(float setter);

    /** The upper translation limit */
    public native float upperTranslation(); public native b3PrismaticJointDef upperTranslation(float setter);

    /** Enable/disable the slider motor */
    public native @Cast("bool") boolean enableMotor(); public native b3PrismaticJointDef enableMotor(boolean setter);

    /** The maximum motor force */
    public native float maxMotorForce(); public native b3PrismaticJointDef maxMotorForce(float setter);

    /** The desired motor speed. */
    public native float motorSpeed(); public native b3PrismaticJointDef motorSpeed(float setter);
}
