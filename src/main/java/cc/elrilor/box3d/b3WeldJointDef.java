package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.ByRef;
import org.bytedeco.javacpp.annotation.Properties;

/**
 * Weld joint definition
 */
@Properties(inherit = box3d.class)
public class b3WeldJointDef extends Pointer {
    static {
        Loader.load();
    }

    /**
     * Initialize to default
     */
    public b3WeldJointDef() {
        super((Pointer) null);
        allocate();
    }

    private native void allocate();

    /**
     * @param size number of elements to allocate
     */
    public b3WeldJointDef(long size) {
        super((Pointer) null);
        allocateArray(size);
    }

    private native void allocateArray(long size);

    /**
     * @param p a pointer to wrap
     */
    public b3WeldJointDef(Pointer p) {
        super(p);
    }

    @Override
    public b3WeldJointDef position(long position) {
        return (b3WeldJointDef) super.position(position);
    }

    @Override
    public b3WeldJointDef getPointer(long i) {
        return (b3WeldJointDef) new b3WeldJointDef(this).offsetAddress(i);
    }

    /**
     * @return Parent joint definition
     */
    public @ByRef
    native b3JointDef base();

    /**
     * Copies a whole b3JointDef into the embedded base; to change one shared field in place, edit
     * it through base().
     */
    public native b3WeldJointDef base(b3JointDef base);

    /**
     * @return Linear stiffness expressed as Hertz (oscillations per second)
     */
    public native float linearHertz();

    /**
     * A larger Hertz value gives a stiffer joint; 5 means five oscillations per second.
     */
    public native b3WeldJointDef linearHertz(float linearHertz);

    /**
     * @return Angular stiffness expressed as Hertz (oscillations per second)
     */
    public native float angularHertz();

    public native b3WeldJointDef angularHertz(float angularHertz);

    /**
     * @return Linear damping ratio, dimensionless
     */
    public native float linearDampingRatio();

    /**
     * Applies to the linear spring only; angular damping is set separately.
     */
    public native b3WeldJointDef linearDampingRatio(float linearDampingRatio);

    /**
     * @return Angular damping ratio, dimensionless
     */
    public native float angularDampingRatio();

    public native b3WeldJointDef angularDampingRatio(float angularDampingRatio);
}
