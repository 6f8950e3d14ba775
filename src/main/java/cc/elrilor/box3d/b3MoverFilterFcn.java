/*
 * Lets a Java subclass act as a native callback that takes a shape id and a context pointer and
 * returns a bool.
 */
package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.FunctionPointer;
import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.ByVal;
import org.bytedeco.javacpp.annotation.Cast;
import org.bytedeco.javacpp.annotation.Properties;

@Properties(inherit = box3d.class)
public class b3MoverFilterFcn extends FunctionPointer {
    static { Loader.load(); }
    public    b3MoverFilterFcn(Pointer p) { super(p); }
    /**
     * Creates the native thunk that forwards calls to the subclass's call override.
     */
    protected b3MoverFilterFcn() { allocate(); }
    private native void allocate();
    /**
     * shapeId arrives by value, as a copy.
     */
    public native @Cast("bool") boolean call(@ByVal b3ShapeId shapeId, Pointer context);
}
