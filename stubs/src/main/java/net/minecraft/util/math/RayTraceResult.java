// Stand-in for Minecraft 1.16.5's net.minecraft.util.math.RayTraceResult: the members the mod calls, written from its calls.
package net.minecraft.util.math;

import net.minecraft.util.math.vector.Vector3d;

/** A ray hit: its point and kind. */
public abstract class RayTraceResult {
    protected final Vector3d field_222229_a_;

    protected RayTraceResult(Vector3d hitVec) {
        this.field_222229_a_ = hitVec;
    }

    /** getHitVec. */
    public Vector3d func_216347_e() {
        return field_222229_a_;
    }

    public Vector3d getHitVec() {
        return func_216347_e();
    }

    /** getType. */
    public abstract Type func_216346_c();

    public enum Type {
        MISS,
        BLOCK,
        ENTITY
    }
}
