/*
 * Exposes the native simulation counters struct as pairs of accessors: each getter reads one field
 * of the native memory, and each setter writes that field and returns this wrapper. Most fields
 * are single ints. colorCounts and manifoldCounts are native arrays, reached either one element at
 * a time or as an IntPointer to their first element.
 */
package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.IntPointer;
import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.MemberGetter;
import org.bytedeco.javacpp.annotation.Properties;

/**
 * Counters that give details of the simulation size.
 */
@Properties(inherit = box3d.class)
public class b3Counters extends Pointer {
    static {
        Loader.load();
    }
    public b3Counters() { super((Pointer) null); allocate(); }
    public b3Counters(long size) { super((Pointer) null); allocateArray(size); }
    /**
     * Views a counters struct filled by native code without allocating, and this wrapper does not
     * free that memory.
     */
    public b3Counters(Pointer p) { super(p); }
    private native void allocate();
    private native void allocateArray(long size);
    @Override public b3Counters position(long position) {
        return (b3Counters) super.position(position);
    }
    @Override public b3Counters getPointer(long i) {
        return new b3Counters(this).offsetAddress(i);
    }

    public native int bodyCount(); public native b3Counters bodyCount(int setter);
    public native int shapeCount(); public native b3Counters shapeCount(int setter);
    public native int contactCount(); public native b3Counters contactCount(int setter);
    public native int jointCount(); public native b3Counters jointCount(int setter);
    public native int islandCount(); public native b3Counters islandCount(int setter);
    public native int stackUsed(); public native b3Counters stackUsed(int setter);
    public native int arenaCapacity(); public native b3Counters arenaCapacity(int setter);
    public native int staticTreeHeight(); public native b3Counters staticTreeHeight(int setter);
    public native int treeHeight(); public native b3Counters treeHeight(int setter);
    public native int satCallCount(); public native b3Counters satCallCount(int setter);
    public native int satCacheHitCount(); public native b3Counters satCacheHitCount(int setter);
    public native int byteCount(); public native b3Counters byteCount(int setter);
    public native int taskCount(); public native b3Counters taskCount(int setter);
    /**
     * Reads or writes element i of the native colorCounts array. Nothing on the Java side checks
     * i, so it must stay within the array's bounds.
     */
    public native int colorCounts(int i); public native b3Counters colorCounts(int i, int setter);
    /**
     * Returns a pointer to the start of the array inside this struct rather than a copy, so reads
     * through it see later writes to the same struct.
     */
    @MemberGetter public native IntPointer colorCounts();
    /**
     * Same per-element access as colorCounts, with the same bounds rule for i.
     */
    public native int manifoldCounts(int i); public native b3Counters manifoldCounts(int i, int setter);
    @MemberGetter public native IntPointer manifoldCounts();
    public native int awakeContactCount(); public native b3Counters awakeContactCount(int setter);
    public native int recycledContactCount(); public native b3Counters recycledContactCount(int setter);
    public native int distanceIterations(); public native b3Counters distanceIterations(int setter);
    public native int pushBackIterations(); public native b3Counters pushBackIterations(int setter);
    public native int rootIterations(); public native b3Counters rootIterations(int setter);
}
