/*
 * Lets LunecastPortalHelperSelection veto the portal gun's placement helper for a given world and
 * block position. When shouldUsePlacementHelper returns false, willBeHelped answers false before
 * any of its own logic; otherwise the original check runs unchanged.
 */
package org.caldavo.apertureprops.mixin;

import java.util.UUID;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.Direction;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.portalmod.common.sorted.portal.PortalEnd;
import net.portalmod.common.sorted.portalgun.PortalHelperServerManager;

import org.caldavo.apertureprops.util.LunecastPortalHelperSelection;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = PortalHelperServerManager.class, remap = false)
public class PortalHelperServerManagerMixin {
    @Inject(
        method = "willBeHelped(Lnet/minecraft/entity/player/ServerPlayerEntity;Ljava/util/UUID;Lnet/portalmod/common/sorted/portal/PortalEnd;Lnet/minecraft/util/math/BlockPos;Lnet/minecraft/util/Direction;Lnet/minecraft/util/Direction;Lnet/minecraft/world/World;)Z",
        at = @At("HEAD"),
        cancellable = true
    )
    private void apertureprops$disableFullyWrenchedLunecastHelper(ServerPlayerEntity player, UUID gunUuid, PortalEnd portalEnd,
            BlockPos pos, Direction face, Direction upDirection, World world, CallbackInfoReturnable<Boolean> cir) {
        // Only a negative answer is forced; a true from the selection helper leaves the decision
        // to the original method.
        if(!LunecastPortalHelperSelection.shouldUsePlacementHelper(world, pos))
            cir.setReturnValue(false);
    }
}
