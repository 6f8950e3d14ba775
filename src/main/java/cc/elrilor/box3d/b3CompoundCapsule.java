package cc.elrilor.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.ByRef;
import org.bytedeco.javacpp.annotation.Properties;

/** Compound shape capsule */
@Properties(inherit = cc.elrilor.box3d.presets.box3d.class)
public class b3CompoundCapsule extends Pointer {
    static { Loader.load(); }
    /** Default native constructor. */
    public b3CompoundCapsule() { super((Pointer)null); allocate(); }
    /** Native array allocator. Access with {@link Pointer#position(long)}. */
    public b3CompoundCapsule(long size) { super((Pointer)null); allocateArray(size); }
    /** Pointer cast constructor. Invokes {@link Pointer#Pointer(Pointer)}. */
    public b3CompoundCapsule(Pointer p) { super(p); }
    /**
     * The capsule getter returns a view into this struct, not a copy. Editing that view changes
     * the struct, and the view becomes invalid once this struct is freed.
     */
    private native void allocate();
    private native void allocateArray(long size);
    @Override public b3CompoundCapsule position(long position) {
        return (b3CompoundCapsule)super.position(position);
    }
    /**
     * The offset counts whole structs, so getPointer(2) starts two capsules further on.
     */
    @Override public b3CompoundCapsule getPointer(long i) {
        return new b3CompoundCapsule(this).offsetAddress(i);
    }

    /** The capsule */
    public native @ByRef b3Capsule capsule(); public native b3CompoundCapsule capsule(b3Capsule capsule);

    /** Index into the surface material array */
    public native int materialIndex(); public native b3CompoundCapsule materialIndex(int materialIndex);
}
