/*
 * Wraps a native triple of int vertex indices, either alone or as an element of a native array.
 * The setters return this wrapper, so a triangle can be filled in one chain such as
 * t.index1(0).index2(1).index3(2).
 */
package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.Properties;

@Properties(inherit = box3d.class)
public class b3MeshTriangle extends Pointer {
    static { Loader.load(); }
    /** Default constructor. */
    public b3MeshTriangle() { super((Pointer)null); allocate(); }
    /** Native array allocator. Access with {@link Pointer#position(long)}. */
    public b3MeshTriangle(long size) { super((Pointer)null); allocateArray(size); }
    /** Pointer cast constructor. Invokes {@link Pointer#Pointer(Pointer)}. */
    public b3MeshTriangle(Pointer p) { super(p); }
    private native void allocate();
    private native void allocateArray(long size);
    /**
     * Moves the element index in place and returns this wrapper, cast back to its own type. For
     * example, after new b3MeshTriangle(4), position(3) selects the last of the four structs.
     */
    @Override public b3MeshTriangle position(long position) {
        return (b3MeshTriangle)super.position(position);
    }
    @Override public b3MeshTriangle getPointer(long i) {
        return new b3MeshTriangle(this).offsetAddress(i);
    }

    public native int index1(); public native b3MeshTriangle index1(int setter);
    public native int index2(); public native b3MeshTriangle index2(int setter);
    public native int index3(); public native b3MeshTriangle index3(int setter);
}
