package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.FunctionPointer;
import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.Properties;

/**
 * Box3D allocation function. Return memory aligned to {@code alignment}.
 */
@Properties(inherit = box3d.class)
public class b3AllocFcn extends FunctionPointer {
  static { Loader.load(); }
  /* Pointer cast constructor. Invokes {@link Pointer#Pointer(Pointer)}. */
  public b3AllocFcn(Pointer p) { super(p); }

  /**
   * Subclasses override call(); this constructor allocates the native thunk that routes native
   * calls into that override.
   */
  protected b3AllocFcn() { allocate(); }
  private native void allocate();
  public native Pointer call(int size, int alignment);
}
