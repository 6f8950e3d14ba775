package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.ByRef;
import org.bytedeco.javacpp.annotation.Cast;
import org.bytedeco.javacpp.annotation.Properties;

/**
 * One body's motion report, read as an element of b3BodyEvents.moveEvents(). transform() and
 * bodyId() return views into this struct, not copies.
 */
@Properties(inherit = box3d.class)
public class b3BodyMoveEvent extends Pointer {
  /* Empty constructor. */
  public b3BodyMoveEvent() { super((Pointer) null); allocate(); }
  private native void allocate();
  /* Native array allocator. Access with {@link Pointer#position(long)}. */
  public b3BodyMoveEvent(long size) { super((Pointer) null); allocateArray(size); }
  private native void allocateArray(long size);
  /* Pointer cast constructor. Invokes {@link Pointer#Pointer(Pointer)}. */
  public b3BodyMoveEvent(Pointer p) { super(p); }
  

  static { Loader.load(); }
  
  @Override public b3BodyMoveEvent position(long position) {
    return (b3BodyMoveEvent)super.position(position);
  }
  /* Get the pointer to element {@code i}. */
  @Override public b3BodyMoveEvent getPointer(long i) {
    // Steps i events along the shared array. The index must stay below the moveCount of the
    // b3BodyEvents that supplied the array.
    return new b3BodyMoveEvent((Pointer)this).offsetAddress(i);
  }

  /* User data from the body */
  
  public native Pointer userData(); public native b3BodyMoveEvent userData(Pointer userData);
  /* The transform of the body for easy access */
  
  public native @ByRef b3WorldTransform transform(); public native b3BodyMoveEvent transform(b3WorldTransform transform);
  /* The body ID for convenience */
  
  public native @ByRef b3BodyId bodyId(); public native b3BodyMoveEvent bodyId(b3BodyId bodyId);
  /* True when the body falls asleep */
  
  public native @Cast("bool") boolean fellAsleep(); public native b3BodyMoveEvent fellAsleep(boolean fellAsleep);
}
