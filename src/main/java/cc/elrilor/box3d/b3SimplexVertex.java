package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.ByRef;
import org.bytedeco.javacpp.annotation.Properties;

/** A vertex of a b3Simplex. */
@Properties(inherit = box3d.class)
public class b3SimplexVertex extends Pointer {
    static { Loader.load(); }
    /** Default constructor. */
    public b3SimplexVertex() { super((Pointer)null); allocate(); }
    /** Native array allocator. Access with {@link Pointer#position(long)}. */
    public b3SimplexVertex(long size) { super((Pointer)null); allocateArray(size); }
    /** Pointer cast constructor. Invokes {@link Pointer#Pointer(Pointer)}. */
    public b3SimplexVertex(Pointer p) { super(p); }
    /**
     * Allocates one native vertex owned here. w is a separate stored field, so setting wA or wB
     * does not recompute it.
     */
    private native void allocate();
    private native void allocateArray(long size);
    @Override public b3SimplexVertex position(long position) {
        return (b3SimplexVertex)super.position(position);
    }
    /**
     * Returns a non-owning view i vertices away that shares this memory.
     */
    @Override public b3SimplexVertex getPointer(long i) {
        return new b3SimplexVertex(this).offsetAddress(i);
    }
    
    /** Support point in proxyA */
    public native @ByRef b3Vec3 wA(); public native b3SimplexVertex wA(b3Vec3 wA);

    /** Support point in proxyB */
    public native @ByRef b3Vec3 wB(); public native b3SimplexVertex wB(b3Vec3 wB);

    /** wB - wA */
    public native @ByRef b3Vec3 w(); public native b3SimplexVertex w(b3Vec3 w);

    /** barycentric coordinate for closest point */
    public native float a(); public native b3SimplexVertex a(float a);

    /** wA index */
    public native int indexA(); public native b3SimplexVertex indexA(int indexA);

    /** wB index */
    public native int indexB(); public native b3SimplexVertex indexB(int indexB);
}
