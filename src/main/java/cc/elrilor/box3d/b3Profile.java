/*
 * Mirrors a native struct of twenty-three float fields so Java code can read and write them in
 * native memory. The static block loads the native library once, after which instances either own
 * freshly allocated native memory or wrap an existing address. Each field is reached through a
 * getter and a setter that returns this, so calls can chain.
 */
package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.Properties;

@Properties(inherit = box3d.class)
public class b3Profile extends Pointer {
    static { Loader.load(); }
    /** Default native constructor. */
    public b3Profile() {
        super((Pointer)null);
        // The null super call leaves the address empty until allocate fills it with one natively
        // allocated struct.
        allocate();
    }
    /** Native array allocator. Access with {@link Pointer#position(long)}. */
    public b3Profile(long size) {
        super((Pointer)null);
        // Reserves size consecutive structs, and position then picks which element the accessors
        // touch; for example, position(2) makes step() read the third struct's field.
        allocateArray(size);
    }
    /** Pointer cast constructor. Invokes {@link Pointer#Pointer(Pointer)}. */
    public b3Profile(Pointer p) {
        // Wraps memory that already exists without allocating any.
        super(p);
    }
    private native void allocate();
    private native void allocateArray(long size);
    @Override public b3Profile position(long position) {
        return (b3Profile)super.position(position);
    }
    @Override public b3Profile getPointer(long i) {
        // Copies this wrapper and shifts the copy's address by i elements, leaving this object's
        // own position unchanged.
        return new b3Profile(this).offsetAddress(i);
    }

    /**
     * Each setter writes the float into the struct at the current position and returns this, so
     * calls like step(0f).pairs(0f) chain.
     */
    public native float step(); public native b3Profile step(float setter);
    public native float pairs(); public native b3Profile pairs(float setter);
    public native float collide(); public native b3Profile collide(float setter);
    public native float solve(); public native b3Profile solve(float setter);
    public native float solverSetup(); public native b3Profile solverSetup(float setter);
    public native float constraints(); public native b3Profile constraints(float setter);
    public native float prepareConstraints(); public native b3Profile prepareConstraints(float setter);
    public native float integrateVelocities(); public native b3Profile integrateVelocities(float setter);
    public native float warmStart(); public native b3Profile warmStart(float setter);
    public native float solveImpulses(); public native b3Profile solveImpulses(float setter);
    public native float integratePositions(); public native b3Profile integratePositions(float setter);
    public native float relaxImpulses(); public native b3Profile relaxImpulses(float setter);
    public native float applyRestitution(); public native b3Profile applyRestitution(float setter);
    public native float storeImpulses(); public native b3Profile storeImpulses(float setter);
    public native float splitIslands(); public native b3Profile splitIslands(float setter);
    public native float transforms(); public native b3Profile transforms(float setter);
    public native float sensorHits(); public native b3Profile sensorHits(float setter);
    public native float jointEvents(); public native b3Profile jointEvents(float setter);
    public native float hitEvents(); public native b3Profile hitEvents(float setter);
    public native float refit(); public native b3Profile refit(float setter);
    public native float bullets(); public native b3Profile bullets(float setter);
    public native float sleepIslands(); public native b3Profile sleepIslands(float setter);
    public native float sensors(); public native b3Profile sensors(float setter);
}
