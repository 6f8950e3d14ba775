package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.Properties;

/**
 * Capacities for a Box3D world.
 */
@Properties(inherit = box3d.class)
public class b3Capacity extends Pointer {
  /* Empty constructor. */
  public b3Capacity() { super((Pointer) null); allocate(); }
  /**
   * Allocates one native b3Capacity owned by this object. Each count is a plain C int, so the
   * setters pass values straight through.
   */
  private native void allocate();
  /* Native array allocator. Access with {@link Pointer#position(long)}. */
  public b3Capacity(long size) { super((Pointer) null); allocateArray(size); }
  /**
   * Allocates size capacity structs in one block. Choose each with position(i) before setting its
   * counts.
   */
  private native void allocateArray(long size);
  /* Pointer cast constructor. Invokes {@link Pointer#Pointer(Pointer)}. */
  public b3Capacity(Pointer p) { super(p); }
  

  static { Loader.load(); }
  
  @Override public b3Capacity position(long position) {
    return (b3Capacity)super.position(position);
  }
  /* Get the pointer to element {@code i}. */
  @Override public b3Capacity getPointer(long i) {
    // Returns a view sharing this memory, i elements along.
    return new b3Capacity((Pointer)this).offsetAddress(i);
  }

  /* Number of static shapes */
  public native int staticShapeCount(); public native b3Capacity staticShapeCount(int staticShapeCount);
  /* Number of dynamic shapes */
  public native int dynamicShapeCount(); public native b3Capacity dynamicShapeCount(int dynamicShapeCount);
  /* Number of static bodies */
  public native int staticBodyCount(); public native b3Capacity staticBodyCount(int staticBodyCount);
  /* Number of dynamic bodies */
  public native int dynamicBodyCount(); public native b3Capacity dynamicBodyCount(int dynamicBodyCount);
  /* Number of contacts */
  public native int contactCount(); public native b3Capacity contactCount(int contactCount);
}
