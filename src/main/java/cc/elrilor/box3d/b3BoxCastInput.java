package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.ByRef;
import org.bytedeco.javacpp.annotation.Properties;

/**
 * Box3D input for a box cast.
 */
@Properties(inherit = box3d.class)
public class b3BoxCastInput extends Pointer {
  /* Empty constructor. */
  public b3BoxCastInput() { super((Pointer) null); allocate(); }
  /**
   * Allocates one native cast input owned by this object.
   */
  private native void allocate();
  /* Native array allocator. Access with {@link Pointer#position(long)}. */
  public b3BoxCastInput(long size) { super((Pointer) null); allocateArray(size); }
  private native void allocateArray(long size);
  /* Pointer cast constructor. Invokes {@link Pointer#Pointer(Pointer)}. */
  public b3BoxCastInput(Pointer p) { super(p); }
  

  static { Loader.load(); }
  
  /**
   * maxFraction scales translation. With translation (10,0,0) and maxFraction 0.5, only the first
   * 5 units along x are swept.
   */
  @Override public b3BoxCastInput position(long position) {
    return (b3BoxCastInput)super.position(position);
  }
  /* Get the pointer to element {@code i}. */
  @Override public b3BoxCastInput getPointer(long i) {
    return new b3BoxCastInput((Pointer)this).offsetAddress(i);
  }

  /* The bounding box to cast */
  
  public native @ByRef b3AABB box(); public native b3BoxCastInput box(b3AABB box);
  /* The translation of the box */
  
  public native @ByRef b3Vec3 translation(); public native b3BoxCastInput translation(b3Vec3 translation);
  /* The maximum fraction of the translation to consider */
  
  public native float maxFraction(); public native b3BoxCastInput maxFraction(float maxFraction);
}
