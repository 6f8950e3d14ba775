/*
 * Routes three TestElementEntity riding hooks to PhysicsHeldTransformSource when the entity
 * implements it. After each rideTick the held physics transform is applied. stopRiding is
 * bracketed by preparePhysicsRelease before its body and finishPhysicsRelease after it. Entities
 * that do not implement the interface pass through unchanged.
 */
package org.caldavo.apertureprops.mixin;

import net.portalmod.common.entities.TestElementEntity;

import org.caldavo.apertureprops.physics.world.PhysicsHeldTransformSource;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(TestElementEntity.class)
public abstract class EntityPhysicsRideTickMixin {
    @Inject(method = "rideTick", at = @At("RETURN"))
    private void apertureprops$applyHeldPhysicsTransformAfterPositioning(CallbackInfo callback) {
        // The cast through Object tests the runtime class of the target entity, because the mixin
        // class itself does not implement the interface.
        if ((Object) this instanceof PhysicsHeldTransformSource) {
            ((PhysicsHeldTransformSource) (Object) this).applyHeldPhysicsTransform();
        }
    }

    @Inject(method = "stopRiding", at = @At("HEAD"))
    private void apertureprops$restorePortalModHoldTargetForThrowVelocity(CallbackInfo callback) {
        if ((Object) this instanceof PhysicsHeldTransformSource) {
            ((PhysicsHeldTransformSource) (Object) this).preparePhysicsRelease();
        }
    }

    @Inject(method = "stopRiding", at = @At("RETURN"))
    private void apertureprops$restorePhysicsPoseAfterThrowVelocity(CallbackInfo callback) {
        if ((Object) this instanceof PhysicsHeldTransformSource) {
            ((PhysicsHeldTransformSource) (Object) this).finishPhysicsRelease();
        }
    }
}
