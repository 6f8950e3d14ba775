/*
 * Defines a collision filter callback that native code can call: subclass it and override call,
 * which receives both shape ids by value plus an opaque context and returns a C bool.
 */
package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.FunctionPointer;
import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.ByVal;
import org.bytedeco.javacpp.annotation.Cast;
import org.bytedeco.javacpp.annotation.Properties;

/// Used to filter shapes from collisions
@Properties(inherit = box3d.class)
public class b3CustomFilterFcn extends FunctionPointer {
    static {
        Loader.load();
    }
    /**
     * Builds the native thunk that forwards to this object's call; keep the instance reachable
     * while native code holds the pointer.
     */
    protected b3CustomFilterFcn() { allocate(); }
    private native void allocate();
    public b3CustomFilterFcn(Pointer p) { super(p); }

    ///< Return true if the two shapes should collide
    public native @Cast("bool") boolean call(@ByVal b3ShapeId shapeA,
                                             @ByVal b3ShapeId shapeB,
                                             Pointer context);
}
