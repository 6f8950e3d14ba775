package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.ByRef;
import org.bytedeco.javacpp.annotation.Cast;
import org.bytedeco.javacpp.annotation.Properties;

/** Input parameters for casting one shape proxy against another */
@Properties(inherit = box3d.class)
public class b3ShapeCastPairInput extends Pointer {
    static { Loader.load(); }
    /** Default constructor. */
    public b3ShapeCastPairInput() { super((Pointer)null); allocate(); }
    /** Native array allocator. Access with {@link Pointer#position(long)}. */
    public b3ShapeCastPairInput(long size) { super((Pointer)null); allocateArray(size); }
    /** Pointer cast constructor. Invokes {@link Pointer#Pointer(Pointer)}. */
    public b3ShapeCastPairInput(Pointer p) { super(p); }
    /**
     * Allocates one native pair-input struct owned by this object. proxyA and proxyB each hold
     * only an address for their points. Both point arrays must stay reachable while this input is
     * used.
     */
    private native void allocate();
    private native void allocateArray(long size);
    /**
     * Moves this object's position in place rather than copying, and keeps the subclass type for
     * chaining.
     */
    @Override public b3ShapeCastPairInput position(long position) {
        return (b3ShapeCastPairInput)super.position(position);
    }
    /**
     * Returns a view i elements away. It owns no memory, so this object must outlive it.
     */
    @Override public b3ShapeCastPairInput getPointer(long i) {
        return new b3ShapeCastPairInput(this).offsetAddress(i);
    }
    
    /** The proxy for shape A */
    public native @ByRef b3ShapeProxy proxyA(); public native b3ShapeCastPairInput proxyA(b3ShapeProxy proxyA);
    
    /** The proxy for shape B */
    public native @ByRef b3ShapeProxy proxyB(); public native b3ShapeCastPairInput proxyB(b3ShapeProxy proxyB);
    
    /** The transform between the two proxies */
    public native @ByRef b3Transform transform(); public native b3ShapeCastPairInput transform(b3Transform transform);
    
    /** The linear displacement of shape B */
    public native @ByRef b3Vec3 translationB(); public native b3ShapeCastPairInput translationB(b3Vec3 translationB);
    
    /** The maximum fraction of the translation to consider */
    public native float maxFraction(); public native b3ShapeCastPairInput maxFraction(float maxFraction);
    
    /** Allows shapes to move slightly closer if already touching */
    public native @Cast("bool") boolean canEncroach(); public native b3ShapeCastPairInput canEncroach(boolean canEncroach);
}
