/*
 * Mirrors the native debug-draw struct: function-pointer fields for drawing shapes, segments,
 * transforms, points, spheres, capsules, bounds, boxes and strings, plus flags, scales, drawing
 * bounds and an opaque context. Each nested FunctionPointer class is implemented by subclassing it
 * and overriding call, then stored in the struct with the matching setter so native code can
 * invoke it later. All of this state lives in the native struct, and each setter returns this
 * wrapper so setup can be chained.
 */
package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.BytePointer;
import org.bytedeco.javacpp.FunctionPointer;
import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.ByRef;
import org.bytedeco.javacpp.annotation.ByVal;
import org.bytedeco.javacpp.annotation.Cast;
import org.bytedeco.javacpp.annotation.Properties;

/**
 * This struct holds callbacks you can implement to draw a box3d world.
 * 
 * This structure should be zero initialized. Callbacks with a null value will not be called.
 */
@Properties(inherit = box3d.class)
public class b3DebugDraw extends Pointer {
    static {
        Loader.load();
    }
    /**
     * Allocates one native struct owned by this wrapper; set only the callbacks and flags you
     * need.
     */
    public b3DebugDraw() { super((Pointer) null); allocate(); }
    public b3DebugDraw(long size) { super((Pointer) null); allocateArray(size); }
    /**
     * Views a debug-draw struct that already exists in native memory, without allocating or
     * freeing it.
     */
    public b3DebugDraw(Pointer p) { super(p); }
    private native void allocate();
    private native void allocateArray(long size);
    @Override public b3DebugDraw position(long position) {
        return (b3DebugDraw) super.position(position);
    }
    @Override public b3DebugDraw getPointer(long i) {
        return new b3DebugDraw(this).offsetAddress(i);
    }

    /**
     * Shape callback: shapeContext is the value a b3CreateDebugShapeCallback returned for that
     * shape, and the result goes back to native code as a C bool.
     */
    public static class DrawShapeFcn_Pointer_b3WorldTransform_int_Pointer extends FunctionPointer {
        static {
            Loader.load();
        }
        /**
         * Protected so that only subclasses, which override call, create a thunk; allocate binds
         * the thunk to this Java object, which must stay reachable while the struct holds it.
         */
        protected DrawShapeFcn_Pointer_b3WorldTransform_int_Pointer() { allocate(); }
        private native void allocate();
        /**
         * Wraps a function pointer that is already in native memory, such as one read back through
         * the getter, so Java can invoke it with call.
         */
        public DrawShapeFcn_Pointer_b3WorldTransform_int_Pointer(Pointer p) { super(p); }
        /**
         * The transform arrives by value, so changing it inside call does not reach the engine;
         * color is a b3HexColor carried as a plain int.
         */
        public native @Cast("bool") boolean call(Pointer shapeContext, @ByVal b3WorldTransform transform, @Cast("b3HexColor") int color, Pointer context);
    }
    /**
     * The getter wraps the field's current function pointer, and the setter stores the given
     * callback's native address in the struct.
     */
    public native DrawShapeFcn_Pointer_b3WorldTransform_int_Pointer DrawShapeFcn(); public native b3DebugDraw DrawShapeFcn(DrawShapeFcn_Pointer_b3WorldTransform_int_Pointer setter);

    public static class DrawSegmentFcn_b3Pos_b3Pos_int_Pointer extends FunctionPointer {
        static {
            Loader.load();
        }
        protected DrawSegmentFcn_b3Pos_b3Pos_int_Pointer() { allocate(); }
        private native void allocate();
        public DrawSegmentFcn_b3Pos_b3Pos_int_Pointer(Pointer p) { super(p); }
        /**
         * p1 and p2 arrive as by-value copies, so changing them inside call has no effect outside
         * the callback.
         */
        public native void call(@ByVal b3Pos p1, @ByVal b3Pos p2, @Cast("b3HexColor") int color, Pointer context);
    }
    public native DrawSegmentFcn_b3Pos_b3Pos_int_Pointer DrawSegmentFcn(); public native b3DebugDraw DrawSegmentFcn(DrawSegmentFcn_b3Pos_b3Pos_int_Pointer setter);

