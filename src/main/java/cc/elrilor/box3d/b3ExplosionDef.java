/*
 * Maps a native struct with an unsigned 64-bit mask, a b3Pos and three floats, with a getter and a
 * chaining setter per field. Its native field named position is exposed under another Java name
 * because Pointer already uses that name.
 */
package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.ByRef;
import org.bytedeco.javacpp.annotation.Cast;
import org.bytedeco.javacpp.annotation.Name;
import org.bytedeco.javacpp.annotation.Properties;

@Properties(inherit = box3d.class)
public class b3ExplosionDef extends Pointer {
    static {
        Loader.load();
    }

    
    public b3ExplosionDef() {
        super((Pointer) null);
        allocate();
    }

    
    public b3ExplosionDef(long size) {
        super((Pointer) null);
        allocateArray(size);
    }

    
    public b3ExplosionDef(Pointer p) {
        super(p);
    }

    private native void allocate();

    private native void allocateArray(long size);

    @Override
    public b3ExplosionDef position(long position) {
        return (b3ExplosionDef) super.position(position);
    }

    @Override
    public b3ExplosionDef getPointer(long i) {
        return new b3ExplosionDef(this).offsetAddress(i);
    }

    
    /**
     * Values with bit 63 set read back negative: a mask with every bit set reads as -1L, and
     * passing -1L sets all 64 bits.
     */
    public native @Cast("uint64_t") long maskBits();

    public native b3ExplosionDef maskBits(long setter);

    
    public native @ByRef @Name("position") b3Pos _position();

    public native b3ExplosionDef _position(b3Pos setter);

    
    public native float radius();

    public native b3ExplosionDef radius(float setter);

    
    public native float falloff();

    public native b3ExplosionDef falloff(float setter);

    
    public native float impulsePerArea();

    public native b3ExplosionDef impulsePerArea(float setter);
}
