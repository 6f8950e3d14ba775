package cc.elrilor.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.ByRef;
import org.bytedeco.javacpp.annotation.Properties;

/** Definition used to create spheres in compounds */
@Properties(inherit = cc.elrilor.box3d.presets.box3d.class)
public class b3CompoundSphereDef extends Pointer {
    static { Loader.load(); }
    /** Default native constructor. */
    public b3CompoundSphereDef() { super((Pointer)null); allocate(); }
    /** Native array allocator. Access with {@link Pointer#position(long)}. */
    public b3CompoundSphereDef(long size) { super((Pointer)null); allocateArray(size); }
    /** Pointer cast constructor. Invokes {@link Pointer#Pointer(Pointer)}. */
    public b3CompoundSphereDef(Pointer p) { super(p); }
    /**
     * Sphere and material are stored by value, so their setters copy the data in. Later changes to
     * the source objects are not seen here.
     */
    private native void allocate();
    private native void allocateArray(long size);
    @Override public b3CompoundSphereDef position(long position) {
        return (b3CompoundSphereDef)super.position(position);
    }
    /**
     * Returns a new view i elements further on. This object's position stays where it was.
     */
    @Override public b3CompoundSphereDef getPointer(long i) {
        return new b3CompoundSphereDef(this).offsetAddress(i);
    }

    /** Sphere attached to the body */
    public native @ByRef b3Sphere sphere(); public native b3CompoundSphereDef sphere(b3Sphere sphere);

    /** Shape material */
    public native @ByRef b3SurfaceMaterial material(); public native b3CompoundSphereDef material(b3SurfaceMaterial material);
}
