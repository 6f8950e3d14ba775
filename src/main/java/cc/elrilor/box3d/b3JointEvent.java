/*
 * Wraps a native joint event struct that pairs an embedded joint id with a raw user data address.
 */
package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.ByRef;
import org.bytedeco.javacpp.annotation.Properties;

@Properties(inherit = box3d.class)
public class b3JointEvent extends Pointer {
    static { Loader.load(); }
    public b3JointEvent() { super((Pointer)null); allocate(); }
    public b3JointEvent(long size) { super((Pointer)null); allocateArray(size); }
    public b3JointEvent(Pointer pointer) { super(pointer); }
    private native void allocate();
    private native void allocateArray(long size);
    @Override public b3JointEvent position(long position) { return (b3JointEvent)super.position(position); }
    @Override public b3JointEvent getPointer(long i) { return new b3JointEvent((Pointer)this).offsetAddress(i); }

    /**
     * The id is a reference into this event, so it stays valid only while this event's memory
     * does.
     */
    public native @ByRef b3JointId jointId(); public native b3JointEvent jointId(b3JointId jointId);
    /**
     * An untyped address; wrap it in the right Pointer subclass to read its contents.
     */
    public native Pointer userData(); public native b3JointEvent userData(Pointer userData);
}
