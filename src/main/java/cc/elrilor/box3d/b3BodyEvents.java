package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.Properties;

/**
 * Body events produced by a b3World step.
 */
@Properties(inherit = box3d.class)
public class b3BodyEvents extends Pointer {
  /* Empty constructor. */
  public b3BodyEvents() { super((Pointer) null); allocate(); }
  /**
   * Allocates one native events struct owned by this Java object.
   */
  private native void allocate();
  /* Native array allocator. Access with {@link Pointer#position(long)}. */
  public b3BodyEvents(long size) { super((Pointer) null); allocateArray(size); }
  private native void allocateArray(long size);
  /* Pointer cast constructor. Invokes {@link Pointer#Pointer(Pointer)}. */
  public b3BodyEvents(Pointer p) { super(p); }
  

  static { Loader.load(); }
  
  @Override public b3BodyEvents position(long position) {
    return (b3BodyEvents)super.position(position);
  }
  /* Get the pointer to element {@code i}. */
  @Override public b3BodyEvents getPointer(long i) {
    // The same idiom reads the event array: call moveEvents().getPointer(i) with 0 <= i <
    // moveCount. No element is valid when moveCount is 0.
    return new b3BodyEvents((Pointer)this).offsetAddress(i);
  }

  /* Array of move events */
  
  public native b3BodyMoveEvent moveEvents(); public native b3BodyEvents moveEvents(b3BodyMoveEvent moveEvents);
  /* Number of move events */
  
  public native int moveCount(); public native b3BodyEvents moveCount(int moveCount);
}
