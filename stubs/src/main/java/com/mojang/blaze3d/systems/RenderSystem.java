// Stand-in for Minecraft 1.16.5's com.mojang.blaze3d.systems.RenderSystem: the state calls the mod makes, all plain no-ops (there is no GL context).
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.platform.GlStateManager;

/**
 * Minecraft's RenderSystem forwards these calls to GL state with render-thread checks; here no
 * thread is checked and no state is kept, so nothing set through them can be read back.
 */
public final class RenderSystem {

    private RenderSystem() {
    }

    public static void enableBlend() {
    }

    public static void disableBlend() {
    }

    public static void defaultBlendFunc() {
    }

    public static void blendFunc(GlStateManager.SourceFactor source, GlStateManager.DestFactor dest) {
    }

    public static void blendFuncSeparate(GlStateManager.SourceFactor source, GlStateManager.DestFactor dest,
                                         GlStateManager.SourceFactor sourceAlpha, GlStateManager.DestFactor destAlpha) {
    }

    public static void enableAlphaTest() {
    }

    public static void disableAlphaTest() {
    }

    public static void alphaFunc(int func, float ref) {
    }

    public static void enableDepthTest() {
    }

    public static void disableDepthTest() {
    }

    public static void depthFunc(int func) {
    }

    public static void depthMask(boolean flag) {
    }

    public static void colorMask(boolean red, boolean green, boolean blue, boolean alpha) {
    }

    public static void color4f(float red, float green, float blue, float alpha) {
    }

    public static void enableCull() {
    }

    public static void disableCull() {
    }

    public static void enableTexture() {
    }

    public static void disableTexture() {
    }

    public static void enablePolygonOffset() {
    }

    public static void disablePolygonOffset() {
    }

    public static void polygonOffset(float factor, float units) {
    }

    public static void stencilFunc(int func, int ref, int mask) {
    }

    public static void stencilOp(int fail, int depthFail, int depthPass) {
    }

    public static void stencilMask(int mask) {
    }

    public static void clear(int mask, boolean checkError) {
    }

    public static void enableScissor(int x, int y, int width, int height) {
    }

    public static void disableScissor() {
    }

    public static void pushMatrix() {
    }

    public static void popMatrix() {
    }

    public static void translatef(float x, float y, float z) {
    }

    public static void scalef(float x, float y, float z) {
    }

    /** Runs the task as it is; there is no graphics mode to switch. */
    public static void runAsFancy(Runnable task) {
        task.run();
    }
}
