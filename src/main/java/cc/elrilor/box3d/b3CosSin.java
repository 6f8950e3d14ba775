/*
 * Holds a native cosine and sine pair whose two float fields are read and written directly in
 * native memory. Each setter returns this wrapper, so calls chain, as in new
 * b3CosSin().cosine(1f).sine(0f).
 */
package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.Properties;

/// Cosine and sine pair. This uses a custom implementation designed for cross-platform determinism.
@Properties(inherit = box3d.class)
public class b3CosSin extends Pointer {
    static {
        Loader.load();
    }
    public b3CosSin() { super((Pointer) null); allocate(); }
    /**
     * Allocates size contiguous native pairs; reach the others with position or getPointer.
     */
    public b3CosSin(long size) { super((Pointer) null); allocateArray(size); }
    public b3CosSin(Pointer p) { super(p); }
    private native void allocate();
    private native void allocateArray(long size);
    @Override public b3CosSin position(long position) {
        return (b3CosSin) super.position(position);
    }
    @Override public b3CosSin getPointer(long i) {
        return new b3CosSin(this).offsetAddress(i);
    }

    public native float cosine(); public native b3CosSin cosine(float setter);
    public native float sine(); public native b3CosSin sine(float setter);
}
