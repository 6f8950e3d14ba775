package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.Properties;

/**
 * Identifies a b3World. Treat it as an opaque handle.
 */
@Properties(inherit = box3d.class)
public class b3WorldId extends Pointer {
  /* Empty constructor. */
  public b3WorldId() { super((Pointer) null); allocate(); }
  private native void allocate();
  /* Native array allocator. Access with {@link Pointer#position(long)}. */
  public b3WorldId(long size) { super((Pointer) null); allocateArray(size); }
  private native void allocateArray(long size);
  /* Pointer cast constructor. Invokes {@link Pointer#Pointer(Pointer)}. */
  public b3WorldId(Pointer p) { super(p); }

  static { Loader.load(); }

  @Override public b3WorldId position(long position) {
    return (b3WorldId)super.position(position);
  }
  /* Get the pointer to element {@code i}. */
  @Override public b3WorldId getPointer(long i) {
    return new b3WorldId((Pointer)this).offsetAddress(i);
  }
}
