package org.caldavo.apertureprops.mixin;

import java.util.UUID;

import net.minecraft.block.BlockState;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.Direction;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.portalmod.common.sorted.portal.PortalEnd;
import net.portalmod.common.sorted.portal.PortalEntity;
import net.portalmod.common.sorted.portal.PortalPlacer;
import net.portalmod.core.math.Vec3;

import org.caldavo.apertureprops.slant.SlopePortals;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Hands portal shots that hit a framed slope, slope slab or slope panel to the slanted placement.
 */
@Mixin(value = PortalPlacer.class, remap = false)
public class PortalPlacerMixin {
    @Inject(method = "placePortal", at = @At("HEAD"), cancellable = true)
    private static void apertureprops$placeOnSlope(World world, PortalEnd end, String hue, UUID gunUUID, Vec3 hit,
            Direction face, Direction up, boolean snapToGrid, ServerPlayerEntity player, Vec3 origin,
            CallbackInfoReturnable<PortalEntity> cir) {
        // The hit lies on the face of the block it hit, so a step back against the face lands inside that block.
        BlockPos pos = hit.clone().sub(new Vec3(face).mul(0.001)).toBlockPos();
        BlockState state = world.func_180495_p(pos);
        if(SlopePortals.isSlope(state))
            cir.setReturnValue(SlopePortals.placeForSlope((ServerWorld) world, end, hue, gunUUID, pos, state, hit));
        else if(SlopePortals.isSlopeSlabSurface(state))
            cir.setReturnValue(SlopePortals.placeForSlopeSlab((ServerWorld) world, end, hue, gunUUID, pos, state, hit));
        else if(SlopePortals.isSlopePanelSurface(state))
            cir.setReturnValue(SlopePortals.placeForSlopePanel((ServerWorld) world, end, hue, gunUUID, pos, state, hit));
    }
}
