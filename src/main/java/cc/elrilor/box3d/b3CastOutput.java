package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.ByRef;
import org.bytedeco.javacpp.annotation.Cast;
import org.bytedeco.javacpp.annotation.Properties;

/**
 * Output of a ray or shape cast.
 */
@Properties(inherit = box3d.class)
public class b3CastOutput extends Pointer {
  /* Empty constructor. */
  public b3CastOutput() { super((Pointer) null); allocate(); }
  /**
   * Allocates one native output owned by this object. fraction scales the input translation: with
   * translation (4,0,0) and fraction 0.25, contact occurs 1 unit along x.
   */
  private native void allocate();
  /* Native array allocator. Access with {@link Pointer#position(long)}. */
  public b3CastOutput(long size) { super((Pointer) null); allocateArray(size); }
  /**
   * Allocates size outputs in one block. Select each with position(i) before reading hit() or
   * fraction().
   */
  private native void allocateArray(long size);
  /* Pointer cast constructor. Invokes {@link Pointer#Pointer(Pointer)}. */
  public b3CastOutput(Pointer p) { super(p); }
  

  static { Loader.load(); }
  
  @Override public b3CastOutput position(long position) {
    return (b3CastOutput)super.position(position);
  }
  /* Get the pointer to element {@code i}. */
  @Override public b3CastOutput getPointer(long i) {
    // Returns a view i elements along that shares this memory. Reads through it see later native
    // writes.
    return new b3CastOutput((Pointer)this).offsetAddress(i);
  }

  /* The surface normal at the hit point */
  
  public native @ByRef b3Vec3 normal(); public native b3CastOutput normal(b3Vec3 normal);
  /* The surface point hit */
  
  public native @ByRef b3Vec3 point(); public native b3CastOutput point(b3Vec3 point);
  /**
   * The fraction of the input translation at collision.
   */
  
  public native float fraction(); public native b3CastOutput fraction(float fraction);
  /* The number of iterations used */
  
  public native int iterations(); public native b3CastOutput iterations(int iterations);
  /**
   * The triangle index hit.
   */
  
  public native int triangleIndex(); public native b3CastOutput triangleIndex(int triangleIndex);
  /**
   * The child index hit.
   */
  
  public native int childIndex(); public native b3CastOutput childIndex(int childIndex);
  /**
   * The material index hit.
   */
  
  public native int materialIndex(); public native b3CastOutput materialIndex(int materialIndex);
  /**
   * Did the cast hit anything?
   */
  
  public native @Cast("bool") boolean hit(); public native b3CastOutput hit(boolean hit);
}
