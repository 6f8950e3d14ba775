package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.ByRef;
import org.bytedeco.javacpp.annotation.Properties;

/**
 * Box3D axis-aligned bounding box.
 */
@Properties(inherit = box3d.class)
public class b3AABB extends Pointer {
  /* Empty constructor. */
  public b3AABB() { super((Pointer) null); allocate(); }
  /**
   * Allocates one native b3AABB owned by this Java object and freed when it is deallocated.
   */
  private native void allocate();
  /* Native array allocator. Access with {@link Pointer#position(long)}. */
  public b3AABB(long size) { super((Pointer) null); allocateArray(size); }
  private native void allocateArray(long size);
  /* Pointer cast constructor. Invokes {@link Pointer#Pointer(Pointer)}. */
  public b3AABB(Pointer p) { super(p); }
  

  static { Loader.load(); }
  
  /**
   * Narrows the return type so a field accessor can follow position(i) without a cast.
   */
  @Override public b3AABB position(long position) {
    return (b3AABB)super.position(position);
  }
  /* Get the pointer to element {@code i}. */
  @Override public b3AABB getPointer(long i) {
    // Views the same memory i elements further on instead of copying it.
    return new b3AABB((Pointer)this).offsetAddress(i);
  }

  /* Lower bound */
  
  public native @ByRef b3Vec3 lowerBound(); public native b3AABB lowerBound(b3Vec3 lowerBound);
  /* Upper bound */
  
  public native @ByRef b3Vec3 upperBound(); public native b3AABB upperBound(b3Vec3 upperBound);
}
