package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.ByRef;
import org.bytedeco.javacpp.annotation.Properties;

/**
 * World definition used to create a b3World. Start from b3DefaultWorldDef().
 */
@Properties(inherit = box3d.class)
public class b3WorldDef extends Pointer {
  /* Empty constructor. */
  public b3WorldDef() { super((Pointer) null); allocate(); }
  private native void allocate();
  /* Native array allocator. Access with {@link Pointer#position(long)}. */
  public b3WorldDef(long size) { super((Pointer) null); allocateArray(size); }
  private native void allocateArray(long size);
  /* Pointer cast constructor. Invokes {@link Pointer#Pointer(Pointer)}. */
  public b3WorldDef(Pointer p) { super(p); }

  static { Loader.load(); }

  @Override public b3WorldDef position(long position) {
    return (b3WorldDef)super.position(position);
  }
  /* Get the pointer to element {@code i}. */
  @Override public b3WorldDef getPointer(long i) {
    return new b3WorldDef((Pointer)this).offsetAddress(i);
  }

  /* Gravity vector. */
  public native @ByRef b3Vec3 gravity(); public native b3WorldDef gravity(b3Vec3 gravity);
}
