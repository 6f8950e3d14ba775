// Stand-in for Minecraft 1.16.5's net.minecraft.util.math.RayTraceContext: the members the mod calls, written from its calls.
package net.minecraft.util.math;

import net.minecraft.entity.Entity;
import net.minecraft.util.math.vector.Vector3d;

/** What a block ray trace looks at: the segment, which block shapes and fluids count, and the entity asking. */
public class RayTraceContext {
    private final Vector3d startVec;
    private final Vector3d endVec;
    private final BlockMode blockMode;
    private final FluidMode fluidMode;
    private final Entity entity;

    public RayTraceContext(Vector3d startVec, Vector3d endVec, BlockMode blockMode, FluidMode fluidMode, Entity entity) {
        this.startVec = startVec;
        this.endVec = endVec;
        this.blockMode = blockMode;
        this.fluidMode = fluidMode;
        this.entity = entity;
    }

    /** getStartVec. */
    public Vector3d func_222253_b() {
        return startVec;
    }

    /** getEndVec. */
    public Vector3d func_222250_a() {
        return endVec;
    }

    public BlockMode getBlockMode() {
        return blockMode;
    }

    /** The entity the trace is for (may be null). */
    public Entity getEntity() {
        return entity;
    }

    /** Which block shape a trace hits. */
    public enum BlockMode {
        COLLIDER,
        OUTLINE,
        VISUAL
    }

    /** Which fluids a trace hits. */
    public enum FluidMode {
        NONE,
        SOURCE_ONLY,
        ANY
    }
}
