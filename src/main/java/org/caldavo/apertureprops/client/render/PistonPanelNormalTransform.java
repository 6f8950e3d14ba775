/*
 * Rotates normals by a half turn about Z, either in a matrix stack's current normal matrix or,
 * combined with a facing orientation, on a single vector.
 */
package org.caldavo.apertureprops.client.render;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.util.Direction;
import net.minecraft.util.math.vector.Quaternion;
import net.minecraft.util.math.vector.Vector3f;

/**
 * Applies the normal transform the entity root leaves out: a 180° turn about Z.
 */
final class PistonPanelNormalTransform {
    private PistonPanelNormalTransform() {
    }

    static void applyMissingEntityRootNormalTransform(MatrixStack matrixStack) {
        // Only the top entry's normal matrix is multiplied; its position matrix is left as it was.
        matrixStack.func_227866_c_().func_227872_b_().func_226115_a_(missingEntityRootNormalTransform());
    }

    static Vector3f transformedNormal(Direction facing, Vector3f normal) {
        Quaternion transform = missingEntityRootNormalTransform();
        transform.func_195890_a(PistonPanelRenderer.orientationQuat(facing));
        Vector3f transformed = normal.func_229195_e_();
        transformed.func_214905_a(transform);
        return transformed;
    }

    /**
     * Each call builds a new quaternion, so the in-place multiply in transformedNormal does not
     * change later results.
     */
    private static Quaternion missingEntityRootNormalTransform() {
        return Vector3f.field_229183_f_.func_229187_a_(180.0F);
    }
}
