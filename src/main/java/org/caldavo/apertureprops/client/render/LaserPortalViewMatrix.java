/*
 * Builds a matrix that maps world coordinates into the camera's view space and multiplies it onto
 * a pose stack. buildViewMatrix rotates a fresh stack by roll, pitch and yaw, then translates it
 * by the negated camera position. applyToStack multiplies that result into an existing stack's
 * current pose.
 */
package org.caldavo.apertureprops.client.render;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.renderer.ActiveRenderInfo;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.math.vector.Vector3f;
import net.portalmod.PMState;
import net.portalmod.client.render.PortalCamera;

/**
 * Builds world-to-view matrices from the camera, including PortalMod's camera roll.
 */
final class LaserPortalViewMatrix {
    private LaserPortalViewMatrix() {}

    static Matrix4f buildViewMatrix(ActiveRenderInfo camera) {
        MatrixStack matrix = new MatrixStack();
        applyViewRotations(matrix, camera);

        Vector3d cameraPos = camera.func_216785_c();
        // The translation is pushed after the rotations, so points are first moved relative to the
        // camera and then rotated.
        matrix.func_227861_a_(-cameraPos.field_72450_a, -cameraPos.field_72448_b, -cameraPos.field_72449_c);
        return matrix.func_227866_c_().func_227870_a_();
    }

    static void applyToStack(MatrixStack matrixStack, ActiveRenderInfo camera) {
        matrixStack.func_227866_c_().func_227870_a_().func_226595_a_(buildViewMatrix(camera));
    }

    private static void applyViewRotations(MatrixStack matrixStack, ActiveRenderInfo camera) {
        // A PortalMod camera supplies its own roll, and any other camera falls back to the global
        // PMState.cameraRoll.
        float roll = (Object) camera instanceof PortalCamera
                ? ((PortalCamera) (Object) camera).getRoll()
                : PMState.cameraRoll;
        // The order is roll about Z, then pitch about X, then yaw plus 180 degrees about Y. Each
        // rotation is multiplied on the right, so the last one acts on vectors first.
        matrixStack.func_227863_a_(Vector3f.field_229183_f_.func_229187_a_(roll));
        matrixStack.func_227863_a_(Vector3f.field_229179_b_.func_229187_a_(camera.func_216777_e()));
        matrixStack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(camera.func_216778_f() + 180.0f));
    }
}
