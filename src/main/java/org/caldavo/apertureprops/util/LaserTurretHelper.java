/*
 * Runs a server-side burn-then-destroy sequence for turrets hit by a laser. applyLaserHit starts
 * it on a standing turret by storing the current tick in the turret's persistent data and setting
 * it on fire. tickBurningTurret must run every tick: while that key exists it keeps the fire going
 * for 20 ticks, then removes the key and finishes. The finish plays a sound and spawns particles,
 * then either removes the turret or tips it over, depending on a gamerule.
 */
package org.caldavo.apertureprops.util;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.world.server.ServerWorld;
import net.portalmod.common.sorted.turret.TurretEntity;
import net.portalmod.common.sorted.turret.TurretState;

import org.caldavo.apertureprops.registry.ModGamerules;

public final class LaserTurretHelper {
   /**
    * Persistent-data key. Its presence means a burn is in progress, and its value is the turret's
    * tick count when the burn started.
    */
   public static final String LASER_BURN_START_TICK = "apertureprops:laser_burn_start_tick";
   private static final int BURN_TICKS = 20;
   private static final int LAVA_PARTICLE_COUNT = 30;

   private LaserTurretHelper() {
   }

   public static void applyLaserHit(TurretEntity turret) {
      // Client worlds are ignored. Only the server starts the burn.
      if (turret.field_70170_p.field_72995_K) {
         return;
      }

      // Turrets that are not standing are not ignited.
      if (!turret.getState().isStanding()) {
         return;
      }

      CompoundNBT data = turret.getPersistentData();
      // Repeated hits during a burn do not restart the timer.
      if (data.func_74764_b(LASER_BURN_START_TICK)) {
         return;
      }

      data.func_74768_a(LASER_BURN_START_TICK, turret.field_70173_aa);
      turret.func_70015_d(2);
   }

   public static void tickBurningTurret(TurretEntity turret) {
      if (turret.field_70170_p.field_72995_K) {
         return;
      }

      CompoundNBT data = turret.getPersistentData();
      if (!data.func_74764_b(LASER_BURN_START_TICK)) {
         return;
      }

      int startTick = data.func_74762_e(LASER_BURN_START_TICK);
      // Example: start at tick 100. Ticks 100 to 119 refresh the fire; at tick 120 the difference
      // reaches 20 and the turret is finished.
      if (turret.field_70173_aa - startTick < BURN_TICKS) {
         turret.func_70015_d(2);
         return;
      }

      // The key is removed before finishing, so later ticks do nothing unless a new hit starts a
      // burn.
      data.func_82580_o(LASER_BURN_START_TICK);
      explodeAndKill(turret);
   }

   private static void explodeAndKill(TurretEntity turret) {
      // Pitch is randomised between 0.8 and 1.2.
      turret.field_70170_p.func_184148_a(null, turret.func_226277_ct_(), turret.func_226278_cu_(), turret.func_226281_cx_(),
         SoundEvents.field_187539_bB, SoundCategory.BLOCKS, 1.0F,
         0.8F + turret.field_70170_p.field_73012_v.nextFloat() * 0.4F);

      // Particles can only be spawned through a ServerWorld, so other world types skip them.
      if (turret.field_70170_p instanceof ServerWorld) {
         ((ServerWorld)turret.field_70170_p).func_195598_a(ParticleTypes.field_197595_F, turret.func_226277_ct_(),
            turret.func_226278_cu_() + (double)turret.func_213302_cg() * 0.5D, turret.func_226281_cx_(),
            LAVA_PARTICLE_COUNT, 0.2D, 0.2D, 0.2D, 0.0D);
      }

      // With the gamerule on, the turret is removed. Otherwise it falls over to a randomly chosen
      // side.
      if (turret.field_70170_p.func_82736_K().func_223586_b(ModGamerules.LASERS_KILL_TURRETS)) {
         turret.func_70106_y();
      } else {
         turret.setTipDirectionRight(turret.field_70170_p.field_73012_v.nextBoolean());
         turret.setState(TurretState.FALLING);
      }
   }
}
