/*
 * Estimates how bright a laser relay's refraction overlay should be and keeps the result in a
 * per-thread context for one tile render. beginRender checks whether a laser lights the tile and
 * samples smoothed block and sky light along the line toward and away from the camera. It turns
 * those samples into a 0 to 1 strength and a packed light value and stores them. The query methods
 * read that context until endRender clears it. Outside a beginRender/endRender pair the queries
 * return zero-strength defaults.
 */
package org.caldavo.apertureprops.client.render;

import net.minecraft.block.BlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.state.Property;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.LightType;
import net.minecraft.world.World;

import org.caldavo.apertureprops.block.LaserRelayBlock;
import org.caldavo.apertureprops.tile.LaserEmitterTileEntity;
import org.caldavo.apertureprops.tile.LaserRelayTileEntity;

/**
 * Dynamic lighting for the Laser Relay refraction material overlay.
 *
 * <p>Samples world light around the tile and exposes a packed light value and
 * refraction strength to the renderer for the duration of a single render.</p>
 */
final class LaserRelayRefractionLighting {
    /**
     * Strengths below this make isVisible false, so the renderer skips the overlay entirely.
     */
    private static final float MIN_VISIBLE_STRENGTH = 0.03f;
    /** Partial-opacity overlay phase (lower refraction strengths). */
    private static final float FULL_OVERLAY_BLEND_START = 0.32f;
    /** Full-opacity overlay phase (high refraction strengths). */
    private static final float FULL_OVERLAY_BLEND_END = 0.90f;
    /**
     * Added to the sampled strength when a laser refracts through the tile, capped at 1.
     */
    private static final float LASER_STRENGTH_BOOST = 0.18f;

    /**
     * Per-thread, so values set by beginRender are seen only by the render on the same thread. It
     * holds null outside a beginRender/endRender pair.
     */
    private static final ThreadLocal<Context> RENDER_CONTEXT = new ThreadLocal<>();

    private LaserRelayRefractionLighting() {}

    static void beginRender(TileEntity tile, int packedLight) {
        boolean laserRefracting = isLaserIlluminated(tile);
        float strength = sampleRefractionStrength(tile, laserRefracting);
        // Block and sky channels get the same level, floor(strength * 15); for example, strength
        // 0.5 gives level 7 in each.
        int overlayLight = LightTexture.func_228451_a_(
                MathHelper.func_76141_d(strength * 15f),
                MathHelper.func_76141_d(strength * 15f));
        RENDER_CONTEXT.set(new Context(overlayLight, strength, laserRefracting));
    }

    static void endRender() {
        // Removing the value makes later queries fall back to defaults instead of reusing this
        // tile's results.
        RENDER_CONTEXT.remove();
    }

    static int overlayLight() {
        Context context = RENDER_CONTEXT.get();
        return context != null ? context.overlayLight : LightTexture.func_228451_a_(0, 0);
    }

    static float refractionStrength() {
        Context context = RENDER_CONTEXT.get();
        return context != null ? context.refractionStrength : 0f;
    }

    static boolean isVisible() {
        return refractionStrength() >= MIN_VISIBLE_STRENGTH;
    }

    static boolean isLaserRefracting() {
        Context context = RENDER_CONTEXT.get();
        return context != null && context.laserRefracting;
    }

    /** 0 = only the partial highlight overlay, 1 = only the full tinted overlay. */
    static float fullOverlayBlend() {
        // Eases strength between 0.32 and 0.90. For example, strength 0.61 maps to (0.61 - 0.32) /
        // 0.58 = 0.5, which smoothstep leaves at 0.5.
        return smoothRange(refractionStrength(), FULL_OVERLAY_BLEND_START, FULL_OVERLAY_BLEND_END);
    }

