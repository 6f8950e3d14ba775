package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.FunctionPointer;
import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.Cast;
import org.bytedeco.javacpp.annotation.Properties;

/**
 * Used to collect the closest leaf
 *
 * @param proxyId  The id of the found leaf
 * @param userData The user data for the leaf
 * @param context  The user context
 */
@Properties(inherit = box3d.class)
public class b3TreeQueryClosestCallbackFcn extends FunctionPointer {
    static {
        Loader.load();
    }

    /**
     * Pointer cast constructor. Invokes
     * {@link Pointer#Pointer(Pointer)}.
     */
    public b3TreeQueryClosestCallbackFcn(Pointer p) {
        super(p);
    }

    /**
     * Override call() in a subclass; allocate() creates the native entry point.
     */
    protected b3TreeQueryClosestCallbackFcn() {
        allocate();
    }

    private native void allocate();

    /**
     * userData is uint64_t carried in a signed long, so values from 2^63 upward read as negative.
     */
    public native float call(float maxFraction, int proxyId, @Cast("uint64_t") long userData, Pointer context);
}
