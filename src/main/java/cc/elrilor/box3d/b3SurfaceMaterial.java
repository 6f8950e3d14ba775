package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.ByRef;
import org.bytedeco.javacpp.annotation.Cast;
import org.bytedeco.javacpp.annotation.Properties;

/**
 * Surface material properties of a shape.
 */
@Properties(inherit = box3d.class)
public class b3SurfaceMaterial extends Pointer {
    static { Loader.load(); }
    /** Default constructor. */
    public b3SurfaceMaterial() { super((Pointer)null); allocate(); }
    /** Native array allocator. Access with {@link Pointer#position(long)}. */
    public b3SurfaceMaterial(long size) { super((Pointer)null); allocateArray(size); }
    /** Pointer cast constructor. Invokes {@link Pointer#Pointer(Pointer)}. */
    public b3SurfaceMaterial(Pointer p) { super(p); }
    /**
     * Allocates one native material owned here. userMaterialId is unsigned 64-bit in a long and
     * customColor is unsigned 32-bit in an int, so 0xFFFFFFFF reads as -1. Use
     * Long.toUnsignedString and Integer.toUnsignedLong.
     */
    private native void allocate();
    private native void allocateArray(long size);
    @Override public b3SurfaceMaterial position(long position) {
        return (b3SurfaceMaterial)super.position(position);
    }
    /**
     * Returns a non-owning view i materials away. Use it to fill an array made with the size
     * constructor before handing that array to a shape def.
     */
    @Override public b3SurfaceMaterial getPointer(long i) {
        return new b3SurfaceMaterial(this).offsetAddress(i);
    }

	/**
	 * The Coulomb (dry) friction coefficient.
	 */
	public native float friction(); public native b3SurfaceMaterial friction(float friction);

	/**
	 * The restitution (bounce).
	 */
	public native float restitution(); public native b3SurfaceMaterial restitution(float restitution);

	/**
	 * The rolling resistance coefficient.
	 */
	public native float rollingResistance(); public native b3SurfaceMaterial rollingResistance(float rollingResistance);
		
	/**
	 * The surface tangent velocity.
	 */
	public native @ByRef b3Vec3 tangentVelocity(); public native b3SurfaceMaterial tangentVelocity(b3Vec3 tangentVel);
		
	/**
	 * Optional user material id.
	 */
	public native @Cast("uint64_t") long userMaterialId(); public native b3SurfaceMaterial userMaterialId(long matId);

	/**
	 * Custom color.
	 */
	public native @Cast("uint32_t") int customColor(); public native b3SurfaceMaterial customColor(int customColor);
}
