/*
 * Exposes a native simplex struct holding an embedded array of simplex vertices and an int count;
 * the vertex array stays in native memory and is reached either by index or as a pointer to its
 * first element.
 */
package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.ByRef;
import org.bytedeco.javacpp.annotation.MemberGetter;
import org.bytedeco.javacpp.annotation.Properties;

/** Simplex made of simplex vertices */
@Properties(inherit = box3d.class)
public class b3Simplex extends Pointer {
    static { Loader.load(); }
    /** Default constructor. */
    public b3Simplex() { super((Pointer)null); allocate(); }
    /** Native array allocator. Access with {@link Pointer#position(long)}. */
    public b3Simplex(long size) { super((Pointer)null); allocateArray(size); }
    /** Pointer cast constructor. Invokes {@link Pointer#Pointer(Pointer)}. */
    public b3Simplex(Pointer p) { super(p); }
    private native void allocate();
    private native void allocateArray(long size);
    @Override public b3Simplex position(long position) {
        return (b3Simplex)super.position(position);
    }
    @Override public b3Simplex getPointer(long i) {
        return new b3Simplex(this).offsetAddress(i);
    }

    /**
     * Reads or writes element i of the embedded array by reference, so changes made to the
     * returned vertex reach the struct directly.
     */
    public native @ByRef b3SimplexVertex vertices(int i); public native b3Simplex vertices(int i, b3SimplexVertex vertices);
    /**
     * Returns a pointer to the array's first element rather than a copy.
     */
    @MemberGetter public native b3SimplexVertex vertices();
    public native int count(); public native b3Simplex count(int count);
}
