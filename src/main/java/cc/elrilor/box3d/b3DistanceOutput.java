/*
 * Maps a native struct of three b3Vec3 values, a float and two int counters, which Java code reads
 * after native code has written into it. Each field has a getter and a chaining setter. The vector
 * getters return views into the struct rather than separate values.
 */
package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.ByRef;
import org.bytedeco.javacpp.annotation.Properties;

@Properties(inherit = box3d.class)
public class b3DistanceOutput extends Pointer
{
    static { Loader.load(); }

    
    public b3DistanceOutput() { super((Pointer)null); allocate(); }
    
    /**
     * Allocates a contiguous native array of size structs; position or getPointer then pick which
     * element later accessor calls touch.
     */
    public b3DistanceOutput(long size) { super((Pointer)null); allocateArray(size); }
    
    public b3DistanceOutput(Pointer p) { super(p); }
    
    private native void allocate();
    private native void allocateArray(long size);

    @Override public b3DistanceOutput position(long position) {
        return (b3DistanceOutput)super.position(position);
    }
    @Override public b3DistanceOutput getPointer(long i) {
        return new b3DistanceOutput(this).offsetAddress(i);
    }

    
    /**
     * The returned b3Vec3 aliases this struct's storage, so it is only valid while this struct's
     * native memory is alive.
     */
    public native @ByRef b3Vec3 pointA();             public native b3DistanceOutput pointA(b3Vec3 setter);
    
    public native @ByRef b3Vec3 pointB();             public native b3DistanceOutput pointB(b3Vec3 setter);
    
    public native @ByRef b3Vec3 normal();             public native b3DistanceOutput normal(b3Vec3 setter);
    
    public native float distance();             public native b3DistanceOutput distance(float setter); 
    
    public native int iterations();             public native b3DistanceOutput iterations(int setter); 
    
    public native int simplexCount();             public native b3DistanceOutput simplexCount(int setter); 
}
