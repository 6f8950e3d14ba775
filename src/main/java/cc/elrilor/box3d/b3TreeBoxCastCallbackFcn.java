package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.FunctionPointer;
import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.Cast;
import org.bytedeco.javacpp.annotation.Const;
import org.bytedeco.javacpp.annotation.Properties;

/**
 * Used to collect box cast hits
 *
 * @param boxCastInput The box cast input data. You may mutate fraction to affect further culling.
 * @param proxyId      The id of the shape proxy hit
 * @param userData     The user data for the shape hit
 * @param context      The user context
 * @return The fraction to the point of hit. Return 0 to terminate, a value less than input->fraction to clip the cast, or the input->fraction to continue.
 */
@Properties(inherit = box3d.class)
public class b3TreeBoxCastCallbackFcn extends FunctionPointer {
    static {
        Loader.load();
    }

    /**
     * Pointer cast constructor. Invokes
     * {@link Pointer#Pointer(Pointer)}.
     */
    public b3TreeBoxCastCallbackFcn(Pointer p) {
        super(p);
    }

    /**
     * Subclass and override call(); allocate() builds the native thunk here.
     */
    protected b3TreeBoxCastCallbackFcn() {
        allocate();
    }

    private native void allocate();

    /**
     * Called once per proxy hit. Example: with an input fraction of 1.0, returning 0.25 clips the
     * cast to its first quarter, returning 1.0 continues, and 0 stops.
     */
    public native float call(@Const b3BoxCastInput boxCastInput, int proxyId, @Cast("uint64_t") long userData, Pointer context);
}
