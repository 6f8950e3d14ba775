package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.ByRef;
import org.bytedeco.javacpp.annotation.Properties;

/**
 * Box3D capsule: two cap centers and a radius.
 */
@Properties(inherit = box3d.class)
public class b3Capsule extends Pointer {
  /* Empty constructor. */
  public b3Capsule() { super((Pointer) null); allocate(); }
  /**
   * Allocates one capsule owned by this object. Its full length is the center distance plus twice
   * the radius, so centers (0,-1,0) and (0,1,0) with radius 0.5 span 3 units.
   */
  private native void allocate();
  /* Native array allocator. Access with {@link Pointer#position(long)}. */
  public b3Capsule(long size) { super((Pointer) null); allocateArray(size); }
  private native void allocateArray(long size);
  /* Pointer cast constructor. Invokes {@link Pointer#Pointer(Pointer)}. */
  public b3Capsule(Pointer p) { super(p); }
  

  static { Loader.load(); }
  
  @Override public b3Capsule position(long position) {
    return (b3Capsule)super.position(position);
  }
  /* Get the pointer to element {@code i}. */
  @Override public b3Capsule getPointer(long i) {
    // Shares memory with this capsule. Element i lies i structs further on.
    return new b3Capsule((Pointer)this).offsetAddress(i);
  }

  /* Local center of the first cap */
  
  public native @ByRef b3Vec3 center1(); public native b3Capsule center1(b3Vec3 center1);
  /* Local center of the second cap */
  
  public native @ByRef b3Vec3 center2(); public native b3Capsule center2(b3Vec3 center2);
  /* The radius of the cylindrical segment and hemispherical caps */
  
  public native float radius(); public native b3Capsule radius(float radius);
}
