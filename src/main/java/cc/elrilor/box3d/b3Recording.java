package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.Opaque;
import org.bytedeco.javacpp.annotation.Properties;

/**
 * Opaque handle with no fields or allocator. It only wraps addresses from native calls, and the
 * empty constructor gives a null handle.
 */
@Opaque
@Properties(inherit = box3d.class)
public class b3Recording extends Pointer {
    /** Empty constructor. Calls {@code super((Pointer)null)}. */
    public b3Recording() { super((Pointer)null); }
    /** Pointer cast constructor. Invokes {@link Pointer#Pointer(Pointer)}. */
    public b3Recording(Pointer p) { super(p); }
}
