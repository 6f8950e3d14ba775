package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.FunctionPointer;
import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.ByVal;
import org.bytedeco.javacpp.annotation.Cast;
import org.bytedeco.javacpp.annotation.Properties;

/**
 * Callback used for queries against meshes.
 *
 *  \param triangleA vertex A of triangle
 *  \param triangleB vertex B of triangle
 *  \param triangleC vertex C of triangle
 *  \param materialIndex material index of the triangle
 *  \param context user context that is passed through
 *
 *  \returns true to continue query, false to terminate
 */
@Properties(inherit = box3d.class)
public class b3MeshQueryFcn extends FunctionPointer {
    static { Loader.load(); }
    public    b3MeshQueryFcn(Pointer p) { super(p); }
    /**
     * Subclasses use this constructor and override call. The native callback stub is freed with
     * this object, so keep a reference for as long as queries may call it.
     */
    protected b3MeshQueryFcn() { allocate(); }
    private native void allocate();
    /**
     * Return false to stop the query early.
     */
    public native @Cast("bool") boolean call(@ByVal b3Vec3 triangleA, @ByVal b3Vec3 triangleB, @ByVal b3Vec3 triangleC, int materialIndex, Pointer context);
}
