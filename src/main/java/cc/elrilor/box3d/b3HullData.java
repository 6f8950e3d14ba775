/*
 * Maps a native hull data struct into Java through JavaCPP, with one getter and one chainable
 * setter per field. Each native accessor acts on the struct at this object's current position, so
 * position(2) on an array of three makes the accessors read and write the third element. The
 * fields hold bounds, surface area, volume, inner radius, center, central inertia, and integer
 * counts and offsets. The embedded struct fields come back by reference.
 */
package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.ByRef;
import org.bytedeco.javacpp.annotation.Cast;
import org.bytedeco.javacpp.annotation.Properties;

@Properties(inherit = box3d.class)
public class b3HullData extends Pointer {
    static { Loader.load(); }
    public b3HullData() { super((Pointer)null); allocate(); }
    /**
     * Allocates size structs as one native block; reach each one with position or getPointer.
     */
    public b3HullData(long size) { super((Pointer)null); allocateArray(size); }
    public b3HullData(Pointer pointer) { super(pointer); }
    private native void allocate();
    private native void allocateArray(long size);
    @Override public b3HullData position(long position) { return (b3HullData)super.position(position); }
    @Override public b3HullData getPointer(long i) { return new b3HullData((Pointer)this).offsetAddress(i); }

    /**
     * The field is uint64_t but is read into a signed long, so values past Long.MAX_VALUE come
     * back negative; compare them with Long.compareUnsigned.
     */
    public native @Cast("uint64_t") long version(); public native b3HullData version(long version);
    public native int byteCount(); public native b3HullData byteCount(int byteCount);
    public native @Cast("uint32_t") int hash(); public native b3HullData hash(int hash);
    public native @ByRef b3AABB aabb(); public native b3HullData aabb(b3AABB aabb);
    public native float surfaceArea(); public native b3HullData surfaceArea(float surfaceArea);
    public native float volume(); public native b3HullData volume(float volume);
    public native float innerRadius(); public native b3HullData innerRadius(float innerRadius);
    public native @ByRef b3Vec3 center(); public native b3HullData center(b3Vec3 center);
    public native @ByRef b3Matrix3 centralInertia(); public native b3HullData centralInertia(b3Matrix3 centralInertia);
    public native int vertexCount(); public native b3HullData vertexCount(int vertexCount);
    public native int vertexOffset(); public native b3HullData vertexOffset(int vertexOffset);
    public native int pointOffset(); public native b3HullData pointOffset(int pointOffset);
    public native int edgeCount(); public native b3HullData edgeCount(int edgeCount);
    public native int edgeOffset(); public native b3HullData edgeOffset(int edgeOffset);
    public native int faceCount(); public native b3HullData faceCount(int faceCount);
    public native int faceOffset(); public native b3HullData faceOffset(int faceOffset);
    public native int planeOffset(); public native b3HullData planeOffset(int planeOffset);
    public native int padding(); public native b3HullData padding(int padding);
}
