package cc.elrilor.box3d;

import org.bytedeco.javacpp.IntPointer;
import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.ByRef;
import org.bytedeco.javacpp.annotation.Const;
import org.bytedeco.javacpp.annotation.MemberGetter;
import org.bytedeco.javacpp.annotation.Properties;

/** A mesh shape in a compound shape */
@Properties(inherit = cc.elrilor.box3d.presets.box3d.class)
public class b3CompoundMesh extends Pointer {
    static { Loader.load(); }
    /** Default native constructor. */
    public b3CompoundMesh() { super((Pointer)null); allocate(); }
    /** Native array allocator. Access with {@link Pointer#position(long)}. */
    public b3CompoundMesh(long size) { super((Pointer)null); allocateArray(size); }
    /** Pointer cast constructor. Invokes {@link Pointer#Pointer(Pointer)}. */
    public b3CompoundMesh(Pointer p) { super(p); }
    /**
     * Only the address of the meshData is stored, and it may be shared. The transform and scale
     * are held by value, so the getters return views that edit this struct in place.
     */
    private native void allocate();
    private native void allocateArray(long size);
    @Override public b3CompoundMesh position(long position) {
        return (b3CompoundMesh)super.position(position);
    }
    @Override public b3CompoundMesh getPointer(long i) {
        return new b3CompoundMesh(this).offsetAddress(i);
    }

    /** The mesh data (meshData points to shared mesh data) */
    public native @Const b3MeshData meshData(); public native b3CompoundMesh meshData(b3MeshData meshData);

    /** The transform of the mesh */
    public native @ByRef b3Transform transform(); public native b3CompoundMesh transform(b3Transform transform);

    /** The scaling applied to the mesh */
    public native @ByRef b3Vec3 scale(); public native b3CompoundMesh scale(b3Vec3 scale);

    /** Surface material indices if there is more than one material on the shape */
    public native int materialIndices(int i); public native b3CompoundMesh materialIndices(int i, int materialIndices);
    /**
     * Points at the struct's own array, so writes through it change this mesh in place. Each index
     * refers into the compound's surface material array.
     */
    @MemberGetter public native IntPointer materialIndices();
}
