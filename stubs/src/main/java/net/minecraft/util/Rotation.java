// Stand-in for Minecraft 1.16.5's net.minecraft.util.Rotation: the members the mod calls, written from its calls.
package net.minecraft.util;

/** A turn about the vertical axis. */
public enum Rotation {
    NONE,
    CLOCKWISE_90,
    CLOCKWISE_180,
    COUNTERCLOCKWISE_90;

    /** rotate a direction (vertical directions stay). */
    public Direction func_185831_a(Direction facing) {
        if (facing.func_176740_k() == Direction.Axis.Y) {
            return facing;
        }
        switch (this) {
            case CLOCKWISE_90: return facing.func_176746_e();
            case CLOCKWISE_180: return facing.func_176734_d();
            case COUNTERCLOCKWISE_90: return facing.func_176735_f();
            default: return facing;
        }
    }

    public Direction rotate(Direction facing) {
        return func_185831_a(facing);
    }
}
