package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.Properties;

/**
 * Output of a ray or shape cast whose hit point is in world (double precision) coordinates.
 */
@Properties(inherit = box3d.class)
public class b3WorldCastOutput extends Pointer {
  /* Empty constructor. */
  public b3WorldCastOutput() { super((Pointer) null); allocate(); }
  private native void allocate();
  /* Native array allocator. Access with {@link Pointer#position(long)}. */
  public b3WorldCastOutput(long size) { super((Pointer) null); allocateArray(size); }
  private native void allocateArray(long size);
  /* Pointer cast constructor. Invokes {@link Pointer#Pointer(Pointer)}. */
  public b3WorldCastOutput(Pointer p) { super(p); }

  static { Loader.load(); }

  @Override public b3WorldCastOutput position(long position) {
    return (b3WorldCastOutput)super.position(position);
  }
  /* Get the pointer to element {@code i}. */
  @Override public b3WorldCastOutput getPointer(long i) {
    return new b3WorldCastOutput((Pointer)this).offsetAddress(i);
  }
}
