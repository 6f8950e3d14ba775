package org.caldavo.apertureprops.client.render;

import net.minecraft.util.Direction;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;

import org.caldavo.apertureprops.entity.PistonPanelEntity;

/**
 * Light probe positions for a piston panel, sampled past the panel's current face
 * along its facing direction.
 */
final class PistonPanelLighting {
    private static final double DECK_REST = 1.0010000467300415D;

    /** Distance sampled past the panel's current face. */
    private static final double LIGHT_PROBE_OUTSET = 0.55D;

    private PistonPanelLighting() {
    }

    static BlockPos lightProbeBlockPos(PistonPanelEntity entity) {
        return lightProbeBlockPos(entity.func_213303_ch(), entity.getFacing(), entity.getExtension());
    }

    static BlockPos lightProbeBlockPos(Vector3d entityPos, Direction facing, double extension) {
        // Only the facing axis gets an offset, because the other direction components are zero.
        // For example, facing UP with extension 0.5 puts the probe 1.001 + 0.5 + 0.55 ≈ 2.051
        // blocks above the entity.
        double probeDistance = DECK_REST + extension + LIGHT_PROBE_OUTSET;
        // The double coordinates are floored, so the probe lands in whichever block contains that
        // point.
        return new BlockPos(
                entityPos.field_72450_a + facing.func_82601_c() * probeDistance,
                entityPos.field_72448_b + facing.func_96559_d() * probeDistance,
                entityPos.field_72449_c + facing.func_82599_e() * probeDistance
        );
    }
}
