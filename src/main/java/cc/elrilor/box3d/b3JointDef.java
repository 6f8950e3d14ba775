/*
 * Exposes a native joint definition struct to Java. The two body ids and local frames are embedded
 * structs returned by reference, and the rest are scalar fields plus a raw user data pointer.
 * Setters return this object, so a definition can be filled in one chained expression before it is
 * handed to native code.
 */
package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.ByRef;
import org.bytedeco.javacpp.annotation.Cast;
import org.bytedeco.javacpp.annotation.Properties;

@Properties(inherit = box3d.class)
public class b3JointDef extends Pointer {
    static { Loader.load(); }
    public b3JointDef() { super((Pointer)null); allocate(); }
    public b3JointDef(long size) { super((Pointer)null); allocateArray(size); }
    public b3JointDef(Pointer pointer) { super(pointer); }
    private native void allocate();
    private native void allocateArray(long size);
    @Override public b3JointDef position(long position) { return (b3JointDef)super.position(position); }
    @Override public b3JointDef getPointer(long i) { return new b3JointDef((Pointer)this).offsetAddress(i); }

    /**
     * Holds an untyped native address, and the getter gives back a plain Pointer. To read what it
     * points at, pass it to the matching wrapper's Pointer constructor.
     */
    public native Pointer userData(); public native b3JointDef userData(Pointer userData);
    /**
     * Returned by reference: editing the returned b3BodyId changes this definition directly, with
     * no setter call needed.
     */
    public native @ByRef b3BodyId bodyIdA(); public native b3JointDef bodyIdA(b3BodyId bodyIdA);
    public native @ByRef b3BodyId bodyIdB(); public native b3JointDef bodyIdB(b3BodyId bodyIdB);
    public native @ByRef b3Transform localFrameA(); public native b3JointDef localFrameA(b3Transform localFrameA);
    public native @ByRef b3Transform localFrameB(); public native b3JointDef localFrameB(b3Transform localFrameB);
    public native float forceThreshold(); public native b3JointDef forceThreshold(float forceThreshold);
    public native float torqueThreshold(); public native b3JointDef torqueThreshold(float torqueThreshold);
    public native float constraintHertz(); public native b3JointDef constraintHertz(float constraintHertz);
    public native float constraintDampingRatio(); public native b3JointDef constraintDampingRatio(float constraintDampingRatio);
    public native float drawScale(); public native b3JointDef drawScale(float drawScale);
    public native @Cast("bool") boolean collideConnected(); public native b3JointDef collideConnected(boolean collideConnected);
    public native int internalValue(); public native b3JointDef internalValue(int internalValue);
}
