/*
 * Wraps a native mesh struct holding a pointer to constant b3MeshData and an embedded scale
 * vector.
 */
package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.ByRef;
import org.bytedeco.javacpp.annotation.Const;
import org.bytedeco.javacpp.annotation.Properties;

@Properties(inherit = box3d.class)
public class b3Mesh extends Pointer {
    static { Loader.load(); }
    public b3Mesh() { super((Pointer)null); allocate(); }
    public b3Mesh(long size) { super((Pointer)null); allocateArray(size); }
    public b3Mesh(Pointer pointer) { super(pointer); }
    private native void allocate();
    private native void allocateArray(long size);
    @Override public b3Mesh position(long position) { return (b3Mesh)super.position(position); }
    @Override public b3Mesh getPointer(long i) { return new b3Mesh((Pointer)this).offsetAddress(i); }

    /**
     * A const pointer field, so the returned b3MeshData is for reading. Setting it stores an
     * address rather than copying the data.
     */
    public native @Const b3MeshData data(); public native b3Mesh data(b3MeshData data);
    /**
     * A reference into this struct, so edits to the returned vector change the mesh's scale.
     */
    public native @ByRef b3Vec3 scale(); public native b3Mesh scale(b3Vec3 scale);
}
