/*
 * Maps a native struct of four unsigned 8-bit fields, each with a getter and a chaining setter, as
 * one struct or an array of them.
 */
package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.Cast;
import org.bytedeco.javacpp.annotation.Properties;

@Properties(inherit = box3d.class)
public class b3FeaturePair extends Pointer
{
    static { Loader.load(); }

    
    public b3FeaturePair() { super((Pointer)null); allocate(); }
    /**
     * allocateArray(size) reserves size contiguous structs; getPointer(i) then returns a wrapper
     * at element i.
     */
    public b3FeaturePair(long size) { super((Pointer)null); allocateArray(size); }
    public b3FeaturePair(Pointer p) { super(p); }
    private native void allocate();
    private native void allocateArray(long size);

    @Override public b3FeaturePair position(long position) {
        return (b3FeaturePair)super.position(position);
    }
    @Override public b3FeaturePair getPointer(long i) {
        return new b3FeaturePair(this).offsetAddress(i);
    }

    /**
     * Each uint8_t is held in a signed Java byte, so native values from 128 to 255 read as
     * negative. For example, 200 reads as -56, and Byte.toUnsignedInt recovers 200. Writing 200
     * needs the cast (byte)200.
     */
    public native @Cast("uint8_t") byte owner1();             public native b3FeaturePair owner1(byte setter); 
    public native @Cast("uint8_t") byte index1();             public native b3FeaturePair index1(byte setter); 
    public native @Cast("uint8_t") byte owner2();             public native b3FeaturePair owner2(byte setter); 
    public native @Cast("uint8_t") byte index2();                 public native b3FeaturePair index2(byte setter);
}
