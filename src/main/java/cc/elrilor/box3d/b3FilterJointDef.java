/*
 * Maps a native struct whose only exposed field is an embedded b3JointDef. It can be allocated as
 * one struct or an array, and position and getPointer pick an element.
 */
package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.ByRef;
import org.bytedeco.javacpp.annotation.Properties;

@Properties(inherit = box3d.class)
public class b3FilterJointDef extends Pointer
{
    static { Loader.load(); }

    
    /**
     * Allocates one native struct owned by this object; base() then returns a reference into it,
     * so edits through that reference change this definition.
     */
    public b3FilterJointDef() { super((Pointer)null); allocate(); }
    
    public b3FilterJointDef(long size) { super((Pointer)null); allocateArray(size); }
    
    public b3FilterJointDef(Pointer p) { super(p); }
    
    private native void allocate();
    private native void allocateArray(long size);

    @Override public b3FilterJointDef position(long position) {
        return (b3FilterJointDef)super.position(position);
    }
    @Override public b3FilterJointDef getPointer(long i) {
        return new b3FilterJointDef(this).offsetAddress(i);
    }

	/** Base joint definition. */
    public native @ByRef b3JointDef base(); public native b3FilterJointDef base(b3JointDef setter);
}
