/*
 * Maps a native struct of three ints, major, minor and revision, which are read and written in
 * native memory through chained accessors.
 */
package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.Properties;

@Properties(inherit = box3d.class)
public class b3Version extends Pointer {
    static {
        // Runs once, when the class is first used, and loads the native library that implements
        // the native methods.
        Loader.load();
    }

    public b3Version() {
        super((Pointer) null);
        allocate();
    }

    private native void allocate();

    public b3Version(long size) {
        super((Pointer) null);
        allocateArray(size);
    }

    private native void allocateArray(long size);

    public b3Version(Pointer p) {
        super(p);
    }

    @Override
    public b3Version position(long position) {
        // Narrows the Pointer returned by the superclass, so calls such as position(2).major()
        // chain without a cast.
        return (b3Version) super.position(position);
    }

    @Override
    public b3Version getPointer(long i) {
        return (b3Version) new b3Version(this).offsetAddress(i);
    }

    public native int major();

    public native b3Version major(int major);

    public native int minor();

    public native b3Version minor(int minor);

    public native int revision();

    public native b3Version revision(int revision);
}
