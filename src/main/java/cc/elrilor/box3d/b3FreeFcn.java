/*
 * Wraps a native function pointer that takes one untyped memory pointer and returns nothing. It
 * either calls an existing native function or lets a Java subclass implement call.
 */
package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.FunctionPointer;
import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.Properties;

@Properties(inherit = box3d.class)
public class b3FreeFcn extends FunctionPointer
{
    static { Loader.load(); }

    public b3FreeFcn(Pointer p) { super(p); }
    protected b3FreeFcn() { allocate(); }
    private native void allocate();

    public native void call(Pointer mem);
}
