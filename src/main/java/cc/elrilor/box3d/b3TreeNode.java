package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.ByRef;
import org.bytedeco.javacpp.annotation.Cast;
import org.bytedeco.javacpp.annotation.Properties;

/**
 * Tree node
 */
@Properties(inherit = box3d.class)
public class b3TreeNode extends Pointer {
    static {
        Loader.load();
    }

    /**
     * Construct zero
     */
    public b3TreeNode() {
        super((Pointer) null);
        allocate();
    }

    private native void allocate();

    /**
     * @param size number of elements to allocate
     */
    public b3TreeNode(long size) {
        super((Pointer) null);
        allocateArray(size);
    }

    private native void allocateArray(long size);

    /**
     * @param p a pointer to wrap
     */
    public b3TreeNode(Pointer p) {
        super(p);
    }

    @Override
    public b3TreeNode position(long position) {
        return (b3TreeNode) super.position(position);
    }

    @Override
    public b3TreeNode getPointer(long i) {
        return (b3TreeNode) new b3TreeNode(this).offsetAddress(i);
    }

    /**
     * @return AABB
     */
    public @ByRef
    native b3AABB aabb();

    public native b3TreeNode aabb(b3AABB aabb);

    /**
     * @return Category bits for collision filtering
     */
    public native @Cast("uint64_t")
    long categoryBits();

    /**
     * uint64_t is read as a signed long, so a value with bit 63 set shows as negative; all bits
     * set reads as -1.
     */
    public native b3TreeNode categoryBits(long categoryBits);

    /**
     * @return Children ids
     */
    public @ByRef
    native b3TreeNodeChildren children();

    /**
     * Copies both child ids at once.
     */
    public native b3TreeNode children(b3TreeNodeChildren children);

    /**
     * @return User data or free list index
     */
    public native @Cast("uint64_t")
    long userData();

    /**
     * Also unsigned 64-bit: compare with Long.compareUnsigned, not with <.
     */
    public native b3TreeNode userData(long userData);

    /**
     * @return Parent index
     */
    public native int parent();

    public native b3TreeNode parent(int parent);

    /**
     * @return Next free node index
     */
    public native int next();

    public native b3TreeNode next(int next);

    /**
     * @return Height of the tree
     */
    public native @Cast("uint16_t")
    short height();

    /**
     * uint16_t is read as a signed short, so a height of 40000 reads as -25536; use
     * Short.toUnsignedInt.
     */
    public native b3TreeNode height(short height);

    /**
     * @return Flag bits
     */
    public native @Cast("uint16_t")
    short flags();

    /**
     * Same unsigned mapping: when flag bit 15 is set, the short is negative.
     */
    public native b3TreeNode flags(short flags);
}
