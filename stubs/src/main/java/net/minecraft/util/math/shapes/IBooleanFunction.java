// Stand-in for Minecraft 1.16.5's net.minecraft.util.math.shapes.IBooleanFunction: the members the mod calls, written from its calls.
package net.minecraft.util.math.shapes;

/** How two shapes combine, cell by cell: apply(inFirst, inSecond). */
@FunctionalInterface
public interface IBooleanFunction {
    /** ONLY_FIRST: in the first shape and not in the second. */
    IBooleanFunction field_223234_e_ = (a, b) -> a && !b;
    /** AND: in both shapes. */
    IBooleanFunction field_223238_i_ = (a, b) -> a && b;
    /** OR: in either shape. */
    IBooleanFunction field_223244_o_ = (a, b) -> a || b;

    boolean apply(boolean first, boolean second);
}
