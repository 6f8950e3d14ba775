/*
 * Wraps a native callback taking one C string, so Java code can receive box3d's log messages by
 * subclassing and overriding call.
 */
package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.BytePointer;
import org.bytedeco.javacpp.FunctionPointer;
import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.Cast;
import org.bytedeco.javacpp.annotation.Properties;

/**
 * Log function for box3d messages.
 */
@Properties(inherit = box3d.class)
public class b3LogFcn extends FunctionPointer {
  static { Loader.load(); }
  /* Pointer cast constructor. Invokes {@link Pointer#Pointer(Pointer)}. */
  public b3LogFcn(Pointer p) { super(p); }

  /**
   * A subclass uses this constructor; allocate builds the native entry point that forwards each
   * native call to the overridden call.
   */
  protected b3LogFcn() { allocate(); }
  private native void allocate();
  public native void call(@Cast("const char*") BytePointer message);
}
