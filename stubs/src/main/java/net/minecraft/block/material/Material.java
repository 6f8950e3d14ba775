// Stand-in for Minecraft 1.16.5's net.minecraft.block.material.Material: the physical kind of a block (blocks movement, opaque, replaceable), written from the mod's calls.
package net.minecraft.block.material;

public final class Material {
    /** Air. */
    public static final Material AIR = new Material(false, false, true);
    /** Wood. */
    public static final Material field_151575_d = new Material(true, true, false);
    /** Rock. */
    public static final Material field_151576_e = new Material(true, true, false);
    /** Iron. */
    public static final Material field_151573_f = new Material(true, true, false);
    /** Glass. */
    public static final Material field_151592_s = new Material(true, false, false);
    /** Barrier. */
    public static final Material field_175972_I = new Material(true, false, false);

    private final boolean blocksMovement;
    private final boolean opaque;
    private final boolean replaceable;

    private Material(boolean blocksMovement, boolean opaque, boolean replaceable) {
        this.blocksMovement = blocksMovement;
        this.opaque = opaque;
        this.replaceable = replaceable;
    }

    public boolean func_76230_c() {
        return blocksMovement;
    }

    public boolean func_76218_k() {
        return opaque;
    }

    /** Whether placing a block may replace this material (air). */
    public boolean func_76222_j() {
        return replaceable;
    }

    public boolean isReplaceable() {
        return func_76222_j();
    }
}
