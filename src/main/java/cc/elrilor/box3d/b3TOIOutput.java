/*
 * Maps a native output struct into Java: a state code, a contact point and normal, a fraction, a
 * distance, three iteration counters and a fallback flag. Native code fills the struct, and Java
 * reads each field through its getter. Every setter writes the field in place and returns this.
 */
package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.ByRef;
import org.bytedeco.javacpp.annotation.Cast;
import org.bytedeco.javacpp.annotation.Properties;

/**
 * Output parameters for b3TimeOfImpact
 */
@Properties(inherit = box3d.class)
public class b3TOIOutput extends Pointer {
    static {
        Loader.load();
    }

    /**
     * Construct zero
     */
    public b3TOIOutput() {
        super((Pointer) null);
        allocate();
    }

    private native void allocate();

    /**
     * @param size number of elements to allocate
     */
    public b3TOIOutput(long size) {
        super((Pointer) null);
        allocateArray(size);
    }

    private native void allocateArray(long size);

    /**
     * @param p a pointer to wrap
     */
    public b3TOIOutput(Pointer p) {
        super(p);
    }

    @Override
    public b3TOIOutput position(long position) {
        return (b3TOIOutput) super.position(position);
    }

    @Override
    public b3TOIOutput getPointer(long i) {
        return (b3TOIOutput) new b3TOIOutput(this).offsetAddress(i);
    }

    /**
     * The native field has the enum type b3TOIState, and it is passed through as its plain int
     * value, so callers compare it against that enum's integer values.
     */
    @Cast("b3TOIState")
    public native int state();

    public native b3TOIOutput state(int state);

    /**
     * Returns a view of the field inside this struct rather than a copy, so it is valid only while
     * this struct's memory is alive.
     */
    public @ByRef
    native b3Vec3 point();

    public native b3TOIOutput point(b3Vec3 point);

    public @ByRef
    native b3Vec3 normal();

    public native b3TOIOutput normal(b3Vec3 normal);

    public native float fraction();

    public native b3TOIOutput fraction(float fraction);

    public native float distance();

    public native b3TOIOutput distance(float distance);

    public native int distanceIterations();

    public native b3TOIOutput distanceIterations(int distanceIterations);

    public native int pushBackIterations();

    public native b3TOIOutput pushBackIterations(int pushBackIterations);

    public native int rootIterations();

    public native b3TOIOutput rootIterations(int rootIterations);

    /**
     * The native bool is converted to a Java boolean at the call boundary.
     */
    public native @Cast("bool")
    boolean usedFallback();

    public native b3TOIOutput usedFallback(boolean usedFallback);
}
