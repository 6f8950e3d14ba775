package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.Cast;
import org.bytedeco.javacpp.annotation.Properties;

/**
 * Identifies a body in a b3World. Treat it as an opaque handle.
 */
@Properties(inherit = box3d.class)
public class b3BodyId extends Pointer {
  /* Empty constructor. */
  public b3BodyId() { super((Pointer) null); allocate(); }
  /**
   * Allocates one native id owned by this object.
   */
  private native void allocate();
  /* Native array allocator. Access with {@link Pointer#position(long)}. */
  public b3BodyId(long size) { super((Pointer) null); allocateArray(size); }
  private native void allocateArray(long size);
  /* Pointer cast constructor. Invokes {@link Pointer#Pointer(Pointer)}. */
  public b3BodyId(Pointer p) { super(p); }
  

  static { Loader.load(); }
  
  @Override public b3BodyId position(long position) {
    return (b3BodyId)super.position(position);
  }
  /* Get the pointer to element {@code i}. */
  @Override public b3BodyId getPointer(long i) {
    return new b3BodyId((Pointer)this).offsetAddress(i);
  }

  public native int index1(); public native b3BodyId index1(int index1);
  /**
   * A uint16_t is read into a Java short, so values above 32767 come back negative; 65535 reads as
   * -1. Use Short.toUnsignedInt.
   */
  public native @Cast("uint16_t") short world0(); public native b3BodyId world0(short world0);
  /**
   * Same unsigned rule applies, so compare through Short.toUnsignedInt.
   */
  public native @Cast("uint16_t") short generation(); public native b3BodyId generation(short generation);
}
