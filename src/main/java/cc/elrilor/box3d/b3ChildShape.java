package cc.elrilor.box3d;

import org.bytedeco.javacpp.IntPointer;
import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.ByRef;
import org.bytedeco.javacpp.annotation.Cast;
import org.bytedeco.javacpp.annotation.Const;
import org.bytedeco.javacpp.annotation.MemberGetter;
import org.bytedeco.javacpp.annotation.Properties;

/**
 * @note this data is transient
 */
@Properties(inherit = cc.elrilor.box3d.presets.box3d.class)
public class b3ChildShape extends Pointer {
    static { Loader.load(); }
    /** Default native constructor. */
    public b3ChildShape() { super((Pointer)null); allocate(); }
    /** Native array allocator. Access with {@link Pointer#position(long)}. */
    public b3ChildShape(long size) { super((Pointer)null); allocateArray(size); }
    /** Pointer cast constructor. Invokes {@link Pointer#Pointer(Pointer)}. */
    public b3ChildShape(Pointer p) { super(p); }
    private native void allocate();
    private native void allocateArray(long size);
    /**
     * Covariant override so chained calls keep the b3ChildShape type; it moves this same object
     * rather than making a copy.
     */
    @Override public b3ChildShape position(long position) {
        return (b3ChildShape)super.position(position);
    }
    /**
     * Returns a new view i elements further on; this object's position is left unchanged.
     */
    @Override public b3ChildShape getPointer(long i) {
        return new b3ChildShape(this).offsetAddress(i);
    }

    /** capsule shape */
    public native @ByRef b3Capsule capsule(); public native b3ChildShape capsule(b3Capsule capsule);
    /** hull shape */
    public native @Const b3HullData hull(); public native b3ChildShape hull(b3HullData hull);
    /** mesh shape */
    public native @ByRef b3Mesh mesh(); public native b3ChildShape mesh(b3Mesh mesh);
    /** sphere shape */
    public native @ByRef b3Sphere sphere(); public native b3ChildShape sphere(b3Sphere sphere);
    /** local tranform of child shape - not necessary for mesh. */
    public native @ByRef b3Transform transform(); public native b3ChildShape transform(b3Transform transform);
    /** surface material index */
    public native int materialIndices(int i); public native b3ChildShape materialIndices(int i, int materialIndices);
    /**
     * Points at the struct's own array, so writes through it change this child shape in place.
     */
    @MemberGetter public native IntPointer materialIndices();
    /** child shape type */
    public native @Cast("b3ShapeType") int type(); public native b3ChildShape type(int type);
}
