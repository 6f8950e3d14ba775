/*
 * Wraps a native struct holding a pointer to joint event structs and an int count, each with a
 * getter and a chainable setter.
 */
package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.Properties;

@Properties(inherit = box3d.class)
public class b3JointEvents extends Pointer {
    static { Loader.load(); }
    public b3JointEvents() { super((Pointer)null); allocate(); }
    public b3JointEvents(long size) { super((Pointer)null); allocateArray(size); }
    public b3JointEvents(Pointer pointer) { super(pointer); }
    private native void allocate();
    private native void allocateArray(long size);
    @Override public b3JointEvents position(long position) { return (b3JointEvents)super.position(position); }
    @Override public b3JointEvents getPointer(long i) { return new b3JointEvents((Pointer)this).offsetAddress(i); }

    /**
     * This is a pointer field rather than an embedded struct. The getter views the memory it
     * points at, and getPointer(i) or position(i) reaches later events.
     */
    public native b3JointEvent jointEvents(); public native b3JointEvents jointEvents(b3JointEvent jointEvents);
    public native int count(); public native b3JointEvents count(int count);
}
