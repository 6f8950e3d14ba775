// Stand-in for Minecraft 1.16.5's net.minecraft.util.Mirror: the members the mod calls, written from its calls.
package net.minecraft.util;

/** A flip of the horizontal plane: LEFT_RIGHT swaps north and south, FRONT_BACK swaps west and east. */
public enum Mirror {
    NONE,
    LEFT_RIGHT,
    FRONT_BACK;

    /** mirror a direction. */
    public Direction func_185803_b(Direction facing) {
        if (this == FRONT_BACK && facing.func_176740_k() == Direction.Axis.X
            || this == LEFT_RIGHT && facing.func_176740_k() == Direction.Axis.Z) {
            return facing.func_176734_d();
        }
        return facing;
    }

    /** toRotation: the turn that mirroring gives a facing (half a turn if it flips it). */
    public Rotation func_185800_a(Direction facing) {
        return func_185803_b(facing) == facing ? Rotation.NONE : Rotation.CLOCKWISE_180;
    }

    public Rotation toRotation(Direction facing) {
        return func_185800_a(facing);
    }
}
