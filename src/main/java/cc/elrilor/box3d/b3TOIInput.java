/*
 * Maps a native struct holding two shape proxies, one sweep for each, and a float limit. Its
 * fields are read and written in native memory through these accessors. Each setter returns this,
 * so the whole input can be filled in one chained expression before it is passed on.
 */
package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.ByRef;
import org.bytedeco.javacpp.annotation.Properties;

/**
 * Input parameters for b3TimeOfImpact
 */
@Properties(inherit = box3d.class)
public class b3TOIInput extends Pointer {
    static {
        Loader.load();
    }

    /**
     * Construct zero
     */
    public b3TOIInput() {
        super((Pointer) null);
        // The null super call leaves the address empty until allocate stores the address of the
        // newly created native struct in this wrapper.
        allocate();
    }

    private native void allocate();

    /**
     * @param size number of elements to allocate
     */
    public b3TOIInput(long size) {
        super((Pointer) null);
        allocateArray(size);
    }

    private native void allocateArray(long size);

    /**
     * @param p a pointer to wrap
     */
    public b3TOIInput(Pointer p) {
        super(p);
    }

    @Override
    public b3TOIInput position(long position) {
        return (b3TOIInput) super.position(position);
    }

    @Override
    public b3TOIInput getPointer(long i) {
        // Returns a fresh wrapper over the same memory, moved by i elements, while this instance
        // keeps its own address.
        return (b3TOIInput) new b3TOIInput(this).offsetAddress(i);
    }

    /**
     * The returned proxy refers to the field inside this struct, not to a copy, so edits made
     * through it change the struct itself.
     */
    public @ByRef
    native b3ShapeProxy proxyA();

    public native b3TOIInput proxyA(b3ShapeProxy proxyA);

    public @ByRef
    native b3ShapeProxy proxyB();

    public native b3TOIInput proxyB(b3ShapeProxy proxyB);

    public @ByRef
    native b3Sweep sweepA();

    public native b3TOIInput sweepA(b3Sweep sweepA);

    public @ByRef
    native b3Sweep sweepB();

    public native b3TOIInput sweepB(b3Sweep sweepB);

    public native float maxFraction();

    public native b3TOIInput maxFraction(float maxFraction);
}
