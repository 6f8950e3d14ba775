package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.ByRef;
import org.bytedeco.javacpp.annotation.Properties;

/** for when a shape starts touching a sensor */
@Properties(inherit = box3d.class)
public class b3SensorBeginTouchEvent extends Pointer {
    static { Loader.load(); }
    /** Default constructor. */
    public b3SensorBeginTouchEvent() { super((Pointer)null); allocate(); }
    /** Native array allocator. Access with {@link Pointer#position(long)}. */
    public b3SensorBeginTouchEvent(long size) { super((Pointer)null); allocateArray(size); }
    /** Pointer cast constructor. Invokes {@link Pointer#Pointer(Pointer)}. */
    public b3SensorBeginTouchEvent(Pointer p) { super(p); }
    /**
     * Allocates one native event struct that this object owns. The memory is released when the
     * object is deallocated or garbage collected.
     */
    private native void allocate();
    private native void allocateArray(long size);
    @Override public b3SensorBeginTouchEvent position(long position) {
        return (b3SensorBeginTouchEvent)super.position(position);
    }
    /**
     * Returns a view i elements past this one without copying. The view owns nothing, so keep this
     * object reachable while the view is in use.
     */
    @Override public b3SensorBeginTouchEvent getPointer(long i) {
        return new b3SensorBeginTouchEvent(this).offsetAddress(i);
    }
    
    /** The id of the sensor shape */
    public native @ByRef b3ShapeId sensorShapeId(); public native b3SensorBeginTouchEvent sensorShapeId(b3ShapeId sensorShapeId);
    
    /** The id of the shape that began touching the sensor */
    public native @ByRef b3ShapeId visitorShapeId(); public native b3SensorBeginTouchEvent visitorShapeId(b3ShapeId visitorShapeId);
}
