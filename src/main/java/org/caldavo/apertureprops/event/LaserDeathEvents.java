package org.caldavo.apertureprops.event;

import net.minecraft.util.DamageSource;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.caldavo.apertureprops.damage.LaserDamageSource;

public class LaserDeathEvents {

    public static final String DIED_FROM_LASER = "apertureprops:died_from_laser";

    /**
     * When an entity takes any laser-kind damage, mark the entity's persistent data
     * so the laser death message can still be chosen when no final damage source
     * is available.
     */
    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        // Hits that deal no damage do not mark the entity.
        if (event.getAmount() > 0 && LaserDamageSource.isLaserDamage(event.getSource())) {
            event.getEntityLiving().getPersistentData().func_74757_a(DIED_FROM_LASER, true);
        }
    }

    /**
     * Returns true if a death message for the given player should use the laser
     * variant. Uses the final killing {@link DamageSource} when present, and
     * otherwise the persistent-data flag set by
     * {@link #onLivingDamage(LivingDamageEvent)}.
     */
    public static boolean shouldUseLaserDeathMessage(boolean diedFromLaserFlag, DamageSource finalDamageSource) {
        // The final source wins over the flag: an entity hurt by a laser but killed by a fall gets
        // the normal message.
        if (finalDamageSource != null) {
            return LaserDamageSource.isLaserDamage(finalDamageSource);
        }
        return diedFromLaserFlag;
    }
}
