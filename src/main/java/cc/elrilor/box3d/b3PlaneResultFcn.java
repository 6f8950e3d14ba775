package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.FunctionPointer;
import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.ByVal;
import org.bytedeco.javacpp.annotation.Cast;
import org.bytedeco.javacpp.annotation.Const;
import org.bytedeco.javacpp.annotation.Properties;

/**
 * Called with the plane results found for a shape.
 *  \returns true to continue the query, false to terminate
 */
@Properties(inherit = box3d.class)
public class b3PlaneResultFcn extends FunctionPointer {
    static { Loader.load(); }
    public    b3PlaneResultFcn(Pointer p) { super(p); }
    protected b3PlaneResultFcn() { allocate(); }
    private native void allocate();
    /**
     * planeResult is const and owned by the caller, so read it during the call and do not write to
     * it. Return false to stop the query.
     */
    public native @Cast("bool") boolean call(@ByVal b3ShapeId shapeId, @Const b3PlaneResult planeResult, int planeIndex, Pointer context);
}
