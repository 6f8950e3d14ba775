/*
 * Wraps a native function pointer that takes a b3TaskCallback, two untyped context pointers and a
 * C string, and returns a pointer. A Java subclass can implement call, or the wrapper can invoke
 * an existing native function.
 */
package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.BytePointer;
import org.bytedeco.javacpp.FunctionPointer;
import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.Cast;
import org.bytedeco.javacpp.annotation.Properties;

@Properties(inherit = box3d.class)
public class b3EnqueueTaskCallback extends FunctionPointer
{
    static { Loader.load(); }

    public b3EnqueueTaskCallback(Pointer p) { super(p); }
    protected b3EnqueueTaskCallback() { allocate(); }
    private native void allocate();

    /**
     * debugName arrives as a BytePointer to a C string; calling getString() on it yields the Java
     * text.
     */
    public native Pointer call(b3TaskCallback task, Pointer taskContext,
		                                Pointer userContext, @Cast("const char*") BytePointer debugName);
}
