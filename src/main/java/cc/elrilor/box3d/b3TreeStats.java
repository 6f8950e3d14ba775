package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.Properties;

/**
 * Dynamic tree statistics
 */
@Properties(inherit = box3d.class)
public class b3TreeStats extends Pointer {
    static {
        Loader.load();
    }

    /**
     * Construct zero
     */
    public b3TreeStats() {
        super((Pointer) null);
        allocate();
    }

    private native void allocate();

    /**
     * @param size number of elements to allocate
     */
    public b3TreeStats(long size) {
        super((Pointer) null);
        // Allocates size structs back to back; index them with getPointer(i).
        allocateArray(size);
    }

    private native void allocateArray(long size);

    /**
     * @param p a pointer to wrap
     */
    public b3TreeStats(Pointer p) {
        super(p);
    }

    /**
     * Overridden only to narrow the return type for chaining.
     */
    @Override
    public b3TreeStats position(long position) {
        return (b3TreeStats) super.position(position);
    }

    @Override
    public b3TreeStats getPointer(long i) {
        return (b3TreeStats) new b3TreeStats(this).offsetAddress(i);
    }

    /**
     * @return Number of internal nodes visited by the query
     */
    public native int nodeVisits();

    public native b3TreeStats nodeVisits(int nodeVisits);

    /**
     * @return Number of leaf nodes visited by the query
     */
    public native int leafVisits();

    /**
     * Each setter returns this, so both counts can be written in one chain.
     */
    public native b3TreeStats leafVisits(int leafVisits);
}
