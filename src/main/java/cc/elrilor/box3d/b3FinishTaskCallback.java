/*
 * Wraps a native function pointer that takes two untyped pointers and returns nothing. Subclasses
 * override call to receive them, or the pointer constructor wraps an existing native function.
 */
package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.FunctionPointer;
import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.Properties;

@Properties(inherit = box3d.class)
public class b3FinishTaskCallback extends FunctionPointer
{
    static { Loader.load(); }

    public b3FinishTaskCallback(Pointer p) { super(p); }
    protected b3FinishTaskCallback() { allocate(); }
    private native void allocate();

    public native void call(Pointer userTask, Pointer userContext);
}
