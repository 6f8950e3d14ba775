/*
 * Hooks the cube dropper so that each time setOpen finishes, the physics geometry at that block
 * position is marked dirty through PhysicsGeometryManager.
 */
package org.caldavo.apertureprops.mixin;

import net.minecraft.block.BlockState;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.portalmod.common.sorted.cubedropper.CubeDropperBlock;

import org.caldavo.apertureprops.physics.world.PhysicsGeometryManager;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(CubeDropperBlock.class)
public abstract class CubeDropperPhysicsMixin {
    /**
     * remap is off because setOpen belongs to the mod's own class, and injecting at RETURN makes
     * the dirty mark follow the new open state.
     */
    @Inject(method = "setOpen", at = @At("RETURN"), remap = false)
    private void apertureprops$invalidatePhysicsGeometryWhenDropperMoves(
            boolean open,
            BlockState state,
            World world,
            BlockPos position,
            CallbackInfo callback
    ) {
        PhysicsGeometryManager.markGeometryDirty(world, position);
    }
}
