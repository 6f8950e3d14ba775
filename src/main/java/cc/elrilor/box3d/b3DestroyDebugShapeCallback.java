/*
 * Wraps a native function pointer that takes two untyped pointers and returns nothing. Java code
 * can either invoke an existing native function through call, or subclass this type and override
 * call as the implementation.
 */
package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.FunctionPointer;
import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.Properties;

@Properties(inherit = box3d.class)
public class b3DestroyDebugShapeCallback extends FunctionPointer
{
    static { Loader.load(); }

    public b3DestroyDebugShapeCallback(Pointer p) { super(p); }
    protected b3DestroyDebugShapeCallback() { allocate(); }
    private native void allocate();

    public native void call(Pointer shape, Pointer debugContext);
}
