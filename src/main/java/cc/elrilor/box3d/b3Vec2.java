/*
 * Maps a native vector of two floats, x and y, which are read and written in native memory through
 * chained setters.
 */
package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.Properties;

@Properties(inherit = box3d.class)
public class b3Vec2 extends Pointer {
    static {
        Loader.load();
    }

    public b3Vec2() {
        super((Pointer) null);
        allocate();
    }

    private native void allocate();

    public b3Vec2(long size) {
        super((Pointer) null);
        // The element count is fixed here, so the array is walked with position or getPointer.
        allocateArray(size);
    }

    private native void allocateArray(long size);

    public b3Vec2(Pointer p) {
        // The wrapper shares the memory of p instead of copying it, so writes made through either
        // one are seen by both.
        super(p);
    }

    @Override
    public b3Vec2 position(long position) {
        return (b3Vec2) super.position(position);
    }

    @Override
    public b3Vec2 getPointer(long i) {
        return (b3Vec2) new b3Vec2(this).offsetAddress(i);
    }

    public native float x();

    public native b3Vec2 x(float x);

    public native float y();

    public native b3Vec2 y(float y);
}
