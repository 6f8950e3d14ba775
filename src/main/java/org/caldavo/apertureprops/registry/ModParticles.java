/*
 * Registers the mod's particle types in a deferred register for the apertureprops namespace. They
 * cover flashes for the emitter and the Schrödinger cube, a laser spark, clip-brush variants, hole
 * and force-block effects, and a family of lemon splats split by direction. Every type is a
 * BasicParticleType built with the same true flag, so none carries extra data and each can be
 * spawned from its type alone.
 */
package org.caldavo.apertureprops.registry;

import net.minecraft.particles.BasicParticleType;
import net.minecraft.particles.ParticleType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

// 特效粒子
public class ModParticles {
    /**
     * Each name below gets the apertureprops prefix from this register, and that name is what the
     * particle's JSON definition under the mod's assets must be called.
     */
    public static final DeferredRegister<ParticleType<?>> PARTICLES =
            DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "apertureprops");

    /**
     * Each entry is independent, so the order of fields here does not affect registration beyond
     * the order the suppliers are queued.
     */
    public static final RegistryObject<BasicParticleType> EMITTER_FLASH =
            PARTICLES.register("emitter_flash", () -> new BasicParticleType(true));

    public static final RegistryObject<BasicParticleType> LASER_SPARK = PARTICLES.register(
            "laser_spark",
            () -> new BasicParticleType(true)
    );

    public static final RegistryObject<BasicParticleType> SCHRODINGER_FLASH =
            PARTICLES.register("schrodinger_flash", () -> new BasicParticleType(true));

    /**
     * The clip-brush types come in five kinds: all, fizzle, player, prop and portal. Each kind has
     * a second type with a _chunk suffix further down, and the two sets are separate registry
     * entries.
     */
    public static final RegistryObject<BasicParticleType> CLIP_BRUSH_ALL = PARTICLES.register(
            "clip_brush_all",
            () -> new BasicParticleType(true)
    );

    public static final RegistryObject<BasicParticleType> CLIP_BRUSH_FIZZLE = PARTICLES.register(
            "clip_brush_fizzle",
            () -> new BasicParticleType(true)
    );

    public static final RegistryObject<BasicParticleType> CLIP_BRUSH_PLAYER = PARTICLES.register(
            "clip_brush_player",
            () -> new BasicParticleType(true)
    );

    public static final RegistryObject<BasicParticleType> CLIP_BRUSH_PROP = PARTICLES.register(
            "clip_brush_prop",
            () -> new BasicParticleType(true)
    );

    public static final RegistryObject<BasicParticleType> CLIP_BRUSH_PORTAL = PARTICLES.register(
            "clip_brush_portal",
            () -> new BasicParticleType(true)
    );

    /**
     * Chunk counterparts of the five clip-brush types above, listed in the same order: all,
     * fizzle, player, prop, portal.
     */
    public static final RegistryObject<BasicParticleType> CLIP_BRUSH_ALL_CHUNK = PARTICLES.register(
            "clip_brush_all_chunk",
            () -> new BasicParticleType(true)
    );

    public static final RegistryObject<BasicParticleType> CLIP_BRUSH_FIZZLE_CHUNK = PARTICLES.register(
            "clip_brush_fizzle_chunk",
            () -> new BasicParticleType(true)
    );

    public static final RegistryObject<BasicParticleType> CLIP_BRUSH_PLAYER_CHUNK = PARTICLES.register(
            "clip_brush_player_chunk",
            () -> new BasicParticleType(true)
    );

    public static final RegistryObject<BasicParticleType> CLIP_BRUSH_PROP_CHUNK = PARTICLES.register(
            "clip_brush_prop_chunk",
            () -> new BasicParticleType(true)
    );

    public static final RegistryObject<BasicParticleType> CLIP_BRUSH_PORTAL_CHUNK = PARTICLES.register(
            "clip_brush_portal_chunk",
            () -> new BasicParticleType(true)
    );

    /**
     * Written one per line, but registered exactly like the multi-line entries above.
     */
    public static final RegistryObject<BasicParticleType> BOTTOMLESS_HOLE = PARTICLES.register("bottomless_hole", () -> new BasicParticleType(true));
    public static final RegistryObject<BasicParticleType> FORCE_BLOCK = PARTICLES.register("force_block", () -> new BasicParticleType(true));

    // 柠檬粒子效果
    public static final RegistryObject<BasicParticleType> LEMON_SPLAT = PARTICLES.register("lemon_splat", () -> new BasicParticleType(true));
    /**
     * LEMON_SPLAT is followed by five directional variants named for down, north, south, west and
     * east; there is no up variant in the list.
     */
    public static final RegistryObject<BasicParticleType> LEMON_SPLAT_DOWN = PARTICLES.register("lemon_splat_down", () -> new BasicParticleType(true));
    public static final RegistryObject<BasicParticleType> LEMON_SPLAT_NORTH = PARTICLES.register("lemon_splat_north", () -> new BasicParticleType(true));
    public static final RegistryObject<BasicParticleType> LEMON_SPLAT_SOUTH = PARTICLES.register("lemon_splat_south", () -> new BasicParticleType(true));
    public static final RegistryObject<BasicParticleType> LEMON_SPLAT_WEST = PARTICLES.register("lemon_splat_west", () -> new BasicParticleType(true));
    public static final RegistryObject<BasicParticleType> LEMON_SPLAT_EAST = PARTICLES.register("lemon_splat_east", () -> new BasicParticleType(true));
    /**
     * The burst set mirrors the splat set one for one: a base type plus the same five directions,
     * giving twelve lemon particle types in all.
     */
    public static final RegistryObject<BasicParticleType> LEMON_SPLAT_BURST = PARTICLES.register("lemon_splat_burst", () -> new BasicParticleType(true));
    public static final RegistryObject<BasicParticleType> LEMON_SPLAT_BURST_DOWN = PARTICLES.register("lemon_splat_burst_down", () -> new BasicParticleType(true));
    public static final RegistryObject<BasicParticleType> LEMON_SPLAT_BURST_NORTH = PARTICLES.register("lemon_splat_burst_north", () -> new BasicParticleType(true));
    public static final RegistryObject<BasicParticleType> LEMON_SPLAT_BURST_SOUTH = PARTICLES.register("lemon_splat_burst_south", () -> new BasicParticleType(true));
    public static final RegistryObject<BasicParticleType> LEMON_SPLAT_BURST_WEST = PARTICLES.register("lemon_splat_burst_west", () -> new BasicParticleType(true));
    public static final RegistryObject<BasicParticleType> LEMON_SPLAT_BURST_EAST = PARTICLES.register("lemon_splat_burst_east", () -> new BasicParticleType(true));

    /**
     * Must be called with the mod event bus so the queued suppliers run when the particle type
     * registry event fires; before that, every RegistryObject here is empty.
     */
    public static void register(IEventBus bus){
        PARTICLES.register(bus);
    }

}
