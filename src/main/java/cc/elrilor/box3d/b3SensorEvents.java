package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.Properties;

/** Sensor events, available as begin/end touch event arrays. */
@Properties(inherit = box3d.class)
public class b3SensorEvents extends Pointer {
    static { Loader.load(); }
    /** Default constructor. */
    public b3SensorEvents() { super((Pointer)null); allocate(); }
    /** Native array allocator. Access with {@link Pointer#position(long)}. */
    public b3SensorEvents(long size) { super((Pointer)null); allocateArray(size); }
    /** Pointer cast constructor. Invokes {@link Pointer#Pointer(Pointer)}. */
    public b3SensorEvents(Pointer p) { super(p); }
    /**
     * Allocates one native events struct owned by this object. The arrays it points to are not
     * owned by it.
     */
    private native void allocate();
    private native void allocateArray(long size);
    @Override public b3SensorEvents position(long position) {
        return (b3SensorEvents)super.position(position);
    }
    /**
     * beginEvents and endEvents return only an address. Step through them with getPointer or
     * position, staying below beginCount and endCount respectively.
     */
    @Override public b3SensorEvents getPointer(long i) {
        return new b3SensorEvents(this).offsetAddress(i);
    }

    /** Array of begin touch events */
    public native b3SensorBeginTouchEvent beginEvents(); public native b3SensorEvents beginEvents(b3SensorBeginTouchEvent beginEvents);
    
    /** Array of end touch events */
    public native b3SensorEndTouchEvent endEvents(); public native b3SensorEvents endEvents(b3SensorEndTouchEvent endEvents);
    
    /** The number of begin touch events */
    public native int beginCount(); public native b3SensorEvents beginCount(int beginCount);
    
    /** The number of end touch events */
    public native int endCount(); public native b3SensorEvents endCount(int endCount);
}
