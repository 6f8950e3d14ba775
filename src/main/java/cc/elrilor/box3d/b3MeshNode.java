/*
 * Maps one native mesh tree node: a box given by lowerBound and upperBound, a triangle offset, and
 * a union reached through dotted native member names. The axis/childOffset pair and the
 * type/triangleCount pair share the same union memory, so writing one pair changes what the other
 * pair reads. Which pair holds meaningful data is decided by native code, not by this wrapper.
 */
package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.ByRef;
import org.bytedeco.javacpp.annotation.Cast;
import org.bytedeco.javacpp.annotation.Name;
import org.bytedeco.javacpp.annotation.NoOffset;
import org.bytedeco.javacpp.annotation.Properties;

/**
 * A node of the mesh tree. The data union holds either inner node or leaf information.
 */
@Properties(inherit = box3d.class)
public class b3MeshNode extends Pointer {
    static { Loader.load(); }
    /** Default constructor. */
    public b3MeshNode() { super((Pointer)null); allocate(); }
    /** Native array allocator. Access with {@link Pointer#position(long)}. */
    public b3MeshNode(long size) { super((Pointer)null); allocateArray(size); }
    /** Pointer cast constructor. Invokes {@link Pointer#Pointer(Pointer)}. */
    public b3MeshNode(Pointer p) { super(p); }
    private native void allocate();
    private native void allocateArray(long size);
    @Override public b3MeshNode position(long position) {
        return (b3MeshNode)super.position(position);
    }
    @Override public b3MeshNode getPointer(long i) {
        return new b3MeshNode(this).offsetAddress(i);
    }

    /**
     * This is a by-reference getter. The returned vector aliases this node's memory, so edits made
     * through it change the node itself.
     */
    @ByRef public native b3Vec3 lowerBound(); public native b3MeshNode lowerBound(b3Vec3 setter);
    @Name("data.asNode.axis") @Cast("uint32_t") @NoOffset public native int data_asNode_axis(); public native b3MeshNode data_asNode_axis(int setter);
    /**
     * Overlaps data_asLeaf_triangleCount in the same way.
     */
    @Name("data.asNode.childOffset") @Cast("uint32_t") @NoOffset public native int data_asNode_childOffset(); public native b3MeshNode data_asNode_childOffset(int setter);
    @Name("data.asLeaf.type") @Cast("uint32_t") @NoOffset public native int data_asLeaf_type(); public native b3MeshNode data_asLeaf_type(int setter);
    @Name("data.asLeaf.triangleCount") @Cast("uint32_t") @NoOffset public native int data_asLeaf_triangleCount(); public native b3MeshNode data_asLeaf_triangleCount(int setter);
    @ByRef public native b3Vec3 upperBound(); public native b3MeshNode upperBound(b3Vec3 setter);
    /**
     * The field is unsigned 32-bit, so values at or above 2^31 read back negative as a Java int.
     */
    @Cast("uint32_t") public native int triangleOffset(); public native b3MeshNode triangleOffset(int setter);
}
