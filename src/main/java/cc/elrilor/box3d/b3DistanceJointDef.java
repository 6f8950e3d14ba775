/*
 * Maps a native struct that embeds a b3JointDef and adds float and bool fields, each exposed as a
 * getter plus a setter that returns this wrapper. Because every setter returns the wrapper, a
 * definition can be filled in one chained expression before native code reads it. Memory is either
 * allocated here, as one struct or an array, or wrapped from an existing address.
 */
package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.ByRef;
import org.bytedeco.javacpp.annotation.Cast;
import org.bytedeco.javacpp.annotation.Properties;

@Properties(inherit = box3d.class)
public class b3DistanceJointDef extends Pointer
{
    static { Loader.load(); }

    
    /**
     * Allocates one native struct tied to this Java object; the null passed to super means no
     * existing address is wrapped.
     */
    public b3DistanceJointDef() { super((Pointer)null); allocate(); }
    
    public b3DistanceJointDef(long size) { super((Pointer)null); allocateArray(size); }
    
    /**
     * Wraps memory allocated elsewhere without allocating, so that memory must stay alive for as
     * long as this wrapper is used.
     */
    public b3DistanceJointDef(Pointer p) { super(p); }
    
    private native void allocate();
    private native void allocateArray(long size);

    @Override public b3DistanceJointDef position(long position) {
        return (b3DistanceJointDef)super.position(position);
    }
    @Override public b3DistanceJointDef getPointer(long i) {
        return new b3DistanceJointDef(this).offsetAddress(i);
    }

    
    /**
     * The embedded b3JointDef is returned by reference, so setting its fields through the result
     * edits this definition in place.
     */
    public native @ByRef b3JointDef base();             public native b3DistanceJointDef base(b3JointDef setter);
    
    
    /**
     * Chaining example: new b3DistanceJointDef().length(2f).enableSpring(true).hertz(5f) sets
     * three fields and yields the same wrapper it started from.
     */
    public native float length();             public native b3DistanceJointDef length(float setter); 
    
    
    public native @Cast("bool") boolean enableSpring();             public native b3DistanceJointDef enableSpring(boolean setter); 
    
    
    public native float lowerSpringForce();             public native b3DistanceJointDef lowerSpringForce(float setter); 
    
    
    public native float upperSpringForce();             public native b3DistanceJointDef upperSpringForce(float setter); 
    
    
    public native float hertz();             public native b3DistanceJointDef hertz(float setter); 
    
    
    public native float dampingRatio();             public native b3DistanceJointDef dampingRatio(float setter); 
    
    
    public native @Cast("bool") boolean enableLimit();             public native b3DistanceJointDef enableLimit(boolean setter); 
    
    
    public native float minLength();             public native b3DistanceJointDef minLength(float setter); 
    
    
    public native float maxLength();             public native b3DistanceJointDef maxLength(float setter); 
    
    
    public native @Cast("bool") boolean enableMotor();             public native b3DistanceJointDef enableMotor(boolean setter); 
    
    
    public native float maxMotorForce();             public native b3DistanceJointDef maxMotorForce(float setter); 
    
    
    public native float motorSpeed();             public native b3DistanceJointDef motorSpeed(float setter); 
}
