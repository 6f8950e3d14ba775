/*
 * Computes per-cube lighting for the redirection cube's translucent look and shares it with
 * rendering code through a thread-local context. beginRender samples smoothed block and sky light
 * along the view ray, boosts the result when a laser emitter illuminates the cube, and stores the
 * strength, a packed overlay light and the laser flag. The accessors read that context. endRender
 * must follow each beginRender so no stale values reach the next cube on the same thread. Outside
 * a begin/end pair the accessors return zero light, zero strength and false.
 */
package org.caldavo.apertureprops.client.render;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.LightType;
import net.minecraft.world.World;
import net.portalmod.common.sorted.cube.Cube;

import org.caldavo.apertureprops.tile.LaserEmitterTileEntity;

final class RedirectionCubeLighting {
    /**
     * Strengths below this count as not visible.
     */
    private static final float MIN_VISIBLE_STRENGTH = 0.03F;
    /**
     * Strength range over which fullOverlayBlend rises smoothly from 0 to 1.
     */
    private static final float FULL_OVERLAY_BLEND_START = 0.32F;
    private static final float FULL_OVERLAY_BLEND_END = 0.90F;
    /**
     * Added to the strength while a laser lights the cube, capped at 1.
     */
    private static final float LASER_STRENGTH_BOOST = 0.18F;
    private static final ThreadLocal<Context> RENDER_CONTEXT = new ThreadLocal<Context>();

    private RedirectionCubeLighting() {
    }

    /**
     * Packs the same level into both light channels by scaling strength to 0..15 and flooring. For
     * example, strength 0.5 gives 7.5, which floors to 7, packed as block 7 and sky 7.
     */
    static void beginRender(Cube entity, int packedLight) {
        boolean laserRefracting = isLaserIlluminated(entity);
        float strength = sampleRefractionStrength(entity, laserRefracting);
        int overlayLight = LightTexture.func_228451_a_(
                MathHelper.func_76141_d(strength * 15.0F),
                MathHelper.func_76141_d(strength * 15.0F));
        RENDER_CONTEXT.set(new Context(overlayLight, strength, laserRefracting));
    }

    static void endRender() {
        RENDER_CONTEXT.remove();
    }

    static int overlayLight() {
        Context context = RENDER_CONTEXT.get();
        return context != null ? context.overlayLight : LightTexture.func_228451_a_(0, 0);
    }

    static float refractionStrength() {
        Context context = RENDER_CONTEXT.get();
        return context != null ? context.refractionStrength : 0.0F;
    }

    static boolean isVisible() {
        return refractionStrength() >= MIN_VISIBLE_STRENGTH;
    }

    static boolean isLaserRefracting() {
        Context context = RENDER_CONTEXT.get();
        return context != null && context.laserRefracting;
    }

    /**
     * For example, strength 0.61 maps to (0.61 - 0.32) / 0.58 = 0.5, and smoothstep of 0.5 returns
     * 0.5.
     */
    static float fullOverlayBlend() {
        return smoothRange(refractionStrength(), FULL_OVERLAY_BLEND_START, FULL_OVERLAY_BLEND_END);
    }

    // Weighted light samples along the view ray, in front of and behind the cube
    private static float sampleRefractionStrength(Cube entity, boolean laserRefracting) {
        World world = entity.field_70170_p;
        if (world == null) {
            return 0.0F;
        }

        Vector3d cubeCenter = entity.func_174813_aQ().func_189972_c();
        Vector3d cameraPos = Minecraft.func_71410_x().field_71460_t.func_215316_n().func_216785_c();
        Vector3d toCamera = cameraPos.func_178788_d(cubeCenter);
        double distance = toCamera.func_72433_c();
        // A camera sitting within 1e-4 of the centre would make the normalising division blow up,
        // so a fixed +Z direction is used instead.
        Vector3d viewDir = distance > 1.0E-4D ? toCamera.func_186678_a(1.0D / distance) : new Vector3d(0.0D, 0.0D, 1.0D);

        float blockAccum = 0.0F;
        float skyAccum = 0.0F;
        float weightSum = 0.0F;

        // Seven samples from the centre up to 1.32 blocks toward the camera, with weights falling
        // from 1.0 to 0.4 and summing to 4.9.
        for (int step = 0; step <= 6; ++step) {
            float weight = 1.0F - step * 0.1F;
            Vector3d towardCamera = cubeCenter.func_178787_e(viewDir.func_186678_a(step * 0.22D));
            blockAccum += sampleSmoothLight(world, LightType.BLOCK, towardCamera) * weight;
            skyAccum += sampleSmoothLight(world, LightType.SKY, towardCamera) * weight;
            weightSum += weight;
        }

        // Three samples 0.28, 0.56 and 0.84 blocks behind the cube at weight 0.35 each, adding
        // 1.05; the total weight is therefore 5.95 and never zero.
        for (int step = 1; step <= 3; ++step) {
            float weight = 0.35F;
            Vector3d behindCube = cubeCenter.func_178788_d(viewDir.func_186678_a(step * 0.28D));
            blockAccum += sampleSmoothLight(world, LightType.BLOCK, behindCube) * weight;
            skyAccum += sampleSmoothLight(world, LightType.SKY, behindCube) * weight;
            weightSum += weight;
        }

        float block = blockAccum / weightSum;
        float sky = skyAccum / weightSum;
        // The brighter channel wins and is then eased. An average of 0.5 stays 0.5 after
        // smoothstep, and a laser raises it to 0.68.
        float strength = Math.max(block, sky);
        strength = smoothstep(strength);
        if (laserRefracting) {
            strength = Math.min(1.0F, strength + LASER_STRENGTH_BOOST);
        }
        return strength;
    }

