package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.BytePointer;
import org.bytedeco.javacpp.IntPointer;
import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.Cast;
import org.bytedeco.javacpp.annotation.Properties;

/**
 * Holds only addresses and counts. The vertices, indices and materialIndices memory must stay
 * allocated while native code reads this def, and nothing on the Java side ties their lengths to
 * vertexCount or triangleCount. Material indices are unsigned bytes, so 200 reads back as -56;
 * mask them with 0xFF.
 */
@Properties(inherit = box3d.class)
public class b3MeshDef extends Pointer {
    static { Loader.load(); }
    /** Default constructor. */
    public b3MeshDef() { super((Pointer)null); allocate(); }
    /** Native array allocator. Access with {@link Pointer#position(long)}. */
    public b3MeshDef(long size) { super((Pointer)null); allocateArray(size); }
    /** Pointer cast constructor. Invokes {@link Pointer#Pointer(Pointer)}. */
    public b3MeshDef(Pointer p) { super(p); }
    /**
     * Allocates one native struct that this object owns and frees when it is deallocated.
     */
    private native void allocate();
    private native void allocateArray(long size);
    @Override public b3MeshDef position(long position) {
        return (b3MeshDef)super.position(position);
    }
    /**
     * Returns a new view i elements along, and this object's position stays as it was.
     */
    @Override public b3MeshDef getPointer(long i) {
        return new b3MeshDef(this).offsetAddress(i);
    }

    /**
     * mesh vertices
     */
    public native b3Vec3 vertices(); public native b3MeshDef vertices(b3Vec3 setter);
    /**
     * indices to build a triangle mesh
     */
    public native IntPointer indices(); public native b3MeshDef indices(IntPointer setter);
    /**
     * Optional material index per triangle. May be null.
     */
    @Cast("uint8_t*") public native BytePointer materialIndices(); public native b3MeshDef materialIndices(BytePointer setter);
    /**
     * Vertex weld tolerance.
     */
    public native float weldTolerance(); public native b3MeshDef weldTolerance(float setter);
    /**
     * vertex count
     */
    public native int vertexCount(); public native b3MeshDef vertexCount(int setter);
    /**
     * triangle count
     */
    public native int triangleCount(); public native b3MeshDef triangleCount(int setter);
    /**
     * Weld mesh vertices.
     */
    @Cast("bool") public native boolean weldVertices(); public native b3MeshDef weldVertices(boolean setter);
    /**
     * Build the tree with a median split.
     */
    @Cast("bool") public native boolean useMedianSplit(); public native b3MeshDef useMedianSplit(boolean setter);
    /**
     * explicitly identify mesh edges.
     */
    @Cast("bool") public native boolean identifyEdges(); public native b3MeshDef identifyEdges(boolean setter);
}
