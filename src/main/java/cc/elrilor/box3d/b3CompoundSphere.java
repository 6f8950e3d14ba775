package cc.elrilor.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.ByRef;
import org.bytedeco.javacpp.annotation.Properties;

/** Compound shape sphere */
@Properties(inherit = cc.elrilor.box3d.presets.box3d.class)
public class b3CompoundSphere extends Pointer {
    static { Loader.load(); }
    /** Default native constructor. */
    public b3CompoundSphere() { super((Pointer)null); allocate(); }
    /** Native array allocator. Access with {@link Pointer#position(long)}. */
    public b3CompoundSphere(long size) { super((Pointer)null); allocateArray(size); }
    /** Pointer cast constructor. Invokes {@link Pointer#Pointer(Pointer)}. */
    public b3CompoundSphere(Pointer p) { super(p); }
    /**
     * The sphere getter returns a view into this struct. Editing it changes the struct, and the
     * view becomes invalid once this struct is freed.
     */
    private native void allocate();
    private native void allocateArray(long size);
    @Override public b3CompoundSphere position(long position) {
        return (b3CompoundSphere)super.position(position);
    }
    /**
     * Offset is in whole structs, so getPointer(3) views the fourth sphere in an array.
     */
    @Override public b3CompoundSphere getPointer(long i) {
        return new b3CompoundSphere(this).offsetAddress(i);
    }

    /** The sphere */
    public native @ByRef b3Sphere sphere(); public native b3CompoundSphere sphere(b3Sphere sphere);

    /** Index into the surface material array */
    public native int materialIndex(); public native b3CompoundSphere materialIndex(int materialIndex);
}
