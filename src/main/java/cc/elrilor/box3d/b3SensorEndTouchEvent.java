package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.ByRef;
import org.bytedeco.javacpp.annotation.Properties;

/** for when a shape stops touching a sensor */
@Properties(inherit = box3d.class)
public class b3SensorEndTouchEvent extends Pointer {
    static { Loader.load(); }
    /** Default constructor. */
    public b3SensorEndTouchEvent() { super((Pointer)null); allocate(); }
    /** Native array allocator. Access with {@link Pointer#position(long)}. */
    public b3SensorEndTouchEvent(long size) { super((Pointer)null); allocateArray(size); }
    /** Pointer cast constructor. Invokes {@link Pointer#Pointer(Pointer)}. */
    public b3SensorEndTouchEvent(Pointer p) { super(p); }
    /**
     * Allocates one native event struct owned by this object. The memory is freed when the object
     * is deallocated or collected.
     */
    private native void allocate();
    private native void allocateArray(long size);
    @Override public b3SensorEndTouchEvent position(long position) {
        return (b3SensorEndTouchEvent)super.position(position);
    }
    /**
     * Gives a non-owning view i elements further on. It shares this memory, so this object must
     * outlive the view.
     */
    @Override public b3SensorEndTouchEvent getPointer(long i) {
        return new b3SensorEndTouchEvent(this).offsetAddress(i);
    }
    
    /** The id of the sensor shape */
    public native @ByRef b3ShapeId sensorShapeId(); public native b3SensorEndTouchEvent sensorShapeId(b3ShapeId sensorShapeId);
    
    /** The id of the shape that stopped touching the sensor */
    public native @ByRef b3ShapeId visitorShapeId(); public native b3SensorEndTouchEvent visitorShapeId(b3ShapeId visitorShapeId);
}
