package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.FunctionPointer;
import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.Cast;
import org.bytedeco.javacpp.annotation.Properties;

/**
 * Used to collect shapes during a query
 *
 * @param proxyId  The id of the shape proxy hit
 * @param userData The user data for the shape hit
 * @param context  The user context
 * @return True to continue the query, false to terminate
 */
@Properties(inherit = box3d.class)
public class b3TreeQueryCallbackFcn extends FunctionPointer {
    static {
        Loader.load();
    }

    /**
     * Pointer cast constructor. Invokes
     * {@link Pointer#Pointer(Pointer)}.
     */
    public b3TreeQueryCallbackFcn(Pointer p) {
        super(p);
    }

    /**
     * Subclass and override call(); allocate() builds the native thunk that invokes it.
     */
    protected b3TreeQueryCallbackFcn() {
        allocate();
    }

    private native void allocate();

    /**
     * userData is unsigned 64-bit carried in a signed long, so values from 2^63 upward read as
     * negative.
     */
    public native @Cast("bool")
    boolean call(int proxyId, @Cast("uint64_t") long userData, Pointer context);
}
