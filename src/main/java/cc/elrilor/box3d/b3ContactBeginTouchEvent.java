package cc.elrilor.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.ByRef;
import org.bytedeco.javacpp.annotation.Properties;

/** Contact begin touch event copied to user space */
@Properties(inherit = cc.elrilor.box3d.presets.box3d.class)
public class b3ContactBeginTouchEvent extends Pointer {
    static { Loader.load(); }
    /** Default native constructor. */
    public b3ContactBeginTouchEvent() { super((Pointer)null); allocate(); }
    /** Native array allocator. Access with {@link Pointer#position(long)}. */
    public b3ContactBeginTouchEvent(long size) { super((Pointer)null); allocateArray(size); }
    /** Pointer cast constructor. Invokes {@link Pointer#Pointer(Pointer)}. */
    public b3ContactBeginTouchEvent(Pointer p) { super(p); }
    /**
     * The shape and contact ids are held by value. The getters return views into this event, so
     * changing a returned id changes the event itself. Copy the ids before this struct is freed if
     * they are needed later.
     */
    private native void allocate();
    private native void allocateArray(long size);
    @Override public b3ContactBeginTouchEvent position(long position) {
        return (b3ContactBeginTouchEvent)super.position(position);
    }
    /**
     * Returns a new view i events further on. This object's position stays where it was.
     */
    @Override public b3ContactBeginTouchEvent getPointer(long i) {
        return new b3ContactBeginTouchEvent(this).offsetAddress(i);
    }

    /** Id of the first shape */
    public native @ByRef b3ShapeId shapeIdA(); public native b3ContactBeginTouchEvent shapeIdA(b3ShapeId shapeIdA);

    /** Id of the second shape */
    public native @ByRef b3ShapeId shapeIdB(); public native b3ContactBeginTouchEvent shapeIdB(b3ShapeId shapeIdB);

    /** The contact id */
    public native @ByRef b3ContactId contactId(); public native b3ContactBeginTouchEvent contactId(b3ContactId contactId);
}
