package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.FunctionPointer;
import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.ByVal;
import org.bytedeco.javacpp.annotation.Cast;
import org.bytedeco.javacpp.annotation.Properties;

/**
 * Called before the contact between two shapes is solved. This can be used to implement
 * custom collision handling such as one-way walls or conveyor belts.
 *  \param shapeIdA the first shape that is touching
 *  \param shapeIdB the second shape that is touching
 *  \param point position of the contact
 *  \param normal points from A to B
 *  \param context user context that is passed through
 *  \returns false if the solver should skip this contact pair.
 *  \ingroup world
 */
@Properties(inherit = box3d.class)
public class b3PreSolveFcn extends FunctionPointer {
    static { Loader.load(); }
    public    b3PreSolveFcn(Pointer p) { super(p); }
    /**
     * Subclasses use this constructor. Keep the instance referenced while the world may still call
     * it, because the native callback stub is freed with it.
     */
    protected b3PreSolveFcn() { allocate(); }
    private native void allocate();
    /**
     * Return false to skip solving this contact pair only. The normal points from shape A to shape
     * B, and point is given in double precision.
     */
    public native @Cast("bool") boolean call(@ByVal b3ShapeId shapeIdA, @ByVal b3ShapeId shapeIdB, @ByVal b3Pos point, @ByVal b3Vec3 normal, Pointer context);
}
