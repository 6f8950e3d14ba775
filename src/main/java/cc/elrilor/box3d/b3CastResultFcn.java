/*
 * Lets Java code serve as a native cast-result callback: subclass it and override call, and
 * JavaCPP routes each native invocation into that method.
 */
package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.FunctionPointer;
import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.ByVal;
import org.bytedeco.javacpp.annotation.Cast;
import org.bytedeco.javacpp.annotation.Properties;

/**
 * Callback that receives the shape hits of a cast.
 */
@Properties(inherit = box3d.class)
public class b3CastResultFcn extends FunctionPointer {
  static { Loader.load(); }
  /* Pointer cast constructor. Invokes {@link Pointer#Pointer(Pointer)}. */
  public b3CastResultFcn(Pointer p) { super(p); }

  protected b3CastResultFcn() { allocate(); }
  private native void allocate();
  /**
   * Receives one hit's shape, point, normal, fraction, material id, triangle and child indices,
   * and the caller's context pointer; the returned float goes back to the native caller.
   */
  public native float call(@ByVal b3ShapeId shapeId, @ByVal b3Pos point, @ByVal b3Vec3 normal, float fraction, @Cast("uint64_t") long userMaterialId, int triangleIndex, int childIndex, Pointer context);
}
