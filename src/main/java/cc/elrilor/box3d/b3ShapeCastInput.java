package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.ByRef;
import org.bytedeco.javacpp.annotation.Cast;
import org.bytedeco.javacpp.annotation.Properties;

/** Input parameters for a shape cast */
@Properties(inherit = box3d.class)
public class b3ShapeCastInput extends Pointer {
    static { Loader.load(); }
    /** Default constructor. */
    public b3ShapeCastInput() { super((Pointer)null); allocate(); }
    /** Native array allocator. Access with {@link Pointer#position(long)}. */
    public b3ShapeCastInput(long size) { super((Pointer)null); allocateArray(size); }
    /** Pointer cast constructor. Invokes {@link Pointer#Pointer(Pointer)}. */
    public b3ShapeCastInput(Pointer p) { super(p); }
    /**
     * Allocates one native input struct owned here. The proxy inside it stores only the address of
     * its points, so that point array must stay reachable for as long as this input is used.
     */
    private native void allocate();
    private native void allocateArray(long size);
    /**
     * Moves this object's own position and returns it with its subclass type, so chained calls
     * keep working.
     */
    @Override public b3ShapeCastInput position(long position) {
        return (b3ShapeCastInput)super.position(position);
    }
    /**
     * Returns a non-owning view i elements away that shares this memory.
     */
    @Override public b3ShapeCastInput getPointer(long i) {
        return new b3ShapeCastInput(this).offsetAddress(i);
    }
    
    /** The proxy shape to cast */
    public native @ByRef b3ShapeProxy proxy(); public native b3ShapeCastInput proxy(b3ShapeProxy proxy);
    
    /** The translation to apply to the proxy */
    public native @ByRef b3Vec3 translation(); public native b3ShapeCastInput translation(b3Vec3 translation);
    
    /** The maximum fraction of the translation to consider */
    public native float maxFraction(); public native b3ShapeCastInput maxFraction(float maxFraction);
    
    /** Allows shape cast to encroach into initially touching shapes. */
    public native @Cast("bool") boolean canEncroach(); public native b3ShapeCastInput canEncroach(boolean canEncroach);
}
