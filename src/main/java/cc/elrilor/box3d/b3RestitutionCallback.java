/*
 * Lets Java supply a native-callable function that takes two restitution values, each paired with
 * its material id, and returns one float.
 */
package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.FunctionPointer;
import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.Cast;
import org.bytedeco.javacpp.annotation.Properties;

/// Optional collision restitution function for custom restitution
@Properties(inherit = box3d.class)
public class b3RestitutionCallback extends FunctionPointer {
    static { Loader.load(); }
    /** Pointer cast constructor. Invokes {@link Pointer#Pointer(Pointer)}. */
    public    b3RestitutionCallback(Pointer p) { super(p); }
    /**
     * Subclasses override call, and allocate in this constructor registers that override as the
     * native function.
     */
    protected b3RestitutionCallback() { allocate(); }
    private native void allocate();
    /**
     * Material ids are uint64_t, so values above Long.MAX_VALUE arrive negative.
     */
    public native float call(float restitutionA, @Cast("uint64_t") long materialA,
            float restitutionB, @Cast("uint64_t") long materialB);
}
