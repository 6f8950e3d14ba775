/*
 * Wraps a native struct of six bool lock flags, three linear and three angular, each with a getter
 * and a chainable setter. @Cast("bool") converts between Java boolean and the native bool on each
 * call. For example, new b3MotionLocks().angularX(true).angularY(true).angularZ(true) sets all
 * three angular flags in one expression.
 */
package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.Cast;
import org.bytedeco.javacpp.annotation.Properties;

/**
 * Motion locks to restrict the body movement
 */
@Properties(inherit = box3d.class)
public class b3MotionLocks extends Pointer {
    static { Loader.load(); }
    /** Default constructor. */
    public b3MotionLocks() { super((Pointer)null); allocate(); }
    /** Native array allocator. Access with {@link Pointer#position(long)}. */
    public b3MotionLocks(long size) { super((Pointer)null); allocateArray(size); }
    /** Pointer cast constructor. Invokes {@link Pointer#Pointer(Pointer)}. */
    public b3MotionLocks(Pointer p) { super(p); }
    /**
     * Allocates the native struct behind the default constructor. The flags' starting values come
     * from native code.
     */
    private native void allocate();
    private native void allocateArray(long size);
    @Override public b3MotionLocks position(long position) {
        return (b3MotionLocks)super.position(position);
    }
    /**
     * Returns a new wrapper on the same memory, moved by i elements, and leaves this one
     * unchanged. This matters when walking an array made with new b3MotionLocks(n).
     */
    @Override public b3MotionLocks getPointer(long i) {
        return new b3MotionLocks(this).offsetAddress(i);
    }

    /** Linear movement locks */
    @Cast("bool") public native boolean linearX(); public native b3MotionLocks linearX(boolean setter);
    /**
     * Each setter writes only its own flag and returns this wrapper for chaining.
     */
    @Cast("bool") public native boolean linearY(); public native b3MotionLocks linearY(boolean setter);
    @Cast("bool") public native boolean linearZ(); public native b3MotionLocks linearZ(boolean setter);
    /** Angular movement locks */
    @Cast("bool") public native boolean angularX(); public native b3MotionLocks angularX(boolean setter);
    @Cast("bool") public native boolean angularY(); public native b3MotionLocks angularY(boolean setter);
    @Cast("bool") public native boolean angularZ(); public native b3MotionLocks angularZ(boolean setter);
}
