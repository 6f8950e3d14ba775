package cc.elrilor.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.ByRef;
import org.bytedeco.javacpp.annotation.Const;
import org.bytedeco.javacpp.annotation.Properties;

/** Contact data structure copied to userspace */
@Properties(inherit = cc.elrilor.box3d.presets.box3d.class)
public class b3ContactData extends Pointer {
    static { Loader.load(); }
    /** Default native constructor. */
    public b3ContactData() { super((Pointer)null); allocate(); }
    /** Native array allocator. Access with {@link Pointer#position(long)}. */
    public b3ContactData(long size) { super((Pointer)null); allocateArray(size); }
    /** Pointer cast constructor. Invokes {@link Pointer#Pointer(Pointer)}. */
    public b3ContactData(Pointer p) { super(p); }
    /**
     * Only the address of manifolds is stored. manifoldCount can exceed the number of entries
     * behind that address, so it is not on its own a bound for indexing manifolds.
     */
    private native void allocate();
    private native void allocateArray(long size);
    @Override public b3ContactData position(long position) {
        return (b3ContactData)super.position(position);
    }
    /**
     * Offset is in whole structs, so getPointer(1) views the next contact in an array.
     */
    @Override public b3ContactData getPointer(long i) {
        return new b3ContactData(this).offsetAddress(i);
    }

    /** The contact id, new contacts will have a generation of zero. */
    public native @ByRef b3ContactId contactId(); public native b3ContactData contactId(b3ContactId contactId);

    /** Id of the first shape */
    public native @ByRef b3ShapeId shapeIdA(); public native b3ContactData shapeIdA(b3ShapeId shapeIdA);

    /** Id of the second shape */
    public native @ByRef b3ShapeId shapeIdB(); public native b3ContactData shapeIdB(b3ShapeId shapeIdB);

    /** The world-space manifolds. The points inside the manifold may be separated. */
    public native @Const b3Manifold manifolds(); public native b3ContactData manifolds(b3Manifold manifolds);

    /** The number of manifolds. This may be larger than the manifold capacity so manifolds
     * may not be valid.
     */
    public native int manifoldCount(); public native b3ContactData manifoldCount(int manifoldCount);
}
