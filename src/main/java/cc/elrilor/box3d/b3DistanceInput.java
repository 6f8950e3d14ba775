/*
 * Maps a native struct holding two b3ShapeProxy values, a b3Transform and a bool flag, with a
 * getter and a chaining setter for each field. Instances either allocate their own native memory
 * or wrap an existing address. When the memory holds an array, position and getPointer pick the
 * element.
 */
package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.ByRef;
import org.bytedeco.javacpp.annotation.Cast;
import org.bytedeco.javacpp.annotation.Properties;

@Properties(inherit = box3d.class)
public class b3DistanceInput extends Pointer
{
    static { Loader.load(); }

    
    /**
     * Allocates one native struct owned by this Java object; passing null to super first means no
     * existing address is wrapped.
     */
    public b3DistanceInput() { super((Pointer)null); allocate(); }
    
    public b3DistanceInput(long size) { super((Pointer)null); allocateArray(size); }
    
    public b3DistanceInput(Pointer p) { super(p); }
    
    private native void allocate();
    private native void allocateArray(long size);

    @Override public b3DistanceInput position(long position) {
        return (b3DistanceInput)super.position(position);
    }
    @Override public b3DistanceInput getPointer(long i) {
        // Returns a new wrapper offset by i whole structs, so getPointer(2) on an array built with
        // size 4 reaches the third element without moving this wrapper.
        return new b3DistanceInput(this).offsetAddress(i);
    }

    
    public native @ByRef b3ShapeProxy proxyA();             public native b3DistanceInput proxyA(b3ShapeProxy setter);
    
    public native @ByRef b3ShapeProxy proxyB();             public native b3DistanceInput proxyB(b3ShapeProxy setter);
    
    public native @ByRef b3Transform transform();             public native b3DistanceInput transform(b3Transform setter);

    
    public native @Cast("bool") boolean useRadii();             public native b3DistanceInput useRadii(boolean setter); 
}
