/*
 * Adds per-entity state to LivingEntity for IBallistic: a stored entry velocity, a post-portal
 * cooldown window tied to two portal ids, and a ballistic flight mode. apertureprops$setBallistic
 * starts a countdown and captures the horizontal velocity. After each travel call, the mode ends
 * on any listed state check or when the countdown runs out. Otherwise the velocity is rewritten
 * with the captured X and Z and an undamped Y. The cooldown is set by armPostPortalCooldown and
 * only read back through isPortalCoolingDown.
 */
package org.caldavo.apertureprops.mixin;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.math.vector.Vector3d;
import net.portalmod.common.sorted.cube.Cube;

import org.caldavo.apertureprops.slant.IBallistic;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LivingEntity.class)
public abstract class LivingEntityMixin implements IBallistic {

    /**
     * Per-tick vertical factor that travel divides back out: a Y velocity of -0.49 becomes -0.5.
     */
    @Unique private static final double SLANTEDPORTALS_VERTICAL_DRAG = 0.98D;
    /**
     * Upper bound on how long ballistic mode lasts, counted in travel calls by the countdown in
     * apertureprops$applyParabola.
     */
    @Unique private static final int    SLANTEDPORTALS_MAX_TICKS     = 600;

    @Unique private boolean apertureprops$ballistic;
    @Unique private int     apertureprops$ballisticTicks;
    @Unique private double  apertureprops$frozenX;
    @Unique private double  apertureprops$frozenZ;

    @Unique private Vector3d apertureprops$entryVelocity     = Vector3d.field_186680_a;
    /**
     * A value of -1 means never armed: for any current tick of zero or more, isPortalCoolingDown
     * stays false.
     */
    @Unique private long     apertureprops$cooldownExpiresAtTick = -1L;
    @Unique private int      apertureprops$cooldownPortalA       = -1;
    @Unique private int      apertureprops$cooldownPortalB       = -1;

    @Override
    public void apertureprops$setEntryVelocity(Vector3d v) { this.apertureprops$entryVelocity = v; }

    @Override
    public Vector3d apertureprops$getEntryVelocity() { return this.apertureprops$entryVelocity; }

    @Override
    public void apertureprops$armPostPortalCooldown(long expiresAtTick, int portalIdA, int portalIdB) {
        this.apertureprops$cooldownExpiresAtTick = expiresAtTick;
        this.apertureprops$cooldownPortalA = portalIdA;
        this.apertureprops$cooldownPortalB = portalIdB;
    }

    @Override
    public boolean apertureprops$isPortalCoolingDown(int portalId, long currentTick) {
        // Example: armed with expiry 105 and portals 3 and 7, portal 7 is cooling down at tick 104
        // but not at tick 105, and portal 4 never is.
        return currentTick < this.apertureprops$cooldownExpiresAtTick
                && (portalId == this.apertureprops$cooldownPortalA
                    || portalId == this.apertureprops$cooldownPortalB);
    }

    @Override
    public boolean apertureprops$isBallistic() {
        return apertureprops$ballistic;
    }

    @Override
    public void apertureprops$setBallistic(boolean value) {
        apertureprops$ballistic      = value;
        // Turning the mode off also zeroes the countdown, so turning it on again always starts a
        // fresh 600.
        apertureprops$ballisticTicks = value ? SLANTEDPORTALS_MAX_TICKS : 0;
        if (value) {
            // X and Z are captured only here, when the mode turns on, and are reapplied on every
            // later travel call.
            Vector3d v = apertureprops$self().func_213322_ci();
            apertureprops$frozenX = v.field_72450_a;
            apertureprops$frozenZ = v.field_72449_c;
        }
    }

    @Unique
    private LivingEntity apertureprops$self() {
        return (LivingEntity) (Object) this;
    }

    // Hook for Portal Cubes; currently does nothing.
    @Inject(method = "aiStep", at = @At("HEAD"), cancellable = true)
    private void apertureprops$skipVanillaCubePhysics(CallbackInfo callback) {
        if ((Object) this instanceof Cube) {
        }
    }

    @Inject(method = "travel", at = @At("TAIL"))
    private void apertureprops$applyParabola(Vector3d travelVector, CallbackInfo ci) {
        if (!apertureprops$ballistic) return;

        LivingEntity e = apertureprops$self();
        // Any of these state checks, or a player whose abilities flag field_75100_b is set, ends
        // ballistic mode before the velocity is touched.
        if (e.func_233570_aj_() || e.field_70123_F || e.func_70090_H() || e.func_180799_ab() || e.func_184613_cA()
                || (e instanceof PlayerEntity && ((PlayerEntity) e).field_71075_bZ.field_75100_b)) {
            apertureprops$setBallistic(false);
            return;
        }

        // Decrements before testing: starting from 600, the arc is applied on 599 calls and the
        // 600th call ends the mode.
        if (--apertureprops$ballisticTicks <= 0) {
            apertureprops$setBallistic(false);
            return;
        }

        // Divide out the vertical drag and restore the X/Z frozen at launch.
        Vector3d v = e.func_213322_ci();
        // Only Y keeps what vanilla travel computed this tick; X and Z are forced back to the
        // launch values, so horizontal drag or steering from travel does not persist.
        e.func_213293_j(
            apertureprops$frozenX,
            v.field_72448_b / SLANTEDPORTALS_VERTICAL_DRAG,
            apertureprops$frozenZ
        );
    }
}