    public static class DrawTransformFcn_b3WorldTransform_Pointer extends FunctionPointer {
        static {
            Loader.load();
        }
        protected DrawTransformFcn_b3WorldTransform_Pointer() { allocate(); }
        private native void allocate();
        public DrawTransformFcn_b3WorldTransform_Pointer(Pointer p) { super(p); }
        public native void call(@ByVal b3WorldTransform xf, Pointer context);
    }
    public native DrawTransformFcn_b3WorldTransform_Pointer DrawTransformFcn(); public native b3DebugDraw DrawTransformFcn(DrawTransformFcn_b3WorldTransform_Pointer setter);

    public static class DrawPointFcn_b3Pos_float_int_Pointer extends FunctionPointer {
        static {
            Loader.load();
        }
        protected DrawPointFcn_b3Pos_float_int_Pointer() { allocate(); }
        private native void allocate();
        public DrawPointFcn_b3Pos_float_int_Pointer(Pointer p) { super(p); }
        public native void call(@ByVal b3Pos p, float size, @Cast("b3HexColor") int color, Pointer context);
    }
    public native DrawPointFcn_b3Pos_float_int_Pointer DrawPointFcn(); public native b3DebugDraw DrawPointFcn(DrawPointFcn_b3Pos_float_int_Pointer setter);

    public static class DrawSphereFcn_b3Pos_float_int_float_Pointer extends FunctionPointer {
        static {
            Loader.load();
        }
        protected DrawSphereFcn_b3Pos_float_int_float_Pointer() { allocate(); }
        private native void allocate();
        public DrawSphereFcn_b3Pos_float_int_float_Pointer(Pointer p) { super(p); }
        /**
         * Alpha is a separate float, so transparency is passed apart from the packed b3HexColor.
         */
        public native void call(@ByVal b3Pos center, float radius, @Cast("b3HexColor") int color, float alpha, Pointer context);
    }
    public native DrawSphereFcn_b3Pos_float_int_float_Pointer DrawSphereFcn(); public native b3DebugDraw DrawSphereFcn(DrawSphereFcn_b3Pos_float_int_float_Pointer setter);

    public static class DrawCapsuleFcn_b3Pos_b3Pos_float_int_float_Pointer extends FunctionPointer {
        static {
            Loader.load();
        }
        protected DrawCapsuleFcn_b3Pos_b3Pos_float_int_float_Pointer() { allocate(); }
        private native void allocate();
        public DrawCapsuleFcn_b3Pos_b3Pos_float_int_float_Pointer(Pointer p) { super(p); }
        /**
         * Takes the same arguments as the sphere callback, plus a second endpoint.
         */
        public native void call(@ByVal b3Pos p1, @ByVal b3Pos p2, float radius,
                                 @Cast("b3HexColor") int color, float alpha, Pointer context);
    }
    public native DrawCapsuleFcn_b3Pos_b3Pos_float_int_float_Pointer DrawCapsuleFcn(); public native b3DebugDraw DrawCapsuleFcn(DrawCapsuleFcn_b3Pos_b3Pos_float_int_float_Pointer setter);

    public static class DrawBoundsFcn_b3AABB_int_Pointer extends FunctionPointer {
        static {
            Loader.load();
        }
        protected DrawBoundsFcn_b3AABB_int_Pointer() { allocate(); }
        private native void allocate();
        public DrawBoundsFcn_b3AABB_int_Pointer(Pointer p) { super(p); }
        public native void call(@ByVal b3AABB bounds, @Cast("b3HexColor") int color, Pointer context);
    }
    public native DrawBoundsFcn_b3AABB_int_Pointer DrawBoundsFcn(); public native b3DebugDraw DrawBoundsFcn(DrawBoundsFcn_b3AABB_int_Pointer setter);

