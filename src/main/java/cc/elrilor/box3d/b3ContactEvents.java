package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.Properties;

/**
 * Contact events for begin, end, and hit events occur when the world is stepped.
 */
@Properties(inherit = box3d.class)
public class b3ContactEvents extends Pointer {
    static {
        // Must run before the first native call, or the accessors below have no loaded
        // implementation.
        Loader.load();
    }
    public b3ContactEvents() { super((Pointer) null); allocate(); }
    public b3ContactEvents(long size) { super((Pointer) null); allocateArray(size); }
    /**
     * Views an existing events struct without copying it. The arrays and counts are read from that
     * memory on each call.
     */
    public b3ContactEvents(Pointer p) { super(p); }
    private native void allocate();
    private native void allocateArray(long size);
    @Override public b3ContactEvents position(long position) {
        return (b3ContactEvents) super.position(position);
    }
    @Override public b3ContactEvents getPointer(long i) {
        // The arrays from beginEvents(), endEvents() and hitEvents() are walked the same way. Keep
        // i below beginCount(), endCount() or hitCount() respectively, because offsetAddress does
        // no bounds check.
        return new b3ContactEvents(this).offsetAddress(i);
    }

    /// Begin touch events.
    public native b3ContactBeginTouchEvent beginEvents(); public native b3ContactEvents beginEvents(b3ContactBeginTouchEvent setter);

    /// End touch events.
    public native b3ContactEndTouchEvent endEvents(); public native b3ContactEvents endEvents(b3ContactEndTouchEvent setter);

    /// Hit events.
    public native b3ContactHitEvent hitEvents(); public native b3ContactEvents hitEvents(b3ContactHitEvent setter);

    /// Number of begin touch events.
    public native int beginCount(); public native b3ContactEvents beginCount(int setter);

    /// Number of end touch events.
    public native int endCount(); public native b3ContactEvents endCount(int setter);

    /// Number of hit events.
    public native int hitCount(); public native b3ContactEvents hitCount(int setter);
}
