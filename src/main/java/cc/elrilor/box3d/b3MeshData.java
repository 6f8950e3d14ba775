/*
 * Wraps a native mesh data struct so Java can read and write its fields in place. The static block
 * loads the native library before any native method runs. Each field has a getter and a setter
 * that returns this same wrapper, so several writes can be chained in one expression.
 */
package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.ByRef;
import org.bytedeco.javacpp.annotation.Cast;
import org.bytedeco.javacpp.annotation.Properties;

@Properties(inherit = box3d.class)
public class b3MeshData extends Pointer {
    static { Loader.load(); }
    /** Default constructor. */
    public b3MeshData() { super((Pointer)null); allocate(); }
    /** Native array allocator. Access with {@link Pointer#position(long)}. */
    public b3MeshData(long size) { super((Pointer)null); allocateArray(size); }
    /** Pointer cast constructor. Invokes {@link Pointer#Pointer(Pointer)}. */
    public b3MeshData(Pointer p) { super(p); }
    /**
     * Reserves one native struct and attaches it to this wrapper. Only the no-argument constructor
     * calls it.
     */
    private native void allocate();
    private native void allocateArray(long size);
    @Override public b3MeshData position(long position) {
        return (b3MeshData)super.position(position);
    }
    /**
     * Builds a second wrapper on the same memory, moved by i elements, so this wrapper's own
     * position stays as it was.
     */
    @Override public b3MeshData getPointer(long i) {
        return new b3MeshData(this).offsetAddress(i);
    }

    /**
     * The native field is unsigned 64-bit but a Java long is signed, so values above 2^63 - 1 read
     * back negative.
     */
    @Cast("uint64_t") public native long version(); public native b3MeshData version(long setter);
    public native int byteCount(); public native b3MeshData byteCount(int setter);
    /**
     * The unsigned 32-bit value is read into an int. A hash of 3000000000 reads as -1294967296,
     * and Integer.toUnsignedLong gives back 3000000000.
     */
    @Cast("uint32_t") public native int hash(); public native b3MeshData hash(int setter);
    /**
     * The getter returns a view of this struct's own bounds, so changes made through it write
     * straight into the struct. The setter copies the given box in.
     */
    @ByRef public native b3AABB bounds(); public native b3MeshData bounds(b3AABB setter);
    public native float surfaceArea(); public native b3MeshData surfaceArea(float setter);
    public native int treeHeight(); public native b3MeshData treeHeight(int setter);
    public native int degenerateCount(); public native b3MeshData degenerateCount(int setter);
    public native int nodeOffset(); public native b3MeshData nodeOffset(int setter);
    public native int nodeCount(); public native b3MeshData nodeCount(int setter);
    public native int vertexOffset(); public native b3MeshData vertexOffset(int setter);
    public native int vertexCount(); public native b3MeshData vertexCount(int setter);
    public native int triangleOffset(); public native b3MeshData triangleOffset(int setter);
    public native int triangleCount(); public native b3MeshData triangleCount(int setter);
    public native int materialOffset(); public native b3MeshData materialOffset(int setter);
    public native int materialCount(); public native b3MeshData materialCount(int setter);
    public native int flagsOffset(); public native b3MeshData flagsOffset(int setter);
}
