package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.BytePointer;
import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.ByRef;
import org.bytedeco.javacpp.annotation.Cast;
import org.bytedeco.javacpp.annotation.Properties;

/**
 * type is a native enum carried as a Java int, and values are not checked here. key and id are
 * unsigned 64-bit and show as negative once bit 63 is set. name keeps only the address of its
 * BytePointer, which must stay allocated.
 */
@Properties(inherit = box3d.class)
public class b3RecQueryInfo extends Pointer {
    static { Loader.load(); }
    /** Default native constructor. */
    public b3RecQueryInfo() {
        super((Pointer)null);
        allocate();
    }
    /** Native array allocator. Access with {@link Pointer#position(long)}. */
    public b3RecQueryInfo(long size) {
        super((Pointer)null);
        allocateArray(size);
    }
    /** Pointer cast constructor. Invokes {@link Pointer#Pointer(Pointer)}. */
    public b3RecQueryInfo(Pointer p) {
        super(p);
    }
    private native void allocate();
    private native void allocateArray(long size);
    @Override public b3RecQueryInfo position(long position) {
        return (b3RecQueryInfo)super.position(position);
    }
    @Override public b3RecQueryInfo getPointer(long i) {
        return new b3RecQueryInfo(this).offsetAddress(i);
    }

    /// Query type, see b3RecQueryType
    public native @Cast("b3RecQueryType") int type(); public native b3RecQueryInfo type(int setter);
    /**
     * Returns a view of the embedded filter. Setting it copies the whole filter, including its
     * name pointer, but not the characters that pointer refers to.
     */
    public native @ByRef b3QueryFilter filter(); public native b3RecQueryInfo filter(b3QueryFilter setter);

    /// AABB (only valid for b3Overlap*)
    public native @ByRef b3AABB aabb(); public native b3RecQueryInfo aabb(b3AABB setter);

    /// Origin of ray cast (only valid for b3CastRay)
    public native @ByRef b3Pos origin(); public native b3RecQueryInfo origin(b3Pos setter);

    /// Ray segment (only valid for b3CastRay)
    public native @ByRef b3Vec3 translation(); public native b3RecQueryInfo translation(b3Vec3 setter);

    public native int hitCount(); public native b3RecQueryInfo hitCount(int setter);

    /// Unique query identifier
    public native @Cast("uint64_t") long key(); public native b3RecQueryInfo key(long setter);

    /// Custom user identifier
    public native @Cast("uint64_t") long id(); public native b3RecQueryInfo id(long setter);

    /// User query name
    public native @Cast("const char*") BytePointer name(); public native b3RecQueryInfo name(BytePointer setter);
}
