/*
 * Exposes a native struct holding a shape id, a point, a normal and a float fraction, read and
 * written field by field through native getter and setter pairs.
 */
package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.ByRef;
import org.bytedeco.javacpp.annotation.Properties;

@Properties(inherit = box3d.class)
public class b3RecQueryHit extends Pointer {
    static { Loader.load(); }
    /** Default native constructor. */
    public b3RecQueryHit() {
        super((Pointer)null);
        allocate();
    }
    /** Native array allocator. Access with {@link Pointer#position(long)}. */
    public b3RecQueryHit(long size) {
        super((Pointer)null);
        allocateArray(size);
    }
    /** Pointer cast constructor. Invokes {@link Pointer#Pointer(Pointer)}. */
    public b3RecQueryHit(Pointer p) {
        super(p);
    }
    private native void allocate();
    private native void allocateArray(long size);
    @Override public b3RecQueryHit position(long position) {
        return (b3RecQueryHit)super.position(position);
    }
    @Override public b3RecQueryHit getPointer(long i) {
        return new b3RecQueryHit(this).offsetAddress(i);
    }

    /**
     * Getters marked ByRef return the struct-typed field, and the matching setter copies the given
     * struct's contents into this one at the current position.
     */
    public native @ByRef b3ShapeId shape(); public native b3RecQueryHit shape(b3ShapeId setter);
    public native @ByRef b3Pos point(); public native b3RecQueryHit point(b3Pos setter);
    public native @ByRef b3Vec3 normal(); public native b3RecQueryHit normal(b3Vec3 setter);
    /**
     * The fraction is a plain float copied by value, unlike the three struct-typed fields above.
     */
    public native float fraction(); public native b3RecQueryHit fraction(float setter);
}
