package cc.elrilor.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.ByRef;
import org.bytedeco.javacpp.annotation.Const;
import org.bytedeco.javacpp.annotation.Properties;

/** Definition used to create hulls in compounds */
@Properties(inherit = cc.elrilor.box3d.presets.box3d.class)
public class b3CompoundHullDef extends Pointer {
    static { Loader.load(); }
    /** Default native constructor. */
    public b3CompoundHullDef() { super((Pointer)null); allocate(); }
    /** Native array allocator. Access with {@link Pointer#position(long)}. */
    public b3CompoundHullDef(long size) { super((Pointer)null); allocateArray(size); }
    /** Pointer cast constructor. Invokes {@link Pointer#Pointer(Pointer)}. */
    public b3CompoundHullDef(Pointer p) { super(p); }
    /**
     * The hull field stores only an address and may point to hull data shared by several
     * definitions. The transform and material are copied in by value.
     */
    private native void allocate();
    private native void allocateArray(long size);
    @Override public b3CompoundHullDef position(long position) {
        return (b3CompoundHullDef)super.position(position);
    }
    /**
     * Returns a new view i elements further on. This object's position stays where it was.
     */
    @Override public b3CompoundHullDef getPointer(long i) {
        return new b3CompoundHullDef(this).offsetAddress(i);
    }

    /** The hull (hull points to a shared hull) */
    public native @Const b3HullData hull(); public native b3CompoundHullDef hull(b3HullData hull);

    /** The transform */
    public native @ByRef b3Transform transform(); public native b3CompoundHullDef transform(b3Transform transform);

    /** Shape material */
    public native @ByRef b3SurfaceMaterial material(); public native b3CompoundHullDef material(b3SurfaceMaterial material);
}