    public static class DrawBoxFcn_b3Vec3_b3WorldTransform_int_Pointer extends FunctionPointer {
        static {
            Loader.load();
        }
        protected DrawBoxFcn_b3Vec3_b3WorldTransform_int_Pointer() { allocate(); }
        private native void allocate();
        public DrawBoxFcn_b3Vec3_b3WorldTransform_int_Pointer(Pointer p) { super(p); }
        /**
         * Takes extents plus a transform, and unlike the sphere and capsule callbacks it gets no
         * alpha argument.
         */
        public native void call(@ByVal b3Vec3 extents, @ByVal b3WorldTransform transform,
                                 @Cast("b3HexColor") int color, Pointer context);
    }
    public native DrawBoxFcn_b3Vec3_b3WorldTransform_int_Pointer DrawBoxFcn(); public native b3DebugDraw DrawBoxFcn(DrawBoxFcn_b3Vec3_b3WorldTransform_int_Pointer setter);

    /// Draw a string in world space
    public static class DrawStringFcn_b3Pos_BytePointer_int_Pointer extends FunctionPointer {
        static {
            Loader.load();
        }
        protected DrawStringFcn_b3Pos_BytePointer_int_Pointer() { allocate(); }
        private native void allocate();
        public DrawStringFcn_b3Pos_BytePointer_int_Pointer(Pointer p) { super(p); }
        /**
         * s is a native const char*, not a Java String; read it during the call, for example with
         * getString().
         */
        public native void call(@ByVal b3Pos p, @Cast("const char*") BytePointer s, @Cast("b3HexColor") int color, Pointer context);
    }
    public native DrawStringFcn_b3Pos_BytePointer_int_Pointer DrawStringFcn(); public native b3DebugDraw DrawStringFcn(DrawStringFcn_b3Pos_BytePointer_int_Pointer setter);

    /**
     * The getter returns a reference into this struct's own bounds field, so changing the returned
     * b3AABB changes the struct directly.
     */
    public native @ByRef b3AABB drawingBounds(); public native b3DebugDraw drawingBounds(b3AABB setter);

    /**
     * forceScale and jointScale are plain floats, and nothing on the Java side checks their range.
     */
    public native float forceScale(); public native b3DebugDraw forceScale(float setter);

    public native float jointScale(); public native b3DebugDraw jointScale(float setter);

    public native @Cast("bool") boolean drawShapes(); public native b3DebugDraw drawShapes(boolean setter);

    public native @Cast("bool") boolean drawJoints(); public native b3DebugDraw drawJoints(boolean setter);

    public native @Cast("bool") boolean drawJointExtras(); public native b3DebugDraw drawJointExtras(boolean setter);

    public native @Cast("bool") boolean drawBounds(); public native b3DebugDraw drawBounds(boolean setter);

    public native @Cast("bool") boolean drawMass(); public native b3DebugDraw drawMass(boolean setter);

    public native @Cast("bool") boolean drawBodyNames(); public native b3DebugDraw drawBodyNames(boolean setter);

    public native @Cast("bool") boolean drawContacts(); public native b3DebugDraw drawContacts(boolean setter);

    /**
     * drawAnchorA is an int rather than a bool, so any int value set is stored unchanged.
     */
    public native int drawAnchorA(); public native b3DebugDraw drawAnchorA(int setter);

    public native @Cast("bool") boolean drawGraphColors(); public native b3DebugDraw drawGraphColors(boolean setter);

    /**
     * Five more bool flag pairs share this one line: contact features, normals, contact forces,
     * friction forces and islands.
     */
    public native @Cast("bool") boolean drawContactFeatures(); public native b3DebugDraw drawContactFeatures(boolean setter);	public native @Cast("bool") boolean drawContactNormals(); public native b3DebugDraw drawContactNormals(boolean setter);	public native @Cast("bool") boolean drawContactForces(); public native b3DebugDraw drawContactForces(boolean setter);	public native @Cast("bool") boolean drawFrictionForces(); public native b3DebugDraw drawFrictionForces(boolean setter);	public native @Cast("bool") boolean drawIslands(); public native b3DebugDraw drawIslands(boolean setter);
    /**
     * An opaque pointer held as-is in the struct; this wrapper never reads through it, so its type
     * and lifetime are up to the caller.
     */
    public native Pointer context(); public native b3DebugDraw context(Pointer setter);
}
