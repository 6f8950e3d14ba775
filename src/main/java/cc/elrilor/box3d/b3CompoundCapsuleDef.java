package cc.elrilor.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.ByRef;
import org.bytedeco.javacpp.annotation.Properties;

/** Definition used to create capsules in compounds */
@Properties(inherit = cc.elrilor.box3d.presets.box3d.class)
public class b3CompoundCapsuleDef extends Pointer {
    static { Loader.load(); }
    /** Default native constructor. */
    public b3CompoundCapsuleDef() { super((Pointer)null); allocate(); }
    /** Native array allocator. Access with {@link Pointer#position(long)}. */
    public b3CompoundCapsuleDef(long size) { super((Pointer)null); allocateArray(size); }
    /** Pointer cast constructor. Invokes {@link Pointer#Pointer(Pointer)}. */
    public b3CompoundCapsuleDef(Pointer p) { super(p); }
    /**
     * Capsule and material are stored by value, so their setters copy the data in. Later changes
     * to the source object do not reach this definition.
     */
    private native void allocate();
    private native void allocateArray(long size);
    @Override public b3CompoundCapsuleDef position(long position) {
        return (b3CompoundCapsuleDef)super.position(position);
    }
    /**
     * Returns a new view i definitions further on. This object's position stays where it was.
     */
    @Override public b3CompoundCapsuleDef getPointer(long i) {
        return new b3CompoundCapsuleDef(this).offsetAddress(i);
    }

    /** Capsule attached to the body */
    public native @ByRef b3Capsule capsule(); public native b3CompoundCapsuleDef capsule(b3Capsule capsule);

    /** Shape material */
    public native @ByRef b3SurfaceMaterial material(); public native b3CompoundCapsuleDef material(b3SurfaceMaterial material);
}
