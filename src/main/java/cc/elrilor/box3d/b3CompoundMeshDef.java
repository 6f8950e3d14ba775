package cc.elrilor.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.ByRef;
import org.bytedeco.javacpp.annotation.Const;
import org.bytedeco.javacpp.annotation.Properties;

/** Definition used to create meshes in compounds */
@Properties(inherit = cc.elrilor.box3d.presets.box3d.class)
public class b3CompoundMeshDef extends Pointer {
    static { Loader.load(); }
    /** Default native constructor. */
    public b3CompoundMeshDef() { super((Pointer)null); allocate(); }
    /** Native array allocator. Access with {@link Pointer#position(long)}. */
    public b3CompoundMeshDef(long size) { super((Pointer)null); allocateArray(size); }
    /** Pointer cast constructor. Invokes {@link Pointer#Pointer(Pointer)}. */
    public b3CompoundMeshDef(Pointer p) { super(p); }
    /**
     * The materials field stores only an address. The array must hold at least materialCount
     * entries and stay allocated while this definition is in use. For example, materialCount(3)
     * needs new b3SurfaceMaterial(3), and every triangle index must fall in 0..2.
     */
    private native void allocate();
    private native void allocateArray(long size);
    @Override public b3CompoundMeshDef position(long position) {
        return (b3CompoundMeshDef)super.position(position);
    }
    /**
     * Returns a new view i elements further on. This object's position stays where it was.
     */
    @Override public b3CompoundMeshDef getPointer(long i) {
        return new b3CompoundMeshDef(this).offsetAddress(i);
    }

    /** The mesh data to instance (points to shared mesh data) */
    public native @Const b3MeshData meshData(); public native b3CompoundMeshDef meshData(b3MeshData meshData);

    /** The transform of the mesh */
    public native @ByRef b3Transform transform(); public native b3CompoundMeshDef transform(b3Transform transform);

    /** The scaling applied to the mesh */
    public native @ByRef b3Vec3 scale(); public native b3CompoundMeshDef scale(b3Vec3 scale);

    /** The shape materials. If materialCount is greater than one, then each triangle in the mesh
     * must specify a material index. This material index will index this array.
     *
     * If the count is one, then the triangle material index is ignored and this will be used as the
     * material for the entire mesh.
     */
    public native @Const b3SurfaceMaterial materials(); public native b3CompoundMeshDef materials(b3SurfaceMaterial materials);

    /** The number of shape materials. The materials must be provided even if there is one material. */
    public native int materialCount(); public native b3CompoundMeshDef materialCount(int materialCount);
}
