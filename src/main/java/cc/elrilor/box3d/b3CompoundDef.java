package cc.elrilor.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.Properties;

/** A compound is a collection of static shapes. It helps to group shapes into a single body. */
@Properties(inherit = cc.elrilor.box3d.presets.box3d.class)
public class b3CompoundDef extends Pointer {
    static { Loader.load(); }
    /** Default native constructor. */
    public b3CompoundDef() { super((Pointer)null); allocate(); }
    /** Native array allocator. Access with {@link Pointer#position(long)}. */
    public b3CompoundDef(long size) { super((Pointer)null); allocateArray(size); }
    /** Pointer cast constructor. Invokes {@link Pointer#Pointer(Pointer)}. */
    public b3CompoundDef(Pointer p) { super(p); }
    /**
     * The capsules, hulls, meshes and spheres fields hold only addresses. Each array passed to a
     * setter must stay allocated while this definition is in use. Each count must not exceed the
     * length of its array; for example, use new b3CompoundSphereDef(4) with sphereCount(4). A
     * count of zero goes with an optional array left unset.
     */
    private native void allocate();
    private native void allocateArray(long size);
    @Override public b3CompoundDef position(long position) {
        return (b3CompoundDef)super.position(position);
    }
    /**
     * Returns a new view i definitions further on. This object's position stays where it was.
     */
    @Override public b3CompoundDef getPointer(long i) {
        return new b3CompoundDef(this).offsetAddress(i);
    }

    /** Optional capsules in the compound */
    public native b3CompoundCapsuleDef capsules(); public native b3CompoundDef capsules(b3CompoundCapsuleDef capsules);

    /** The number of capsules in the compound */
    public native int capsuleCount(); public native b3CompoundDef capsuleCount(int count);

    /** Optional hulls in the compound */
    public native b3CompoundHullDef hulls(); public native b3CompoundDef hulls(b3CompoundHullDef hulls);

    /** The number of hulls in the compound */
    public native int hullCount(); public native b3CompoundDef hullCount(int count);

    /** Optional meshes in the compound */
    public native b3CompoundMeshDef meshes(); public native b3CompoundDef meshes(b3CompoundMeshDef meshes);

    /** The number of meshes in the compound */
    public native int meshCount(); public native b3CompoundDef meshCount(int count);

    /** Optional spheres in the compound */
    public native b3CompoundSphereDef spheres(); public native b3CompoundDef spheres(b3CompoundSphereDef spheres);

    /** The number of spheres in the compound */
    public native int sphereCount(); public native b3CompoundDef sphereCount(int count);
}
