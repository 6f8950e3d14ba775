package cc.elrilor.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.ByRef;
import org.bytedeco.javacpp.annotation.Cast;
import org.bytedeco.javacpp.annotation.Properties;

/** The compound data. The {@link b3CompoundDef} is processed to create this. */
@Properties(inherit = cc.elrilor.box3d.presets.box3d.class)
public class b3CompoundData extends Pointer {
    static { Loader.load(); }
    /** Default native constructor. */
    public b3CompoundData() { super((Pointer)null); allocate(); }
    /** Native array allocator. Access with {@link Pointer#position(long)}. */
    public b3CompoundData(long size) { super((Pointer)null); allocateArray(size); }
    /** Pointer cast constructor. Invokes {@link Pointer#Pointer(Pointer)}. */
    public b3CompoundData(Pointer p) { super(p); }
    /**
     * The offsets below are int byte positions into one heap of byteCount bytes. Each section is
     * read as its count of entries starting at its offset, so an offset and its count must change
     * together.
     */
    private native void allocate();
    private native void allocateArray(long size);
    @Override public b3CompoundData position(long position) {
        return (b3CompoundData)super.position(position);
    }
    /**
     * Element offset, not a byte offset: i counts whole b3CompoundData structs.
     */
    @Override public b3CompoundData getPointer(long i) {
        return new b3CompoundData(this).offsetAddress(i);
    }

    /**
     * Mapped from uint64_t to a signed long. Values of 2^63 or more read back negative; for
     * example, 2^63 reads as -9223372036854775808. Compare them with Long.compareUnsigned.
     */
    public native @Cast("uint64_t") long version(); public native b3CompoundData version(long version);

    /** Size of the heap memory (bytes) */
    public native int byteCount(); public native b3CompoundData byteCount(int byteCount);

    /** Offset into the heap to where the tree nodes start */
    public native int nodeOffset(); public native b3CompoundData nodeOffset(int nodeOffset);

    /** The bounding volume hierarchy using variable-sized leaves */
    public native @ByRef b3DynamicTree tree(); public native b3CompoundData tree(b3DynamicTree centerTree);

    /** Offset into the heap to where the surface materials start */
    public native int materialOffset(); public native b3CompoundData materialOffset(int materialOffset);

    /** The number of surface materials */
    public native int materialCount(); public native b3CompoundData materialCount(int materialCount);

    /** Offset into the heap to where the capsules start */
    public native int capsuleOffset(); public native b3CompoundData capsuleOffset(int capsuleOffset);

    /** The number of capsules */
    public native int capsuleCount(); public native b3CompoundData capsuleCount(int capsuleCount);

    /** Offset into the heap to where the hull start */
    public native int hullOffset(); public native b3CompoundData hullOffset(int hullOffset);

    /** The number of hulls */
    public native int hullCount(); public native b3CompoundData hullCount(int hullCount);

    /** The number of shared hulls */
    public native int sharedHullCount(); public native b3CompoundData sharedHullCount(int sharedHullCount);

    /** Offset into the heap to where the mesh starts */
    public native int meshOffset(); public native b3CompoundData meshOffset(int meshOffset);

    /** The number of meshes */
    public native int meshCount(); public native b3CompoundData meshCount(int meshCount);

    /** The number of shared meshes */
    public native int sharedMeshCount(); public native b3CompoundData sharedMeshCount(int sharedMeshCount);

    /** Offset into the heap to where the spheres start */
    public native int sphereOffset(); public native b3CompoundData sphereOffset(int sphereOffset);

    /** The number of spheres */
    public native int sphereCount(); public native b3CompoundData sphereCount(int sphereCount);
}
