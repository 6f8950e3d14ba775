/*
 * Maps a native struct that points at caller-owned arrays of float heights and uint8_t material
 * indices, plus a b3Vec3, two int counts, two float bounds and a bool. Each field has a getter and
 * a chaining setter. The two array fields hold addresses only, so the Java buffers set on them
 * must stay allocated while native code reads the definition.
 */
package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.BytePointer;
import org.bytedeco.javacpp.FloatPointer;
import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.ByRef;
import org.bytedeco.javacpp.annotation.Cast;
import org.bytedeco.javacpp.annotation.Properties;

@Properties(inherit = box3d.class)
public class b3HeightFieldDef extends Pointer
{
    static { Loader.load(); }

    

    
    public b3HeightFieldDef() { super((Pointer)null); allocate(); }
    
    public b3HeightFieldDef(long size) { super((Pointer)null); allocateArray(size); }
    
    public b3HeightFieldDef(Pointer p) { super(p); }
    
    private native void allocate();
    private native void allocateArray(long size);

    @Override public b3HeightFieldDef position(long position) {
        return (b3HeightFieldDef)super.position(position);
    }
    @Override public b3HeightFieldDef getPointer(long i) {
        return new b3HeightFieldDef(this).offsetAddress(i);
    }

    
    /**
     * The getter returns a wrapper around the stored address with no length attached, so reading
     * it back does not reveal how many floats the buffer holds.
     */
    public native FloatPointer heights();             public native b3HeightFieldDef heights(FloatPointer setter);    
    
    /**
     * Material indices are uint8_t values in a BytePointer, so an index of 200 is written as
     * (byte)200 and reads back as -56 through get().
     */
    public native @Cast("uint8_t*") BytePointer  materialIndices();             public native b3HeightFieldDef materialIndices(BytePointer setter); 
    
    /**
     * The b3Vec3 is returned by reference, so setting its components edits this definition
     * directly.
     */
    public native @ByRef b3Vec3 scale();             public native b3HeightFieldDef scale(b3Vec3 setter); 
    public native int countX();             public native b3HeightFieldDef countX(int setter); 
    public native int countZ();             public native b3HeightFieldDef countZ(int setter); 
    public native float globalMinimumHeight();             public native b3HeightFieldDef globalMinimumHeight(float setter); 
    public native float globalMaximumHeight();             public native b3HeightFieldDef globalMaximumHeight(float setter); 
    public native @Cast("bool") boolean clockwiseWinding();             public native b3HeightFieldDef clockwiseWinding(boolean setter); 
}
