/*
 * Wraps the native contact identifier struct so Java can read and write its index, world, padding
 * and generation fields in place. Each instance either allocates its own native struct or array,
 * or views memory passed in as a Pointer.
 */
package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.Cast;
import org.bytedeco.javacpp.annotation.Properties;

/**
 * Stable identifier for a contact. This connects data from callback to callback.
 */
@Properties(inherit = box3d.class)
public class b3ContactId extends Pointer {
    static {
        Loader.load();
    }
    public b3ContactId() { super((Pointer) null); allocate(); }
    public b3ContactId(long size) { super((Pointer) null); allocateArray(size); }
    /**
     * Views an existing native address without allocating, so an id produced by native code can be
     * read through this class.
     */
    public b3ContactId(Pointer p) { super(p); }
    private native void allocate();
    private native void allocateArray(long size);
    @Override public b3ContactId position(long position) {
        return (b3ContactId) super.position(position);
    }
    /**
     * Returns a new wrapper offset by i elements and leaves this one unchanged; on a fresh array
     * from the size constructor, getPointer(2) views the third id.
     */
    @Override public b3ContactId getPointer(long i) {
        return new b3ContactId(this).offsetAddress(i);
    }

    /// Index of the contact
    public native int index1(); public native b3ContactId index1(int setter);

    /// Index of the world
    public native @Cast("uint16_t") short world0(); public native b3ContactId world0(short setter);

    public native short padding(); public native b3ContactId padding(short setter);

    /// Overflow protection
    public native @Cast("uint32_t") int generation(); public native b3ContactId generation(int setter);
}
