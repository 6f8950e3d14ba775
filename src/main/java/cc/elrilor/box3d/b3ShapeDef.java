package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.ByRef;
import org.bytedeco.javacpp.annotation.Cast;
import org.bytedeco.javacpp.annotation.Properties;

/** Used to create a shape.
 *  This def can be reused to create many shapes.
 * 
 *  <b>enableSensorEvents</b> means the shape will be reported in sensor events if it touches a
 *  sensor shape.
 * 
 *  <b>enableContactEvents</b> means that the shape will appear in contact events.
 * 
 *  <b>enableHitEvents</b> means that the shape will appear in hit events.
 *  
 *  <b>enablePreSolveEvents</b> means that the shape will generate pre-solve events.
 * 
 *  <b>updateBodyMass</b> controls whether the parent body mass is updated when the shape is created.
 */
@Properties(inherit = box3d.class)
public class b3ShapeDef extends Pointer {
    static { Loader.load(); }
    /** Default constructor. */
    public b3ShapeDef() { super((Pointer)null); allocate(); }
    /** Native array allocator. Access with {@link Pointer#position(long)}. */
    public b3ShapeDef(long size) { super((Pointer)null); allocateArray(size); }
    /** Pointer cast constructor. Invokes {@link Pointer#Pointer(Pointer)}. */
    public b3ShapeDef(Pointer p) { super(p); }
    /**
     * Allocates one native def that this object owns and frees on deallocation. materials and
     * userData store bare addresses, so whatever they point at must stay reachable while the def
     * may be read. materialCount must match the number of entries behind materials.
     */
    private native void allocate();
    /**
     * Allocates a block of size defs. Reach each one with position or getPointer. The whole block
     * is freed together.
     */
    private native void allocateArray(long size);
    @Override public b3ShapeDef position(long position) {
        return (b3ShapeDef)super.position(position);
    }
    /**
     * Returns a non-owning view i defs away. baseMaterial and filter also return views into the
     * struct, so edits made through them write straight into the def.
     */
    @Override public b3ShapeDef getPointer(long i) {
        return new b3ShapeDef(this).offsetAddress(i);
    }
 
    /** Use this to store application specific shape data */
    public native Pointer userData(); public native b3ShapeDef userData(Pointer userData);
    
    /** Optional materials array */
    public native b3SurfaceMaterial materials(); public native b3ShapeDef materials(b3SurfaceMaterial materials);
   
    /** The number of materials in the materials array */
    public native int materialCount(); public native b3ShapeDef materialCount(int materialCount);
    
    /** Single material used when no materials array is set */
    public native @ByRef b3SurfaceMaterial baseMaterial(); public native b3ShapeDef baseMaterial(b3SurfaceMaterial baseMaterial);

    /** The density of the shape */
    public native float density(); public native b3ShapeDef density(float density);
    
    /** Scales the effect of explosions on this shape */
    public native float explosionScale(); public native b3ShapeDef explosionScale(float explosionScale);

    /** Collision filtering data. */
    public native @ByRef b3Filter filter(); public native b3ShapeDef filter(b3Filter filter);
    
    /** Enable custom filtering for this shape */
    public native @Cast("bool") boolean enableCustomFiltering(); public native b3ShapeDef enableCustomFiltering(boolean enableCustomFiltering);
    
    /** A sensor shape generates overlap events but never generates a collision response. */
    public native @Cast("bool") boolean isSensor(); public native b3ShapeDef isSensor(boolean isSensor);
    
    /** Enable sensor events for this shape. */
    public native @Cast("bool") boolean enableSensorEvents(); public native b3ShapeDef enableSensorEvents(boolean enableSensorEvents);

    /** Enable contact events for this shape. */
    public native @Cast("bool") boolean enableContactEvents(); public native b3ShapeDef enableContactEvents(boolean enableContactEvents);
    
    /** Enable hit events for this shape. */
    public native @Cast("bool") boolean enableHitEvents(); public native b3ShapeDef enableHitEvents(boolean enableHitEvents);
    
    /** Enable pre-solve contact events for this shape. */
    public native @Cast("bool") boolean enablePreSolveEvents(); public native b3ShapeDef enablePreSolveEvents(boolean enablePreSolveEvents);
    
    /** Trigger contact creation when the shape is created */
    public native @Cast("bool") boolean invokeContactCreation(); public native b3ShapeDef invokeContactCreation(boolean invokeContactCreation);
    
    /** Should the body update the mass properties when this shape is created. */
    public native @Cast("bool") boolean updateBodyMass(); public native b3ShapeDef updateBodyMass(boolean updateBodyMass);
    
    /** Used internally to detect a valid definition */
    public native int internalValue(); public native b3ShapeDef internalValue(int internalValue);
}
