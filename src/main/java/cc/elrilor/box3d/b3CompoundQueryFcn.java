package cc.elrilor.box3d;

import org.bytedeco.javacpp.FunctionPointer;
import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.Cast;
import org.bytedeco.javacpp.annotation.Const;
import org.bytedeco.javacpp.annotation.Properties;

/** Compound query function
 * @param compound is the pointer to the compound data stored in the shape
 * @param bodyIndex is the compound body index within the b3CompoundData instance
 * @param context is the user context
 * @return true to continue the query, return false to stop the query
 */
@Properties(inherit = cc.elrilor.box3d.presets.box3d.class)
public class b3CompoundQueryFcn extends FunctionPointer {
    static { Loader.load(); }
    /** Pointer cast constructor. Invokes {@link Pointer#Pointer(Pointer)}. */
    public    b3CompoundQueryFcn(Pointer p) { super(p); }
    /**
     * Subclasses override call. Allocate builds a native entry point that forwards to it, so the
     * instance must stay reachable while native code can invoke it.
     */
    protected b3CompoundQueryFcn() { allocate(); }
    private native void allocate();
    /**
     * Return false to stop the query early; return true to continue.
     */
    public native @Cast("bool") boolean call(@Const b3CompoundData compound, int bodyIndex, Pointer context);
}
