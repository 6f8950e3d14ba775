package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.ByRef;
import org.bytedeco.javacpp.annotation.Properties;

/**
 * Rigid transform whose position is in world (double precision) coordinates.
 */
@Properties(inherit = box3d.class)
public class b3WorldTransform extends Pointer {
  /* Empty constructor. */
  public b3WorldTransform() { super((Pointer) null); allocate(); }
  private native void allocate();
  /* Native array allocator. Access with {@link Pointer#position(long)}. */
  public b3WorldTransform(long size) { super((Pointer) null); allocateArray(size); }
  private native void allocateArray(long size);
  /* Pointer cast constructor. Invokes {@link Pointer#Pointer(Pointer)}. */
  public b3WorldTransform(Pointer p) { super(p); }

  static { Loader.load(); }

  @Override public b3WorldTransform position(long position) {
    return (b3WorldTransform)super.position(position);
  }
  /* Get the pointer to element {@code i}. */
  @Override public b3WorldTransform getPointer(long i) {
    return new b3WorldTransform((Pointer)this).offsetAddress(i);
  }

  public native @ByRef b3Pos p(); public native b3WorldTransform p(b3Pos p);
  public native @ByRef b3Quat q(); public native b3WorldTransform q(b3Quat q);
}
