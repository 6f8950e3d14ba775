package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.FunctionPointer;
import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.Properties;

// Task interface

/**
 * These functions can be provided to Box3D to invoke a multithreading task. This
 * is useful when the engine is used with a task scheduler. You may decide
 * to not use these callbacks to disable multithreading.
 */
@Properties(inherit = box3d.class)
public class b3TaskCallback extends FunctionPointer {
    static {
        Loader.load();
    }

    /**
     * Pointer cast constructor. Invokes
     * {@link Pointer#Pointer(Pointer)}.
     */
    public b3TaskCallback(Pointer p) {
        // Wraps an existing native function pointer instead of creating a new one.
        super(p);
    }

    /**
     * Subclasses override call(); allocate() creates the native entry point that forwards to that
     * override.
     */
    protected b3TaskCallback() {
        allocate();
    }

    private native void allocate();

    /**
     * task is passed through as an opaque pointer.
     */
    public native void call(Pointer task);
}
