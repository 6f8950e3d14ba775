/*
 * Maps a native struct whose fields mix plain ints, an unsigned 64-bit value and pointers to
 * native arrays of b3TreeNode, b3AABB, b3Vec3 and int. Each field has a getter and a chaining
 * setter. Pointer fields come back as wrappers of the stored address, not as references into the
 * struct. Replacing one through its setter therefore changes only the stored address.
 */
package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.IntPointer;
import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.Cast;
import org.bytedeco.javacpp.annotation.Properties;

@Properties(inherit = box3d.class)
public class b3DynamicTree extends Pointer
{
    static { Loader.load(); }

    
    public b3DynamicTree() { super((Pointer)null); allocate(); }
    
    public b3DynamicTree(long size) { super((Pointer)null); allocateArray(size); }
    
    public b3DynamicTree(Pointer p) { super(p); }
    
    private native void allocate();
    private native void allocateArray(long size);

    @Override public b3DynamicTree position(long position) {
        return (b3DynamicTree)super.position(position);
    }
    @Override public b3DynamicTree getPointer(long i) {
        return new b3DynamicTree(this).offsetAddress(i);
    }

    
    /**
     * uint64_t travels in a signed Java long, so values at or above 2^63 read as negative; 2^63
     * itself reads as Long.MIN_VALUE. Compare such values with Long.compareUnsigned rather than <
     * or >.
     */
    public native @Cast("uint64_t") long version();             public native b3DynamicTree version(long setter); 
    
    /**
     * The returned b3TreeNode wrapper carries no element count of its own, so the number of
     * elements to step through with getPointer must come from somewhere other than this wrapper.
     */
    public native b3TreeNode nodes();             public native b3DynamicTree nodes(b3TreeNode setter);        
    public native int root();             public native b3DynamicTree root(int setter); 
    public native int nodeCount();             public native b3DynamicTree nodeCount(int setter); 
    public native int nodeCapacity();             public native b3DynamicTree nodeCapacity(int setter); 
    public native int proxyCount();             public native b3DynamicTree proxyCount(int setter); 
    public native int freeList();             public native b3DynamicTree freeList(int setter); 
    /**
     * Setting a pointer field stores only the address held by the given IntPointer, so that Java
     * object must not be deallocated while the native struct still refers to it.
     */
    public native IntPointer leafIndices();             public native b3DynamicTree leafIndices(IntPointer setter);       
    public native b3AABB leafBoxes();             public native b3DynamicTree leafBoxes(b3AABB setter);         
    public native b3Vec3 leafCenters();             public native b3DynamicTree leafCenters(b3Vec3 setter);         
    public native IntPointer binIndices();             public native b3DynamicTree binIndices(IntPointer setter);        
    public native int rebuildCapacity();             public native b3DynamicTree rebuildCapacity(int setter); 
}
