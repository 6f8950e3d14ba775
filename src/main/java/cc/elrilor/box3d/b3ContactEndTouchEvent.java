package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.ByRef;
import org.bytedeco.javacpp.annotation.Properties;

/**
 * Contact end touch event for when a contact no longer has touching contact manifolds.
 */
@Properties(inherit = box3d.class)
public class b3ContactEndTouchEvent extends Pointer {
    static {
        // Loads the native library configured through box3d before any native accessor of this
        // class can run.
        Loader.load();
    }
    /**
     * Allocates one native struct owned by this wrapper. The null super call leaves the address
     * unset until allocate() fills it in.
     */
    public b3ContactEndTouchEvent() { super((Pointer) null); allocate(); }
    public b3ContactEndTouchEvent(long size) { super((Pointer) null); allocateArray(size); }
    /**
     * Wraps memory that already exists, such as an event handed out by the engine, without
     * allocating or copying it.
     */
    public b3ContactEndTouchEvent(Pointer p) { super(p); }
    private native void allocate();
    private native void allocateArray(long size);
    @Override public b3ContactEndTouchEvent position(long position) {
        return (b3ContactEndTouchEvent) super.position(position);
    }
    @Override public b3ContactEndTouchEvent getPointer(long i) {
        return new b3ContactEndTouchEvent(this).offsetAddress(i);
    }

    /// Id of the first shape
    public native @ByRef b3ShapeId shapeIdA(); public native b3ContactEndTouchEvent shapeIdA(b3ShapeId setter);

    /// Id of the second shape
    public native @ByRef b3ShapeId shapeIdB(); public native b3ContactEndTouchEvent shapeIdB(b3ShapeId setter);

    /// Id of the contact.
    public native @ByRef b3ContactId contactId(); public native b3ContactEndTouchEvent contactId(b3ContactId setter);
}
