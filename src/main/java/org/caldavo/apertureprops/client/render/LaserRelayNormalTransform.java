package org.caldavo.apertureprops.client.render;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.util.Direction;
import net.minecraft.util.math.vector.Quaternion;
import net.minecraft.util.math.vector.Vector3f;

/**
 * Lighting normals are rotated 180 degrees around Z to match a flipped entity root.
 * The same rotation is mirrored when building quad normals by hand.
 */
final class LaserRelayNormalTransform {
    private LaserRelayNormalTransform() {}

    /**
     * Only the normal matrix is rotated. Positions are unaffected, so only lighting changes.
     */
    static void applyMissingEntityRootNormalTransform(MatrixStack matrixStack) {
        matrixStack.func_227866_c_().func_227872_b_()
                .func_226115_a_(missingEntityRootNormalTransform());
    }

    /**
     * Mirrors the renderer's stack in the same multiplication order: the Z 180 normal rotation,
     * then the X 180 display flip, then the facing rotation. UP skips the facing step just as
     * applyFacingTransform does. Keep both in sync.
     */
    static Vector3f transformedNormal(Direction facing, Vector3f normal) {
        Quaternion transform = missingEntityRootNormalTransform();
        transform.func_195890_a(Vector3f.field_229179_b_.func_229187_a_(180.0f));
        if (facing != Direction.UP) {
            transform.func_195890_a(LaserRelayTileEntityRenderer.orientationQuat(facing));
        }
        Vector3f transformed = normal.func_229195_e_();
        transformed.func_214905_a(transform);
        return transformed;
    }

    private static Quaternion missingEntityRootNormalTransform() {
        return Vector3f.field_229183_f_.func_229187_a_(180.0f);
    }
}
