package cc.elrilor.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.ByRef;
import org.bytedeco.javacpp.annotation.Const;
import org.bytedeco.javacpp.annotation.Properties;

/** A hull shape in a compound shape */
@Properties(inherit = cc.elrilor.box3d.presets.box3d.class)
public class b3CompoundHull extends Pointer {
    static { Loader.load(); }
    /** Default native constructor. */
    public b3CompoundHull() { super((Pointer)null); allocate(); }
    /** Native array allocator. Access with {@link Pointer#position(long)}. */
    public b3CompoundHull(long size) { super((Pointer)null); allocateArray(size); }
    /** Pointer cast constructor. Invokes {@link Pointer#Pointer(Pointer)}. */
    public b3CompoundHull(Pointer p) { super(p); }
    /**
     * Only the address of the shared hull is stored. That hull data must stay allocated for as
     * long as this struct refers to it.
     */
    private native void allocate();
    private native void allocateArray(long size);
    @Override public b3CompoundHull position(long position) {
        return (b3CompoundHull)super.position(position);
    }
    /**
     * Offset is in whole structs, so getPointer(1) views the next hull in an array.
     */
    @Override public b3CompoundHull getPointer(long i) {
        return new b3CompoundHull(this).offsetAddress(i);
    }

    /** The hull (hull points to a shared hull) */
    public native @Const b3HullData hull(); public native b3CompoundHull hull(b3HullData hull);

    /** The transform */
    public native @ByRef b3Transform transform(); public native b3CompoundHull transform(b3Transform transform);

    /** Index into the surface material array */
    public native int materialIndex(); public native b3CompoundHull materialIndex(int materialIndex);
}
