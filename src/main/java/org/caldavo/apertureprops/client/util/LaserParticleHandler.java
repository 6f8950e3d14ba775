/*
 * Spawns laser flash and spark particles: each static method returns early unless
 * world.field_72995_K is true and Minecraft's func_147113_T() is false, then adds at most one
 * particle through world.func_195594_a. All methods draw their chance rolls and jitter from one
 * shared Random.
 */
package org.caldavo.apertureprops.client.util;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.particles.IParticleData;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;

import org.caldavo.apertureprops.registry.ModParticles;
import org.caldavo.apertureprops.util.LaserEffectsSettings;

public class LaserParticleHandler {
    /**
     * Shared by every method, so calls advance a single random sequence.
     */
    private static final Random RANDOM = new Random();
    /**
     * Distance the spark origin is pushed from hitPos along outward.
     */
    private static final double SURFACE_OFFSET = 0.08;


    public static void spawnCubeFlash(World world, net.minecraft.util.math.vector.Vector3d originPos) {
        if (!world.field_72995_K || Minecraft.func_71410_x().func_147113_T()) return;

        // nextInt(2) yields 0 or 1, so about one call in two spawns a flash with zero motion.
        if (RANDOM.nextInt(2) == 0) {
            world.func_195594_a((IParticleData) ModParticles.EMITTER_FLASH.get(), originPos.field_72450_a, originPos.field_72448_b, originPos.field_72449_c, 0.0, 0.0, 0.0);
        }
    }

    /**
     * Same as spawnCubeFlash, but spawns SCHRODINGER_FLASH.
     */
    public static void spawnSchrodingerCubeFlash(World world, net.minecraft.util.math.vector.Vector3d originPos) {
        if (!world.field_72995_K || Minecraft.func_71410_x().func_147113_T()) return;

        if (RANDOM.nextInt(2) == 0) {
            world.func_195594_a((IParticleData) ModParticles.SCHRODINGER_FLASH.get(), originPos.field_72450_a, originPos.field_72448_b, originPos.field_72449_c, 0.0, 0.0, 0.0);
        }
    }

    public static void spawnImpactParticles(World world, net.minecraft.util.math.vector.Vector3d hitPos, net.minecraft.util.math.vector.Vector3d beamDir) {
        if (!world.field_72995_K || Minecraft.func_71410_x().func_147113_T()) return;

        net.minecraft.util.math.vector.Vector3d outward = beamDir.func_186678_a(-1.0D);
        net.minecraft.util.math.vector.Vector3d surfacePos = hitPos.func_178787_e(outward.func_186678_a(SURFACE_OFFSET));

        // Passes a roll from 0 to 7; LaserEffectsSettings decides whether a spark appears.
        if (!LaserEffectsSettings.shouldSpawnImpactSpark(RANDOM.nextInt(8))) return;

        // Sparks kick tangentially with a bias away from the plane.
        net.minecraft.util.math.vector.Vector3d offset = new net.minecraft.util.math.vector.Vector3d(
                (RANDOM.nextDouble() - 0.5) * 0.20D,
                (RANDOM.nextDouble() - 0.5) * 0.20D,
                (RANDOM.nextDouble() - 0.5) * 0.20D);
        // Offset components each lie in [-0.10, 0.10); when inward is positive, beamDir scaled by
        // inward is subtracted, while zero or negative values leave offset unchanged.
        double inward = offset.func_72430_b(beamDir);
        if (inward > 0.0D) {
            offset = offset.func_178788_d(beamDir.func_186678_a(inward));
        }

        net.minecraft.util.math.vector.Vector3d motion = new net.minecraft.util.math.vector.Vector3d(
                (RANDOM.nextDouble() - 0.5) * 0.125D,
                (RANDOM.nextDouble() - 0.5) * 0.125D,
                (RANDOM.nextDouble() - 0.5) * 0.125D);
        // Motion components lie in [-0.0625, 0.0625) and get the same treatment against beamDir as
        // offset.
        double motionInward = motion.func_72430_b(beamDir);
        if (motionInward > 0.0D) {
            motion = motion.func_178788_d(beamDir.func_186678_a(motionInward));
        }
        // Added after that step, so every spark gets the same 0.06 push along outward on top of
        // its random part.
        motion = motion.func_178787_e(outward.func_186678_a(0.06D));

        // Spawn point is surfacePos plus offset; motion fills the three speed arguments.
        world.func_195594_a((IParticleData) ModParticles.LASER_SPARK.get(),
                surfacePos.field_72450_a + offset.field_72450_a, surfacePos.field_72448_b + offset.field_72448_b, surfacePos.field_72449_c + offset.field_72449_c,
                motion.field_72450_a, motion.field_72448_b, motion.field_72449_c);
    }
}
