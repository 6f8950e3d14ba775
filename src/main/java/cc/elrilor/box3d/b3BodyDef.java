package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.BytePointer;
import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.ByRef;
import org.bytedeco.javacpp.annotation.Cast;
import org.bytedeco.javacpp.annotation.Name;
import org.bytedeco.javacpp.annotation.Properties;

/**
 * Body definition. This is used to create a body in a Box3D World.
 */
@Properties(inherit = box3d.class)
public class b3BodyDef extends Pointer {
  /* Empty constructor. */
  public b3BodyDef() { super((Pointer) null); allocate(); }
  /**
   * Allocates one native body definition owned by this object. name() and userData() store only
   * addresses, so the BytePointer or Pointer passed in must stay alive while native code may read
   * the definition.
   */
  private native void allocate();
  /* Native array allocator. Access with {@link Pointer#position(long)}. */
  public b3BodyDef(long size) { super((Pointer) null); allocateArray(size); }
  /**
   * An array of definitions lets several bodies be described in one allocation. Pick each one with
   * position(i) before setting its fields.
   */
  private native void allocateArray(long size);
  /* Pointer cast constructor. Invokes {@link Pointer#Pointer(Pointer)}. */
  public b3BodyDef(Pointer p) { super(p); }
  

  static { Loader.load(); }
  
  /**
   * Here position(long) selects an array element. The body's initial position is _position(),
   * which is mapped to the native field because a no-argument position() would clash with
   * Pointer.position() returning long.
   */
  @Override public b3BodyDef position(long position) {
    return (b3BodyDef)super.position(position);
  }
  /* Get the pointer to element {@code i}. */
  @Override public b3BodyDef getPointer(long i) {
    // Returns a view i elements along that shares memory with this definition. Setting fields on
    // it changes the array.
    return new b3BodyDef((Pointer)this).offsetAddress(i);
  }

  /**
   * The body type (a b3BodyType value), which may be static, kinematic, or dynamic.
   */
  
  public native @Cast("b3BodyType") int type(); public native b3BodyDef type(int type);
  /* The initial position of the body's origin. Mapped to the native {@code position} field. */
  
  public native @ByRef @Name("position") b3Pos _position(); public native b3BodyDef _position(b3Pos position);
  /* The initial rotation of the body. */
  
  public native @ByRef b3Quat rotation(); public native b3BodyDef rotation(b3Quat rotation);
  /* The initial linear velocity of the body's origin. */
  
  public native @ByRef b3Vec3 linearVelocity(); public native b3BodyDef linearVelocity(b3Vec3 linearVelocity);
  /* The initial angular velocity of the body. */
  
  public native @ByRef b3Vec3 angularVelocity(); public native b3BodyDef angularVelocity(b3Vec3 angularVelocity);
  /**
   * Linear damping is used to reduce the linear velocity.
   */
  
  public native float linearDamping(); public native b3BodyDef linearDamping(float linearDamping);
  /**
   * Angular damping is used to reduce the angular velocity.
   */
  
  public native float angularDamping(); public native b3BodyDef angularDamping(float angularDamping);
  /**
   * Scale the gravity applied to this body.
   */
  
  public native float gravityScale(); public native b3BodyDef gravityScale(float gravityScale);
  /**
   * Rest velocity threshold for sleeping.
   */
  
  public native float sleepThreshold(); public native b3BodyDef sleepThreshold(float sleepThreshold);
  /* Optional body name for debugging. */
  
  public native @Cast("const char*") BytePointer name(); public native b3BodyDef name(BytePointer name);
  /* Use this to store application specific body data. */
  
  public native Pointer userData(); public native b3BodyDef userData(Pointer userData);
  /**
   * Lock the body's motion about certain degrees of freedom. Refer to {@link b3MotionLocks}.
   */
  
  public native @ByRef b3MotionLocks motionLocks(); public native b3BodyDef motionLocks(b3MotionLocks motionLocks);
  /**
   * Can this body go to sleep?
   */
  
  public native @Cast("bool") boolean enableSleep(); public native b3BodyDef enableSleep(boolean enableSleep);
  /**
   * Does this body start awake or sleeping?
   */
  
  public native @Cast("bool") boolean isAwake(); public native b3BodyDef isAwake(boolean isAwake);
  /**
   * A bullet does continuous collision detection against dynamic bodies.
   */
  
  public native @Cast("bool") boolean isBullet(); public native b3BodyDef isBullet(boolean isBullet);
  /**
   * Used to disable a body. A disabled body does not move or collide.
   */
  
  public native @Cast("bool") boolean isEnabled(); public native b3BodyDef isEnabled(boolean isEnabled);
  /**
   * Allow this body to use fast rotation.
   */
  
  public native @Cast("bool") boolean allowFastRotation(); public native b3BodyDef allowFastRotation(boolean allowFastRotation);
  /* Enable contact recycling for this body. */
  
  public native @Cast("bool") boolean enableContactRecycling(); public native b3BodyDef enableContactRecycling(boolean enableContactRecycling);
  /* Internal value. */
  
  public native int internalValue(); public native b3BodyDef internalValue(int internalValue);
}