    // Trilinear interpolation of the light level over the eight surrounding blocks, normalised to 0..1
    private static float sampleSmoothLight(World world, LightType type, Vector3d pos) {
        // Flooring gives the lower corner cell, and the fractions below fall in 0..1, including
        // for negative coordinates.
        int bx = MathHelper.func_76128_c(pos.field_72450_a);
        int by = MathHelper.func_76128_c(pos.field_72448_b);
        int bz = MathHelper.func_76128_c(pos.field_72449_c);

        float tx = (float) (pos.field_72450_a - bx);
        float ty = (float) (pos.field_72448_b - by);
        float tz = (float) (pos.field_72449_c - bz);

        // The light level of the requested type at each of the eight cell corners surrounding the
        // point.
        float c000 = world.func_226658_a_(type, new BlockPos(bx, by, bz));
        float c100 = world.func_226658_a_(type, new BlockPos(bx + 1, by, bz));
        float c010 = world.func_226658_a_(type, new BlockPos(bx, by + 1, bz));
        float c110 = world.func_226658_a_(type, new BlockPos(bx + 1, by + 1, bz));
        float c001 = world.func_226658_a_(type, new BlockPos(bx, by, bz + 1));
        float c101 = world.func_226658_a_(type, new BlockPos(bx + 1, by, bz + 1));
        float c011 = world.func_226658_a_(type, new BlockPos(bx, by + 1, bz + 1));
        float c111 = world.func_226658_a_(type, new BlockPos(bx + 1, by + 1, bz + 1));

        // Interpolates along x, then y, then z. With tx = 0.25, c000 = 0 and c100 = 8, c00 becomes
        // 2.
        float c00 = MathHelper.func_219799_g(tx, c000, c100);
        float c01 = MathHelper.func_219799_g(tx, c001, c101);
        float c10 = MathHelper.func_219799_g(tx, c010, c110);
        float c11 = MathHelper.func_219799_g(tx, c011, c111);

        float c0 = MathHelper.func_219799_g(ty, c00, c10);
        float c1 = MathHelper.func_219799_g(ty, c01, c11);

        return MathHelper.func_219799_g(tz, c0, c1) / 15.0F;
    }

    /**
     * Clamps to 0..1, then applies 3v² - 2v³; 0.25 becomes 0.15625 and 0.5 stays 0.5.
     */
    private static float smoothstep(float value) {
        value = MathHelper.func_76131_a(value, 0.0F, 1.0F);
        return value * value * (3.0F - 2.0F * value);
    }

    /**
     * Returns 0 at or below start and 1 at or above end, and smoothsteps the normalised position
     * in between.
     */
    private static float smoothRange(float value, float start, float end) {
        if (value <= start) {
            return 0.0F;
        }
        if (value >= end) {
            return 1.0F;
        }
        return smoothstep((value - start) / (end - start));
    }

    /**
     * Only client worlds are checked. The result is true as soon as any active emitter that has a
     * world reports that it lights the cube's centre.
     */
    private static boolean isLaserIlluminated(Cube entity) {
        World world = entity.field_70170_p;
        if (world == null || !world.field_72995_K) {
            return false;
        }

        Vector3d center = entity.func_174813_aQ().func_189972_c();
        for (LaserEmitterTileEntity emitter : LaserWorldRenderEvents.getActiveEmitters()) {
            if (emitter != null && emitter.func_145830_o() && emitter.illuminatesCubeAt(center)) {
                return true;
            }
        }
        return false;
    }

    /**
     * An immutable snapshot of one cube's values, stored per thread between beginRender and
     * endRender.
     */
    private static final class Context {
        private final int overlayLight;
        private final float refractionStrength;
        private final boolean laserRefracting;

        private Context(int overlayLight, float refractionStrength, boolean laserRefracting) {
            this.overlayLight = overlayLight;
            this.refractionStrength = refractionStrength;
            this.laserRefracting = laserRefracting;
        }
    }
}
