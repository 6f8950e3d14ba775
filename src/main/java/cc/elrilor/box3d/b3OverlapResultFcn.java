package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.FunctionPointer;
import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.ByVal;
import org.bytedeco.javacpp.annotation.Cast;
import org.bytedeco.javacpp.annotation.Properties;

/**
 * Called to collect the shape found in an overlap query.
 *  \param shapeId the shape found in the overlap query
 *  \param context user context that is passed through
 *  \returns true to continue the query, otherwise return false to terminate the query.
 *  \ingroup world
 */
@Properties(inherit = box3d.class)
public class b3OverlapResultFcn extends FunctionPointer {
    static { Loader.load(); }
    public    b3OverlapResultFcn(Pointer p) { super(p); }
    /**
     * Subclasses use this constructor. The native callback stub lives only as long as this object,
     * so hold a reference for the whole query.
     */
    protected b3OverlapResultFcn() { allocate(); }
    private native void allocate();
    /**
     * shapeId is passed by value, and context is the pointer handed to the query, passed through
     * as is.
     */
    public native @Cast("bool") boolean call(@ByVal b3ShapeId shapeId, Pointer context);
}
