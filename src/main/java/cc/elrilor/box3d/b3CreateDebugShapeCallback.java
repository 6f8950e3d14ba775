package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.FunctionPointer;
import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.Const;
import org.bytedeco.javacpp.annotation.Properties;

/**
 * This callback allows you to create a b3DebugShape for custom rendering. The shape is
 * retained and updated every step.
 */
@Properties(inherit = box3d.class)
public class b3CreateDebugShapeCallback extends FunctionPointer {
    static {
        Loader.load();
    }
    /**
     * Subclass and override call(). allocate() builds the native thunk that forwards into call(),
     * so keep the instance reachable while the engine may invoke it.
     */
    protected b3CreateDebugShapeCallback() { allocate(); }
    private native void allocate();
    /**
     * Wraps an existing native function pointer instead of building a thunk.
     */
    public b3CreateDebugShapeCallback(Pointer p) { super(p); }

    /**
     * @param shape Geometry for debug rendering. Owned by physics engine.
     * @param context A shape may be attached to a body, mesh, or user data.
     * @return Return the debug shape context. Referenced by b3DebugDraw.DrawShapeFcn
     */
    public native Pointer call(@Const b3DebugShape shape, Pointer context);
}
