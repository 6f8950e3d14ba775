/*
 * Runs when the client's particle factory registration event fires on the mod bus, and pairs each
 * of the mod's particle types with the factory that builds its particles. Several types share one
 * particle class and differ only in the constants given to that class's factory. The lemon splat
 * and burst types each get a unit axis vector. The clip brush types get one float: 0.5 for the
 * plain types and 0.25 for the chunk types. The particle manager is read from the client instance,
 * so this code only runs on the client.
 */
package org.caldavo.apertureprops.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.ParticleManager;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ParticleFactoryRegisterEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.caldavo.apertureprops.client.particle.BottomlessHoleParticle;
import org.caldavo.apertureprops.client.particle.ClipBrushParticle;
import org.caldavo.apertureprops.client.particle.EmitterFlashParticle;
import org.caldavo.apertureprops.client.particle.LaserSparkParticle;
import org.caldavo.apertureprops.client.particle.LemonSplatBurstParticle;
import org.caldavo.apertureprops.client.particle.LemonSplatParticle;
import org.caldavo.apertureprops.registry.ModParticles;

/**
 * Subscribed on the mod event bus and limited to the client distribution, so the static handler
 * below is found without manual registration and never runs on a dedicated server.
 */
@Mod.EventBusSubscriber(modid = "apertureprops", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ParticleClientRegistration {
    private ParticleClientRegistration() {
    }

    /**
     * Each line reads the particle type through get() on its ModParticles holder and supplies a
     * factory built from the sprite set that the manager passes in.
     */
    @SubscribeEvent
    public static void onParticleFactoryRegister(ParticleFactoryRegisterEvent event) {
        ParticleManager particleManager = Minecraft.func_71410_x().field_71452_i;
        particleManager.func_215234_a(ModParticles.EMITTER_FLASH.get(), EmitterFlashParticle.Factory::new);
        // The second flash type is built by the same factory as the first, and nothing here tells
        // the two apart.
        particleManager.func_215234_a(ModParticles.SCHRODINGER_FLASH.get(), EmitterFlashParticle.Factory::new);
        particleManager.func_215234_a(ModParticles.LASER_SPARK.get(), LaserSparkParticle.Factory::new);
        // Each lemon splat variant passes a unit vector along one axis: the unsuffixed type gets
        // (0, 1, 0), DOWN (0, -1, 0), NORTH (0, 0, -1), SOUTH (0, 0, 1), WEST (-1, 0, 0) and EAST
        // (1, 0, 0).
        particleManager.func_215234_a(ModParticles.LEMON_SPLAT.get(),
                spriteSet -> new LemonSplatParticle.Factory(spriteSet, 0.0, 1.0, 0.0));
        particleManager.func_215234_a(ModParticles.LEMON_SPLAT_DOWN.get(),
                spriteSet -> new LemonSplatParticle.Factory(spriteSet, 0.0, -1.0, 0.0));
        particleManager.func_215234_a(ModParticles.LEMON_SPLAT_NORTH.get(),
                spriteSet -> new LemonSplatParticle.Factory(spriteSet, 0.0, 0.0, -1.0));
        particleManager.func_215234_a(ModParticles.LEMON_SPLAT_SOUTH.get(),
                spriteSet -> new LemonSplatParticle.Factory(spriteSet, 0.0, 0.0, 1.0));
        particleManager.func_215234_a(ModParticles.LEMON_SPLAT_WEST.get(),
                spriteSet -> new LemonSplatParticle.Factory(spriteSet, -1.0, 0.0, 0.0));
        particleManager.func_215234_a(ModParticles.LEMON_SPLAT_EAST.get(),
                spriteSet -> new LemonSplatParticle.Factory(spriteSet, 1.0, 0.0, 0.0));
        // The burst variants use the same axis vectors per suffix as the splat variants above, but
        // hand them to the burst factory instead.
        particleManager.func_215234_a(ModParticles.LEMON_SPLAT_BURST.get(),
                spriteSet -> new LemonSplatBurstParticle.Factory(spriteSet, 0.0, 1.0, 0.0));
        particleManager.func_215234_a(ModParticles.LEMON_SPLAT_BURST_DOWN.get(),
                spriteSet -> new LemonSplatBurstParticle.Factory(spriteSet, 0.0, -1.0, 0.0));
        particleManager.func_215234_a(ModParticles.LEMON_SPLAT_BURST_NORTH.get(),
                spriteSet -> new LemonSplatBurstParticle.Factory(spriteSet, 0.0, 0.0, -1.0));
        particleManager.func_215234_a(ModParticles.LEMON_SPLAT_BURST_SOUTH.get(),
                spriteSet -> new LemonSplatBurstParticle.Factory(spriteSet, 0.0, 0.0, 1.0));
        particleManager.func_215234_a(ModParticles.LEMON_SPLAT_BURST_WEST.get(),
                spriteSet -> new LemonSplatBurstParticle.Factory(spriteSet, -1.0, 0.0, 0.0));
        particleManager.func_215234_a(ModParticles.LEMON_SPLAT_BURST_EAST.get(),
                spriteSet -> new LemonSplatBurstParticle.Factory(spriteSet, 1.0, 0.0, 0.0));
        // The clip brush variants share one factory class, and the float changes only between the
        // plain types, given 0.5, and the CHUNK types, given 0.25.
        particleManager.func_215234_a(ModParticles.CLIP_BRUSH_ALL.get(),
                sprite -> new ClipBrushParticle.Factory(sprite, 0.5f));
        particleManager.func_215234_a(ModParticles.CLIP_BRUSH_FIZZLE.get(),
                sprite -> new ClipBrushParticle.Factory(sprite, 0.5f));
        particleManager.func_215234_a(ModParticles.CLIP_BRUSH_PLAYER.get(),
                sprite -> new ClipBrushParticle.Factory(sprite, 0.5f));
        particleManager.func_215234_a(ModParticles.CLIP_BRUSH_PROP.get(),
                sprite -> new ClipBrushParticle.Factory(sprite, 0.5f));
        particleManager.func_215234_a(ModParticles.CLIP_BRUSH_PORTAL.get(),
                sprite -> new ClipBrushParticle.Factory(sprite, 0.5f));
        particleManager.func_215234_a(ModParticles.CLIP_BRUSH_ALL_CHUNK.get(),
                sprite -> new ClipBrushParticle.Factory(sprite, 0.25f));
        particleManager.func_215234_a(ModParticles.CLIP_BRUSH_FIZZLE_CHUNK.get(),
                sprite -> new ClipBrushParticle.Factory(sprite, 0.25f));
        particleManager.func_215234_a(ModParticles.CLIP_BRUSH_PLAYER_CHUNK.get(),
                sprite -> new ClipBrushParticle.Factory(sprite, 0.25f));
        particleManager.func_215234_a(ModParticles.CLIP_BRUSH_PROP_CHUNK.get(),
                sprite -> new ClipBrushParticle.Factory(sprite, 0.25f));
        particleManager.func_215234_a(ModParticles.CLIP_BRUSH_PORTAL_CHUNK.get(),
                sprite -> new ClipBrushParticle.Factory(sprite, 0.25f));
        // Bottomless hole uses a constructor reference, so its factory receives only the sprite
        // set and no extra constants.
        particleManager.func_215234_a(ModParticles.BOTTOMLESS_HOLE.get(), BottomlessHoleParticle.Factory::new);
        // FORCE_BLOCK has no particle class of its own here and is built by the clip brush factory
        // with the same 0.5 as the plain clip brush types.
        particleManager.func_215234_a(ModParticles.FORCE_BLOCK.get(),
                sprite -> new ClipBrushParticle.Factory(sprite, 0.5f));
    }
}
