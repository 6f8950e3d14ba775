/*
 * Holds one shared background physics engine, tied to the server lifecycle, and turns explosions
 * into impulses on physics entities. The engine starts when the server has started. When the
 * server is stopping, tracked geometry sources are cleared before the engine stops. Each
 * server-side explosion computes an impulse for every affected entity that implements
 * PhysicsImpulseReceiver.
 */
package org.caldavo.apertureprops.event;

import net.minecraft.entity.Entity;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.Explosion;
import net.minecraftforge.event.world.ExplosionEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.event.server.FMLServerStartedEvent;
import net.minecraftforge.fml.event.server.FMLServerStoppingEvent;

import org.caldavo.apertureprops.mixin.ExplosionAccessor;
import org.caldavo.apertureprops.physics.world.BackgroundPhysicsEngine;
import org.caldavo.apertureprops.physics.world.PhysicsExplosionImpulse;
import org.caldavo.apertureprops.physics.world.PhysicsGeometryManager;
import org.caldavo.apertureprops.physics.world.PhysicsImpulseReceiver;

public final class PhysicsEngineEvents {

    /**
     * A single static instance shared by every handler here and returned by getEngine.
     */
    private static final BackgroundPhysicsEngine ENGINE = new BackgroundPhysicsEngine();

    private PhysicsEngineEvents() { }

    @SubscribeEvent
    public static void onServerStarted(FMLServerStartedEvent event) {
        ENGINE.start();
    }

    @SubscribeEvent
    public static void onServerStopping(FMLServerStoppingEvent event) {
        PhysicsGeometryManager.clearTrackedSources();
        ENGINE.stop();
    }

    @SubscribeEvent
    public static void onExplosionDetonate(ExplosionEvent.Detonate event) {
        if (event.getWorld().field_72995_K) return;
        Explosion explosion = event.getExplosion();
        Vector3d explosionPosition = explosion.getPosition();
        // The radius is read through the ExplosionAccessor cast and then doubled, so radius 4
        // gives a diameter of 8.0.
        double explosionDiameter = ((ExplosionAccessor) explosion).apertureprops$getRadius() * 2.0;

        for (Entity entity : event.getAffectedEntities()) {
            if (!(entity instanceof PhysicsImpulseReceiver)) continue;
            // Affected entities for which func_180427_aV() is true get no impulse.
            if (entity.func_180427_aV()) continue;

            // Exposure comes from the vanilla helper and is passed on so that calculate can scale
            // the impulse.
            double exposure = Explosion.func_222259_a(explosionPosition, entity);
            Vector3d impulse = PhysicsExplosionImpulse.calculate(
                    explosionPosition,
                    entity.func_213303_ch(),
                    entity.func_226280_cw_(),
                    explosionDiameter,
                    exposure);
            // An impulse is applied only when its func_189985_c() is above zero.
            if (impulse.func_189985_c() > 0.0) {
                ((PhysicsImpulseReceiver) entity).applyPhysicsImpulse(impulse);
            }
        }
    }

    public static BackgroundPhysicsEngine getEngine() {
        return ENGINE;
    }
}
