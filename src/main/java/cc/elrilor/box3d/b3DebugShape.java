package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.ByRef;
import org.bytedeco.javacpp.annotation.Cast;
import org.bytedeco.javacpp.annotation.Const;
import org.bytedeco.javacpp.annotation.Properties;

/**
 * Provides a reference to a shape geometry for debug rendering. Similar to a partial b3Shape.
 * This object is immutable.
 */
@Properties(inherit = box3d.class)
public class b3DebugShape extends Pointer {
    static {
        Loader.load();
    }
    /**
     * A struct allocated here holds only the geometry pointers the caller sets on it.
     */
    public b3DebugShape() { super((Pointer) null); allocate(); }
    public b3DebugShape(long size) { super((Pointer) null); allocateArray(size); }
    /**
     * Wraps a shape handed out by the engine. The class comment marks it immutable and the
     * geometry belongs to the engine, so the setters should not be used on such a wrapper.
     */
    public b3DebugShape(Pointer p) { super(p); }
    private native void allocate();
    private native void allocateArray(long size);
    /**
     * Selects an element and returns this same wrapper, typed for chaining.
     */
    @Override public b3DebugShape position(long position) {
        return (b3DebugShape) super.position(position);
    }
    /**
     * Returns a new wrapper i elements further on, with no bounds check.
     */
    @Override public b3DebugShape getPointer(long i) {
        return new b3DebugShape(this).offsetAddress(i);
    }

    /// The shape id assigned when the shape was created. Stable even if the shape is updated.
    public native @ByRef b3ShapeId shapeId(); public native b3DebugShape shapeId(b3ShapeId setter);

    /// The type of shape
    public native @Cast("b3ShapeType") int type(); public native b3DebugShape type(int setter);

    /// Immutable capsule geometry
    public native @Const b3Capsule capsule(); public native b3DebugShape capsule(b3Capsule setter);

    /// Immutable compound
    public native @Const b3CompoundData compound(); public native b3DebugShape compound(b3CompoundData setter);

    /// Immutable height field data
    public native @Const b3HeightFieldData heightField(); public native b3DebugShape heightField(b3HeightFieldData setter);

    /// Immutable hull data
    public native @Const b3HullData hull(); public native b3DebugShape hull(b3HullData setter);

    /// Immutable mesh data
    public native @Const b3Mesh mesh(); public native b3DebugShape mesh(b3Mesh setter);

    /// Immutable sphere geometry
    public native @Const b3Sphere sphere(); public native b3DebugShape sphere(b3Sphere setter);
}
