/*
 * Maps a native struct holding two int child ids, which are read and written directly in native
 * memory through chained accessors.
 */
package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.Properties;

@Properties(inherit = box3d.class)
public class b3TreeNodeChildren extends Pointer {
    static {
        Loader.load();
    }

    public b3TreeNodeChildren() {
        super((Pointer) null);
        allocate();
    }

    private native void allocate();

    /**
     * Allocates size consecutive structs, and position selects the one the accessors address: for
     * example, position(1) makes child1() read the second element.
     */
    public b3TreeNodeChildren(long size) {
        super((Pointer) null);
        allocateArray(size);
    }

    private native void allocateArray(long size);

    public b3TreeNodeChildren(Pointer p) {
        super(p);
    }

    @Override
    public b3TreeNodeChildren position(long position) {
        return (b3TreeNodeChildren) super.position(position);
    }

    @Override
    public b3TreeNodeChildren getPointer(long i) {
        // Returns a new wrapper shifted by i elements, while this one keeps its address.
        return (b3TreeNodeChildren) new b3TreeNodeChildren(this).offsetAddress(i);
    }

    public native int child1();

    public native b3TreeNodeChildren child1(int child1);

    public native int child2();

    public native b3TreeNodeChildren child2(int child2);
}
