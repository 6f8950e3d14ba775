/*
 * Wraps a native function pointer that takes two float and two unsigned 64-bit values and returns
 * a float. A Java subclass implements call, or a wrapped native function is invoked.
 */
package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.FunctionPointer;
import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.Cast;
import org.bytedeco.javacpp.annotation.Properties;

@Properties(inherit = box3d.class)
public class b3FrictionCallback extends FunctionPointer
{
    static { Loader.load(); }

    public b3FrictionCallback(Pointer p) { super(p); }
    /**
     * allocate creates a native entry point that forwards into this object's call, so the object
     * must stay reachable for as long as native code may invoke it.
     */
    protected b3FrictionCallback() { allocate(); }
    private native void allocate();

    /** Callback to mix friction. */
    public native float call(float friction1, @Cast("uint64_t") long userMaterial1, 
		                                   float friction2, @Cast("uint64_t") long userMaterial2);
}
