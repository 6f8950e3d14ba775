/*
 * Maps a native vector of three floats, x, y and z, stored in native memory. The setters return
 * this, so new b3Vec3().x(1).y(2).z(3) fills a vector in a single expression.
 */
package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.Properties;

@Properties(inherit = box3d.class)
public class b3Vec3 extends Pointer {
    static {
        // Loading the native library here binds the native methods below before any instance is
        // made.
        Loader.load();
    }

    public b3Vec3() {
        super((Pointer) null);
        allocate();
    }

    private native void allocate();

    public b3Vec3(long size) {
        super((Pointer) null);
        allocateArray(size);
    }

    private native void allocateArray(long size);

    public b3Vec3(Pointer p) {
        super(p);
    }

    @Override
    public b3Vec3 position(long position) {
        return (b3Vec3) super.position(position);
    }

    @Override
    public b3Vec3 getPointer(long i) {
        return (b3Vec3) new b3Vec3(this).offsetAddress(i);
    }

    public native float x();

    public native b3Vec3 x(float x);

    public native float y();

    public native b3Vec3 y(float y);

    public native float z();

    public native b3Vec3 z(float z);
}
