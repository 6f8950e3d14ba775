package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.ByRef;
import org.bytedeco.javacpp.annotation.Cast;
import org.bytedeco.javacpp.annotation.Properties;

/**
 * Contact hit event for when a contact exceeds the restitution threshold. This allows
 * you to inspect the approach speed rather than just the impulse.
 */
@Properties(inherit = box3d.class)
public class b3ContactHitEvent extends Pointer {
    static {
        // Loads the native library before any accessor, including the unsigned material id
        // getters, can be called.
        Loader.load();
    }
    public b3ContactHitEvent() { super((Pointer) null); allocate(); }
    /**
     * Allocates size contiguous events. position() then selects which element the accessors
     * address.
     */
    public b3ContactHitEvent(long size) { super((Pointer) null); allocateArray(size); }
    public b3ContactHitEvent(Pointer p) { super(p); }
    private native void allocate();
    private native void allocateArray(long size);
    /**
     * Moves this same wrapper to another element and returns it typed as b3ContactHitEvent so
     * calls can be chained.
     */
    @Override public b3ContactHitEvent position(long position) {
        return (b3ContactHitEvent) super.position(position);
    }
    /**
     * Returns a new wrapper i elements further on and leaves this one unchanged. On new
     * b3ContactHitEvent(4), getPointer(3) is the last element, and getPointer(4) is already past
     * the end with no check.
     */
    @Override public b3ContactHitEvent getPointer(long i) {
        return new b3ContactHitEvent(this).offsetAddress(i);
    }

    /// Id of the first shape
    public native @ByRef b3ShapeId shapeIdA(); public native b3ContactHitEvent shapeIdA(b3ShapeId setter);

    /// Id of the second shape
    public native @ByRef b3ShapeId shapeIdB(); public native b3ContactHitEvent shapeIdB(b3ShapeId setter);

    /// Id of the contact.
    public native @ByRef b3ContactId contactId(); public native b3ContactHitEvent contactId(b3ContactId setter);

    /// Point where the shapes hit
    public native @ByRef b3Pos point(); public native b3ContactHitEvent point(b3Pos setter);

    /// Normal vector pointing from shape A to shape B
    public native @ByRef b3Vec3 normal(); public native b3ContactHitEvent normal(b3Vec3 setter);

    /// The speed the shapes are approaching. Always positive. Typically in meters per second.
    public native float approachSpeed(); public native b3ContactHitEvent approachSpeed(float setter);

    /// The user material id of shape A (persistent)
    public native @Cast("uint64_t") long userMaterialIdA(); public native b3ContactHitEvent userMaterialIdA(long setter);

    /// The user material id of shape B (persistent)
    public native @Cast("uint64_t") long userMaterialIdB(); public native b3ContactHitEvent userMaterialIdB(long setter);
}
