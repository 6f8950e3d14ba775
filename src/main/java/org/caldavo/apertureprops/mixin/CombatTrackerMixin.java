/*
 * Replaces the combat tracker's death message with a laser one when the victim's persistent flag
 * and final combat entry qualify. At the start of getDeathMessage it reads the flag and the last
 * entry's damage source, and lets LaserDeathEvents decide. It then clears the flag and, on a laser
 * kill, supplies the message from LaserDamageSource.INSTANCE instead of the vanilla one.
 */
package org.caldavo.apertureprops.mixin;

import java.util.List;

import net.minecraft.entity.LivingEntity;
import net.minecraft.util.CombatEntry;
import net.minecraft.util.CombatTracker;
import net.minecraft.util.DamageSource;
import net.minecraft.util.text.ITextComponent;

import org.caldavo.apertureprops.damage.LaserDamageSource;
import org.caldavo.apertureprops.event.LaserDeathEvents;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(CombatTracker.class)
public class CombatTrackerMixin {
    @Shadow
    @Final
    private LivingEntity field_94554_b;

    @Shadow
    @Final
    private List<CombatEntry> field_94556_a;

    @Inject(method = "getDeathMessage", at = @At("HEAD"), cancellable = true)
    private void aperturepropsLaserDeathMessage(CallbackInfoReturnable<ITextComponent> cir) {
        boolean diedFromLaserFlag = field_94554_b.getPersistentData().func_74767_n("apertureprops:died_from_laser");
        // Takes the damage source of the last entry in the list; an empty list passes null on to
        // shouldUseLaserDeathMessage.
        DamageSource finalDamageSource = field_94556_a.isEmpty() ? null : field_94556_a.get(field_94556_a.size() - 1).func_94560_a();
        boolean laserKill = LaserDeathEvents.shouldUseLaserDeathMessage(diedFromLaserFlag, finalDamageSource);
        // The flag is removed before the early return, so it never carries over into a later death
        // message, whatever the outcome of the check.
        field_94554_b.getPersistentData().func_82580_o("apertureprops:died_from_laser");
        if (!laserKill) {
            return;
        }

        // Setting the return value on this cancellable callback skips the vanilla body, so the
        // tracked entries are not turned into a message.
        cir.setReturnValue(LaserDamageSource.INSTANCE.func_151519_b(field_94554_b));
    }
}
