/*
 * Maps a native struct that mixes unsigned counters, a b3AABB and a b3Vec3 held by reference,
 * float range and scale fields, int counts and offsets, a bool, and a fixed uint8_t padding array.
 * Each scalar field has a getter and a chaining setter. The padding array is reached either one
 * byte at a time by index or as a BytePointer to its first element.
 */
package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.BytePointer;
import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.ByRef;
import org.bytedeco.javacpp.annotation.Cast;
import org.bytedeco.javacpp.annotation.MemberGetter;
import org.bytedeco.javacpp.annotation.Properties;

@Properties(inherit = box3d.class)
public class b3HeightFieldData extends Pointer
{
    static { Loader.load(); }

    

    
    public b3HeightFieldData() { super((Pointer)null); allocate(); }
    
    public b3HeightFieldData(long size) { super((Pointer)null); allocateArray(size); }
    
    public b3HeightFieldData(Pointer p) { super(p); }
    
    private native void allocate();
    private native void allocateArray(long size);

    @Override public b3HeightFieldData position(long position) {
        return (b3HeightFieldData)super.position(position);
    }
    @Override public b3HeightFieldData getPointer(long i) {
        return new b3HeightFieldData(this).offsetAddress(i);
    }

    
    /**
     * version uses a signed long for uint64_t, so stored values of 2^63 and above read as
     * negative.
     */
    public native @Cast("uint64_t") long version();             public native b3HeightFieldData version(long setter); 
    public native int byteCount();             public native b3HeightFieldData byteCount(int setter); 
    /**
     * uint32_t is held in a Java int, so 4294967295 reads as -1, and Integer.toUnsignedLong(-1)
     * gives back 4294967295.
     */
    public native @Cast("uint32_t") int hash();             public native b3HeightFieldData hash(int setter); 
    
    /**
     * The b3AABB comes back as a view into this struct, so writes through it change the struct
     * itself.
     */
    public native @ByRef b3AABB aabb();             public native b3HeightFieldData aabb(b3AABB setter);       
    public native float minHeight();             public native b3HeightFieldData minHeight(float setter); 
    public native float maxHeight();             public native b3HeightFieldData maxHeight(float setter); 
    public native float heightScale();             public native b3HeightFieldData heightScale(float setter); 
    
    public native @ByRef b3Vec3 scale();             public native b3HeightFieldData scale(b3Vec3 setter);         
    public native int columnCount();             public native b3HeightFieldData columnCount(int setter); 
    public native int rowCount();             public native b3HeightFieldData rowCount(int setter); 
    public native int heightsOffset();             public native b3HeightFieldData heightsOffset(int setter); 
    public native int materialOffset();             public native b3HeightFieldData materialOffset(int setter); 
    public native int flagsOffset();             public native b3HeightFieldData flagsOffset(int setter); 
    public native @Cast("bool") boolean clockwise();             public native b3HeightFieldData clockwise(boolean setter); 
    /**
     * Indexed access reads or writes element i of the padding array. Each element is unsigned
     * natively, so 255 reads as -1, and Byte.toUnsignedInt restores 255.
     */
    public native @Cast("uint8_t") byte padding(int i);             public native b3HeightFieldData padding(int i, byte setter);
    @MemberGetter public native @Cast("uint8_t*") BytePointer padding(); 
}