    private static float sampleRefractionStrength(TileEntity tile, boolean laserRefracting) {
        World world = tile.func_145831_w();
        if (world == null) {
            return 0f;
        }

        Vector3d center = Vector3d.func_237489_a_(tile.func_174877_v());
        Vector3d cameraPos = Minecraft.func_71410_x().field_71460_t.func_215316_n().func_216785_c();
        Vector3d toCamera = cameraPos.func_178788_d(center);
        double distance = toCamera.func_72433_c();
        // Avoids dividing by a near-zero distance when the camera sits at the block center,
        // falling back to +Z.
        Vector3d viewDir = distance > 0.0001 ? toCamera.func_186678_a(1.0 / distance) : new Vector3d(0, 0, 1);

        float blockAccum = 0f;
        float skyAccum = 0f;
        float weightSum = 0f;

        // Seven samples run from the center toward the camera, 0 to 1.32 blocks out, weighted 1.0
        // down to 0.4 (sum 4.9), so light near the center counts most.
        for (int step = 0; step <= 6; step++) {
            float weight = 1f - step * 0.10f;
            double along = step * 0.22;
            Vector3d towardCamera = center.func_178787_e(viewDir.func_186678_a(along));
            blockAccum += sampleSmoothLight(world, LightType.BLOCK, towardCamera) * weight;
            skyAccum += sampleSmoothLight(world, LightType.SKY, towardCamera) * weight;
            weightSum += weight;
        }

        // Three samples sit 0.28, 0.56 and 0.84 blocks behind the center, each weighted 0.35 (sum
        // 1.05), so light on the far side still contributes. The total weight is 5.95, so the
        // division below never meets zero.
        for (int step = 1; step <= 3; step++) {
            float weight = 0.35f;
            double along = step * 0.28;
            Vector3d behind = center.func_178788_d(viewDir.func_186678_a(along));
            blockAccum += sampleSmoothLight(world, LightType.BLOCK, behind) * weight;
            skyAccum += sampleSmoothLight(world, LightType.SKY, behind) * weight;
            weightSum += weight;
        }

        float block = blockAccum / weightSum;
        float sky = skyAccum / weightSum;
        // The brighter of block and sky light decides, so torchlight or daylight alone can make
        // the overlay visible.
        float strength = Math.max(block, sky);
        // Smoothstep pushes low values down and high values up; for example, 0.25 becomes 0.15625
        // while 0.5 stays 0.5.
        strength = smoothstep(strength);

        if (laserRefracting) {
            strength = Math.min(1f, strength + LASER_STRENGTH_BOOST);
        }
        return strength;
    }

    /**
     * Trilinear interpolation between the eight block positions around pos. The floored
     * coordinates give the lower corner and the fractional parts give the weights. The result is
     * divided by 15 to land in 0 to 1. At a block center each fraction is 0.5, so the block and
     * its seven positive-side neighbours count equally.
     */
    private static float sampleSmoothLight(World world, LightType type, Vector3d pos) {
        int bx = MathHelper.func_76128_c(pos.field_72450_a);
        int by = MathHelper.func_76128_c(pos.field_72448_b);
        int bz = MathHelper.func_76128_c(pos.field_72449_c);

        float tx = (float)(pos.field_72450_a - bx);
        float ty = (float)(pos.field_72448_b - by);
        float tz = (float)(pos.field_72449_c - bz);

        float c000 = world.func_226658_a_(type, new BlockPos(bx, by, bz));
        float c100 = world.func_226658_a_(type, new BlockPos(bx + 1, by, bz));
        float c010 = world.func_226658_a_(type, new BlockPos(bx, by + 1, bz));
        float c110 = world.func_226658_a_(type, new BlockPos(bx + 1, by + 1, bz));
        float c001 = world.func_226658_a_(type, new BlockPos(bx, by, bz + 1));
        float c101 = world.func_226658_a_(type, new BlockPos(bx + 1, by, bz + 1));
        float c011 = world.func_226658_a_(type, new BlockPos(bx, by + 1, bz + 1));
        float c111 = world.func_226658_a_(type, new BlockPos(bx + 1, by + 1, bz + 1));

        float c00 = MathHelper.func_219799_g(tx, c000, c100);
        float c01 = MathHelper.func_219799_g(tx, c001, c101);
        float c10 = MathHelper.func_219799_g(tx, c010, c110);
        float c11 = MathHelper.func_219799_g(tx, c011, c111);
        float c0 = MathHelper.func_219799_g(ty, c00, c10);
        float c1 = MathHelper.func_219799_g(ty, c01, c11);
        return MathHelper.func_219799_g(tz, c0, c1) / 15f;
    }

    private static float smoothstep(float value) {
        value = MathHelper.func_76131_a(value, 0f, 1f);
        return value * value * (3f - 2f * value);
    }

    private static float smoothRange(float value, float start, float end) {
        if (value <= start) {
            return 0f;
        }
        if (value >= end) {
            return 1f;
        }
        return smoothstep((value - start) / (end - start));
    }

    /**
     * Works only on a client world. A relay tile uses its ACTIVATED block state and counts as
     * unlit if its block is not a relay. Any other tile is lit if an active emitter that has a
     * level reports that it illuminates the tile's center.
     */
    private static boolean isLaserIlluminated(TileEntity tile) {
        World world = tile.func_145831_w();
        if (world == null || !world.field_72995_K) {
            return false;
        }
        if (tile instanceof LaserRelayTileEntity) {
            BlockState state = tile.func_195044_w();
            return state.func_177230_c() instanceof LaserRelayBlock
                    && state.func_177229_b(LaserRelayBlock.ACTIVATED);
        }

        Vector3d center = Vector3d.func_237489_a_(tile.func_174877_v());
        for (LaserEmitterTileEntity emitter : LaserWorldRenderEvents.getActiveEmitters()) {
            if (emitter == null || !emitter.func_145830_o()) {
                continue;
            }
            if (emitter.illuminatesCubeAt(center)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Immutable snapshot of one render's results, so every query during that render sees the same
     * values.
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
