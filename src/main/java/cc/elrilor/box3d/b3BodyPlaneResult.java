package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.ByRef;
import org.bytedeco.javacpp.annotation.Properties;

/**
 * Collision plane result for one shape of a body.
 */
@Properties(inherit = box3d.class)
public class b3BodyPlaneResult extends Pointer {
  /* Empty constructor. */
  public b3BodyPlaneResult() { super((Pointer) null); allocate(); }
  /**
   * Allocates one native plane result owned by this Java object.
   */
  private native void allocate();
  /* Native array allocator. Access with {@link Pointer#position(long)}. */
  public b3BodyPlaneResult(long size) { super((Pointer) null); allocateArray(size); }
  /**
   * Allocates size results in one block. Select each with position(i) before reading shapeId() or
   * result().
   */
  private native void allocateArray(long size);
  /* Pointer cast constructor. Invokes {@link Pointer#Pointer(Pointer)}. */
  public b3BodyPlaneResult(Pointer p) { super(p); }
  

  static { Loader.load(); }
  
  @Override public b3BodyPlaneResult position(long position) {
    return (b3BodyPlaneResult)super.position(position);
  }
  /* Get the pointer to element {@code i}. */
  @Override public b3BodyPlaneResult getPointer(long i) {
    // Shares memory with this object. shapeId() and result() on the returned view read element i.
    return new b3BodyPlaneResult((Pointer)this).offsetAddress(i);
  }

  /* The shape being collided with */
  
  public native @ByRef b3ShapeId shapeId(); public native b3BodyPlaneResult shapeId(b3ShapeId shapeId);
  /* The collision plane result for the shape */
  
  public native @ByRef b3PlaneResult result(); public native b3BodyPlaneResult result(b3PlaneResult result);
}
