/*
 * Exposes Explosion's private radius field through a generated getter.
 */
package org.caldavo.apertureprops.mixin;

import net.minecraft.world.Explosion;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(Explosion.class)
public interface ExplosionAccessor {
    @Accessor("radius")
    float apertureprops$getRadius();
}
