/*
 * Passes each living-entity update that belongs to a turret to the laser turret helper's burning
 * tick, with no side check, so it runs wherever the event fires.
 */
package org.caldavo.apertureprops.event;

import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.portalmod.common.sorted.turret.TurretEntity;

import org.caldavo.apertureprops.util.LaserTurretHelper;

public class LaserTurretEvents {

    @SubscribeEvent
    public static void onLivingUpdate(LivingEvent.LivingUpdateEvent event) {
        if (event.getEntityLiving() instanceof TurretEntity) {
            LaserTurretHelper.tickBurningTurret((TurretEntity) event.getEntityLiving());
        }
    }
}
