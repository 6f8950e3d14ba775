package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.FunctionPointer;
import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.Cast;
import org.bytedeco.javacpp.annotation.Const;
import org.bytedeco.javacpp.annotation.Properties;

/**
 * Used to collect ray cast hits
 *
 * @param rayCastInput The ray cast input data. You may mutate fraction to affect further culling.
 * @param proxyId      The id of the shape proxy hit
 * @param userData     The user data for the shape hit
 * @param context      The user context
 * @return The fraction to the point of hit. Return 0 to terminate, a value less than input->fraction to clip the ray, or the input->fraction to continue.
 */
@Properties(inherit = box3d.class)
public class b3TreeRayCastCallbackFcn extends FunctionPointer {
    static {
        Loader.load();
    }

    /**
     * Pointer cast constructor. Invokes
     * {@link Pointer#Pointer(Pointer)}.
     */
    public b3TreeRayCastCallbackFcn(Pointer p) {
        super(p);
    }

    /**
     * Subclass and override call(); allocate() creates the native thunk that invokes it.
     */
    protected b3TreeRayCastCallbackFcn() {
        allocate();
    }

    private native void allocate();

    /**
     * Example: with an input fraction of 1.0, returning 0.5 clips the ray at its midpoint, and
     * returning 0 stops the cast.
     */
    public native float call(@Const b3RayCastInput rayCastInput, int proxyId, @Cast("uint64_t") long userData, Pointer context);
}
