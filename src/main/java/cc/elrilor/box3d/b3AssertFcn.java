package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.BytePointer;
import org.bytedeco.javacpp.FunctionPointer;
import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.Cast;
import org.bytedeco.javacpp.annotation.Properties;

/**
 * Assertion function for use with the box3d assert system. Return 0 to not trigger a breakpoint.
 */
@Properties(inherit = box3d.class)
public class b3AssertFcn extends FunctionPointer {
  static { Loader.load(); }
  /* Pointer cast constructor. Invokes {@link Pointer#Pointer(Pointer)}. */
  public b3AssertFcn(Pointer p) { super(p); }

  /**
   * Subclass and override call(). Keep the instance referenced for as long as native code may
   * still invoke it.
   */
  protected b3AssertFcn() { allocate(); }
  private native void allocate();
  /**
   * condition and fileName wrap native C strings; read them with getString(). Per the class
   * comment, returning 0 means no breakpoint.
   */
  public native int call(@Cast("const char*") BytePointer condition, @Cast("const char*") BytePointer fileName, int lineNumber);
}
