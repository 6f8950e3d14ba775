package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.ByRef;
import org.bytedeco.javacpp.annotation.Cast;
import org.bytedeco.javacpp.annotation.Properties;

/**
 * Result of a cast against a body's shapes.
 */
@Properties(inherit = box3d.class)
public class b3BodyCastResult extends Pointer {
  /* Empty constructor. */
  public b3BodyCastResult() { super((Pointer) null); allocate(); }
  /**
   * Allocates one native result struct owned by this Java object.
   */
  private native void allocate();
  /* Native array allocator. Access with {@link Pointer#position(long)}. */
  public b3BodyCastResult(long size) { super((Pointer) null); allocateArray(size); }
  /**
   * Allocates size contiguous structs. Select one with position(i) before reading fields, so
   * position(2).hit() reads the third element.
   */
  private native void allocateArray(long size);
  /* Pointer cast constructor. Invokes {@link Pointer#Pointer(Pointer)}. */
  public b3BodyCastResult(Pointer p) { super(p); }
  

  static { Loader.load(); }
  
  /**
   * Returns this, narrowed, so field reads can follow in one expression.
   */
  @Override public b3BodyCastResult position(long position) {
    return (b3BodyCastResult)super.position(position);
  }
  /* Get the pointer to element {@code i}. */
  @Override public b3BodyCastResult getPointer(long i) {
    // Shares memory with this pointer. Element i starts i * sizeof(b3BodyCastResult) bytes further
    // on.
    return new b3BodyCastResult((Pointer)this).offsetAddress(i);
  }

  /* The shape ID for convenience */
  
  public native @ByRef b3ShapeId shapeId(); public native b3BodyCastResult shapeId(b3ShapeId shapeId);
  /* The point of hit (world position) */
  
  public native @ByRef b3Pos point(); public native b3BodyCastResult point(b3Pos point);
  /* The normal at the surface of hit */
  
  public native @ByRef b3Vec3 normal(); public native b3BodyCastResult normal(b3Vec3 normal);
  /* The fraction along the ray of the hit [From 0.0 to 1.0] */
  
  public native float fraction(); public native b3BodyCastResult fraction(float fraction);
  /* The triangle (or convex shape child) index hit */
  
  public native int triangleIndex(); public native b3BodyCastResult triangleIndex(int triangleIndex);
  /* The user material ID of the hit */
  
  public native @Cast("uint64_t") long userMaterialId(); public native b3BodyCastResult userMaterialId(long userMaterialId);
  /* The number of iterations used */
  
  public native int iterations(); public native b3BodyCastResult iterations(int iterations);
  /* Did the cast hit anything? */
  
  public native @Cast("bool") boolean hit(); public native b3BodyCastResult hit(boolean hit);
}
