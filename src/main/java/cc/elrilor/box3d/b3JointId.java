/*
 * Wraps a native joint id struct of one int field and two unsigned 16-bit fields, each read and
 * written through a paired getter and chainable setter.
 */
package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.Cast;
import org.bytedeco.javacpp.annotation.Properties;

@Properties(inherit = box3d.class)
public class b3JointId extends Pointer {
    static { Loader.load(); }
    public b3JointId() { super((Pointer)null); allocate(); }
    public b3JointId(long size) { super((Pointer)null); allocateArray(size); }
    public b3JointId(Pointer pointer) { super(pointer); }
    private native void allocate();
    private native void allocateArray(long size);
    @Override public b3JointId position(long position) { return (b3JointId)super.position(position); }
    @Override public b3JointId getPointer(long i) { return new b3JointId((Pointer)this).offsetAddress(i); }

    public native int index1(); public native b3JointId index1(int index1);
    /**
     * A uint16_t read into a signed short, so 65535 comes back as -1; widen it with world0() &
     * 0xFFFF.
     */
    public native @Cast("uint16_t") short world0(); public native b3JointId world0(short world0);
    /**
     * The same unsigned mapping applies: use generation() & 0xFFFF to get 0 to 65535.
     */
    public native @Cast("uint16_t") short generation(); public native b3JointId generation(short generation);
}
