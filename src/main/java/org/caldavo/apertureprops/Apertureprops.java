/*
 * Bootstraps the mod when the loader builds it. The constructor attaches registries to the mod
 * event bus, registers a common config, and subscribes handlers to the game event bus, adding
 * ClientSlant only on the client. Common setup starts Sentry error reporting unless a CI
 * smoke-test property is set, wraps the default uncaught exception handler, and registers
 * networking. Client setup prepares the elevator screen's native libraries and queues render-layer
 * and tile entity renderer bindings for the main thread. Attribute creation gives each living
 * entity type its attribute set.
 */
package org.caldavo.apertureprops;

import io.sentry.ProfileLifecycle;
import io.sentry.Sentry;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.RenderTypeLookup;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.client.registry.ClientRegistry;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.GatherDataEvent;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLLoader;
import net.minecraftforge.fml.loading.progress.StartupMessageManager;
import net.portalmod.common.sorted.cube.Cube;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.caldavo.apertureprops.client.ClientSetup;
import org.caldavo.apertureprops.client.ClientSlant;
import org.caldavo.apertureprops.client.SentryClientUserTracker;
import org.caldavo.apertureprops.client.render.CableTileEntityRenderer;
import org.caldavo.apertureprops.client.render.CrusherTileEntityRenderer;
import org.caldavo.apertureprops.client.render.ElevatorScreenTileEntityRenderer;
import org.caldavo.apertureprops.client.render.ElevatorTileEntityRenderer;
import org.caldavo.apertureprops.client.render.FlipPanelTileEntityRenderer;
import org.caldavo.apertureprops.client.render.ForceBlockTileEntityRenderer;
import org.caldavo.apertureprops.client.render.LaserEmitterRenderer;
import org.caldavo.apertureprops.client.render.LaserRelayTileEntityRenderer;
import org.caldavo.apertureprops.client.render.PortalGunStandTileEntityRenderer;
import org.caldavo.apertureprops.client.render.SkyboxEditorTileEntityRenderer;
import org.caldavo.apertureprops.client.video.ElevatorScreenNativeLibraryManager;
import org.caldavo.apertureprops.config.ModConfigs;
import org.caldavo.apertureprops.datagen.ModLanguageProvider;
import org.caldavo.apertureprops.entity.ElevatorPlatformEntity;
import org.caldavo.apertureprops.entity.HeavyDutyPlatformEntity;
import org.caldavo.apertureprops.entity.PistonPanelEntity;
import org.caldavo.apertureprops.event.AutoPortalLinkEvents;
import org.caldavo.apertureprops.event.BottomlessHoleKillHandler;
import org.caldavo.apertureprops.event.ElevatorCommonEvents;
import org.caldavo.apertureprops.event.ElevatorWrenchHandler;
import org.caldavo.apertureprops.event.EventHandler;
import org.caldavo.apertureprops.event.FramedIntegration;
import org.caldavo.apertureprops.event.LaserDeathEvents;
import org.caldavo.apertureprops.event.LaserTurretEvents;
import org.caldavo.apertureprops.event.LinkedAutoPortalTicker;
import org.caldavo.apertureprops.event.SlantedPortalEvents;
import org.caldavo.apertureprops.framed.FramedContent;
import org.caldavo.apertureprops.network.ModNetwork;
import org.caldavo.apertureprops.registry.ModBlocks;
import org.caldavo.apertureprops.registry.ModCommands;
import org.caldavo.apertureprops.registry.ModCreativeTabs;
import org.caldavo.apertureprops.registry.ModEntities;
import org.caldavo.apertureprops.registry.ModGamerules;
import org.caldavo.apertureprops.registry.ModItems;
import org.caldavo.apertureprops.registry.ModParticles;
import org.caldavo.apertureprops.registry.ModSounds;
import org.caldavo.apertureprops.registry.ModTileEntities;
import org.caldavo.apertureprops.telemetry.SentryRelease;
import org.caldavo.apertureprops.telemetry.SentrySampleRates;

@Mod("apertureprops")
public class Apertureprops {
    public static final String MOD_ID = "apertureprops";
    /**
     * getLogger() with no argument names the logger after the calling class, Apertureprops.
     */
    public static final Logger LOGGER = LogManager.getLogger();

    /**
     * Runs once, when the loader constructs the mod. Registries must be attached to the mod event
     * bus here, before registry events fire; the .get() calls in the later setup methods depend on
     * that.
     */
    public Apertureprops() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        // A COMMON config is loaded on both physical sides, and ModConfigs.COMMON_SPEC is the spec
        // the loader reads and writes.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, ModConfigs.COMMON_SPEC);

        ModBlocks.register(modEventBus);
        ModTileEntities.TILE_ENTITIES.register(modEventBus);
        ModSounds.register(modEventBus);
        ModItems.register(modEventBus);
        ModEntities.register(modEventBus);
        ModParticles.register(modEventBus);
        FramedContent.init();
        ModCommands.register();
        ModGamerules.register();

        // The bus picks each listener's event type from the method's parameter. So setup receives
        // FMLCommonSetupEvent, and setupClient receives FMLClientSetupEvent, which fires only on a
        // physical client.
        modEventBus.addListener(this::setup);
        modEventBus.addListener(this::setupClient);

        modEventBus.addListener(this::registerEntityAttributes);
        // Only a data-generation launch posts GatherDataEvent, so the ModLanguageProvider is added
        // to the generator only in that kind of run.
        modEventBus.addListener((GatherDataEvent event) -> event.getGenerator().func_200390_a(new ModLanguageProvider(event.getGenerator())));
        // Registering an instance subscribes its non-static @SubscribeEvent methods. Registering a
        // Class, as for ElevatorWrenchHandler, subscribes its static ones.
        MinecraftForge.EVENT_BUS.register(new EventHandler());
        MinecraftForge.EVENT_BUS.register(ElevatorWrenchHandler.class);
        MinecraftForge.EVENT_BUS.register(new SlantedPortalEvents());
        // registerHooks is added to the mod bus, not the game bus, so its event type must be one
        // posted on the mod bus.
        modEventBus.addListener(FramedIntegration::registerHooks);
        // The double lambda means ClientSlant is only loaded when the inner supplier runs, which
        // happens only on the client; a dedicated server never touches that class.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
            MinecraftForge.EVENT_BUS.register(new ClientSlant()));

        // These are passed as Class objects, so only their static handler methods are subscribed.
        MinecraftForge.EVENT_BUS.register(ElevatorCommonEvents.class);
        MinecraftForge.EVENT_BUS.register(LaserDeathEvents.class);
        MinecraftForge.EVENT_BUS.register(LaserTurretEvents.class);
        MinecraftForge.EVENT_BUS.register(BottomlessHoleKillHandler.class);
        MinecraftForge.EVENT_BUS.register(AutoPortalLinkEvents.class);
        MinecraftForge.EVENT_BUS.register(LinkedAutoPortalTicker.class);
    }

    /**
     * Runs on common setup on both sides. Boolean.getBoolean is true only when the property equals
     * "true", ignoring case. So -Dapertureprops.ci.smokeTest=TRUE skips Sentry, while any other
     * value or no value starts it. Networking is registered either way.
     */
    private void setup(FMLCommonSetupEvent event) {
        if (!Boolean.getBoolean("apertureprops.ci.smokeTest")) {
            Sentry.init(options -> {
                // One rate drives error, trace and profile-session sampling. SentrySampleRates
                // picks it from whether the loader reports a production environment.
                double sampleRate = SentrySampleRates.forProductionRuntime(FMLLoader.isProduction());
                // The apertureprops.sentry.dsn system property overrides the built-in DSN when it
                // is set.
                options.setDsn(System.getProperty("apertureprops.sentry.dsn", "https://SENTRY_PUBLIC_KEY@sentry.example/SENTRY_PROJECT_ID"));
                // Sentry's own handler is switched off because the handler installed below sends
                // only throwables that touch this mod's packages. Left on, it would report every
                // uncaught crash in the game.
                options.setEnableUncaughtExceptionHandler(false);
                options.setSendDefaultPii(false);
                options.setSampleRate(sampleRate);
                options.setTracesSampleRate(sampleRate);
                options.setProfileSessionSampleRate(sampleRate);
                options.setRelease(SentryRelease.forLoadedMod(MOD_ID));
                // Profiling is tied to the lifecycle of sampled traces rather than being started
                // and stopped by hand.
                options.setProfileLifecycle(ProfileLifecycle.TRACE);
                // A development run, where isProduction() is false, is tagged "development",
                // keeping its events apart from players' reports.
                options.setEnvironment(FMLLoader.isProduction() ? "production" : "development");
            });
            // The previous default handler is read before it is replaced, so crashes are still
            // handed on to it afterwards. Without this, whatever handling it did would be lost.
            Thread.UncaughtExceptionHandler parentHandler = Thread.getDefaultUncaughtExceptionHandler();
            // Example: a NullPointerException from vanilla code, wrapped in a RuntimeException
            // thrown by an org.caldavo. class, is captured through the wrapper's frames. A chain
            // with no org.caldavo. frame at any level is passed on without being sent.
            Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
                // The whole cause chain is scanned. A frame from an org.caldavo. class in any wrapped
                // cause also counts.
                boolean isFromOrgLex = false;
                if (throwable != null) {
                    Throwable cause = throwable;
                    while (cause != null) {
                        for (StackTraceElement element : cause.getStackTrace()) {
                            if (element.getClassName().startsWith("org.caldavo.")) {
                                isFromOrgLex = true;
                                // This break leaves only the frame loop. The outer loop still
                                // walks the remaining causes, and the flag stays true.
                                break;
                            }
                        }
                        // A throwable whose cause is itself ends the walk here, because getCause
                        // returns null in that case.
                        cause = cause.getCause();
                    }
                }
                if (isFromOrgLex) {
                    Sentry.captureException(throwable);
                }
                // The parent is null when no default handler existed before, and then nothing runs
                // after the Sentry check.
                if (parentHandler != null) {
                    parentHandler.uncaughtException(thread, throwable);
                }
            });
        } else {
            LOGGER.info("Skipping Sentry initialization for CI server smoke test.");
        }
        LOGGER.info("Aperture Props: Common Setup Initializing...");
        // Reading APERTURE_PROPS here initializes ModCreativeTabs during common setup; the logged
        // text comes from an accessor on that tab.
        LOGGER.info("Initialized Creative Tab: " + ModCreativeTabs.APERTURE_PROPS.func_200300_c());

        // Reached on both sides, whether or not Sentry was started.
        ModNetwork.register();
    }

    /**
     * Client-only setup. Steps outside enqueueWork run at once on the setup thread. The
     * render-layer and renderer bindings are queued to run later on the main thread, because
     * RenderTypeLookup is not meant to be called from parallel mod setup.
     */
    private void setupClient(FMLClientSetupEvent event) {
        MinecraftForge.EVENT_BUS.register(SentryClientUserTracker.class);
        SentryClientUserTracker.refresh();
        // Runs before ClientSetup.init. A failure there is caught inside the helper, so the rest
        // of client setup still runs.
        prepareElevatorScreenNatives();
        ClientSetup.init();
        // The skybox editor renderer is bound at once, outside the queued work, unlike the
        // renderers bound below.
        ClientRegistry.bindTileEntityRenderer(ModTileEntities.SKYBOX_EDITOR.get(), SkyboxEditorTileEntityRenderer::new);

        //When you add a block that has transparency, make sure to add it to this list (or else it won't render correctly!)
        event.enqueueWork(() -> {
            // Blocks from here to ARBORED_BLACKPLATE_TILES get the first render type, and those
            // from NEON on mostly get the second. BOTTOMLESS_HOLE_AIR, ELEVATOR, ELEVATOR_SCREEN,
            // CRUSHER and both flip panels in that later group return to the first.
            RenderTypeLookup.setRenderLayer(ModBlocks.BLACK_INSULATION.get(), RenderType.func_228643_e_());
            RenderTypeLookup.setRenderLayer(ModBlocks.RUSTY_BLACK_INSULATION.get(), RenderType.func_228643_e_());
            RenderTypeLookup.setRenderLayer(ModBlocks.BRIGHT_INSULATION.get(), RenderType.func_228643_e_());
            RenderTypeLookup.setRenderLayer(ModBlocks.RUSTY_BRIGHT_INSULATION.get(), RenderType.func_228643_e_());
            RenderTypeLookup.setRenderLayer(ModBlocks.LIGHT_INSULATION.get(), RenderType.func_228643_e_());
            RenderTypeLookup.setRenderLayer(ModBlocks.RUSTY_LIGHT_INSULATION.get(), RenderType.func_228643_e_());
            RenderTypeLookup.setRenderLayer(ModBlocks.RUSTY_LIGHT_INSULATION_PANEL.get(), RenderType.func_228643_e_());
            RenderTypeLookup.setRenderLayer(ModBlocks.DARK_INSULATION.get(), RenderType.func_228643_e_());
            RenderTypeLookup.setRenderLayer(ModBlocks.RUSTY_DARK_INSULATION.get(), RenderType.func_228643_e_());
            RenderTypeLookup.setRenderLayer(ModBlocks.CABLE_BOX.get(), RenderType.func_228643_e_());
            RenderTypeLookup.setRenderLayer(ModBlocks.CATWALK.get(), RenderType.func_228643_e_());
            RenderTypeLookup.setRenderLayer(ModBlocks.RUSTY_CATWALK.get(), RenderType.func_228643_e_());
            RenderTypeLookup.setRenderLayer(ModBlocks.RAILING.get(), RenderType.func_228643_e_());
            RenderTypeLookup.setRenderLayer(ModBlocks.RUSTY_RAILING.get(), RenderType.func_228643_e_());
            RenderTypeLookup.setRenderLayer(ModBlocks.MOUNTED_LEVER.get(), RenderType.func_228643_e_());
            RenderTypeLookup.setRenderLayer(ModBlocks.HANGING_LIGHT.get(), RenderType.func_228643_e_());
            RenderTypeLookup.setRenderLayer(ModBlocks.TRUSS.get(), RenderType.func_228643_e_());
            RenderTypeLookup.setRenderLayer(ModBlocks.RUSTY_TRUSS.get(), RenderType.func_228643_e_());
            RenderTypeLookup.setRenderLayer(ModBlocks.SPOTLIGHT.get(), RenderType.func_228643_e_());
            RenderTypeLookup.setRenderLayer(ModBlocks.BARRED_ADVANCED_FRAME.get(), RenderType.func_228643_e_());
            RenderTypeLookup.setRenderLayer(ModBlocks.PLYWOOD.get(), RenderType.func_228643_e_());
            RenderTypeLookup.setRenderLayer(ModBlocks.PLYWOOD_TILES.get(), RenderType.func_228643_e_());
            RenderTypeLookup.setRenderLayer(ModBlocks.PLYWOOD_STAIRS.get(), RenderType.func_228643_e_());
            RenderTypeLookup.setRenderLayer(ModBlocks.PLYWOOD_SLAB.get(), RenderType.func_228643_e_());
            RenderTypeLookup.setRenderLayer(ModBlocks.VERTICAL_PLYWOOD_SLAB.get(), RenderType.func_228643_e_());
            RenderTypeLookup.setRenderLayer(ModBlocks.PLYWOOD_TILES_STAIRS.get(), RenderType.func_228643_e_());
            RenderTypeLookup.setRenderLayer(ModBlocks.PLYWOOD_TILES_SLAB.get(), RenderType.func_228643_e_());
            RenderTypeLookup.setRenderLayer(ModBlocks.VERTICAL_PLYWOOD_TILES_SLAB.get(), RenderType.func_228643_e_());
            RenderTypeLookup.setRenderLayer(ModBlocks.ARBORED_BLACKPLATE_TILES.get(), RenderType.func_228643_e_());

            RenderTypeLookup.setRenderLayer(ModBlocks.NEON.get(), RenderType.func_228645_f_());
            RenderTypeLookup.setRenderLayer(ModBlocks.WINDOWED_SLIDING_DOOR.get(), RenderType.func_228645_f_());
            RenderTypeLookup.setRenderLayer(ModBlocks.SAFETY_WINDOW.get(), RenderType.func_228645_f_());
            RenderTypeLookup.setRenderLayer(ModBlocks.DECAYED_SAFETY_WINDOW.get(), RenderType.func_228645_f_());
            RenderTypeLookup.setRenderLayer(ModBlocks.TESTING_WINDOW.get(), RenderType.func_228645_f_());
            RenderTypeLookup.setRenderLayer(ModBlocks.ONCE_TRIGGER.get(), RenderType.func_228645_f_());
            RenderTypeLookup.setRenderLayer(ModBlocks.TOGGLE_TRIGGER.get(), RenderType.func_228645_f_());
            RenderTypeLookup.setRenderLayer(ModBlocks.BOTTOMLESS_HOLE.get(), RenderType.func_228645_f_());
            RenderTypeLookup.setRenderLayer(ModBlocks.BOTTOMLESS_HOLE_AIR.get(), RenderType.func_228643_e_());
            RenderTypeLookup.setRenderLayer(ModBlocks.ELEVATOR.get(), RenderType.func_228643_e_());
            RenderTypeLookup.setRenderLayer(ModBlocks.ELEVATOR_SCREEN.get(), RenderType.func_228643_e_());
            RenderTypeLookup.setRenderLayer(ModBlocks.ELEVATOR_SHAFT.get(), RenderType.func_228645_f_());
            RenderTypeLookup.setRenderLayer(ModBlocks.CRUSHER.get(), RenderType.func_228643_e_());
            RenderTypeLookup.setRenderLayer(ModBlocks.LASER_EMITTER.get(), RenderType.func_228645_f_());
            RenderTypeLookup.setRenderLayer(ModBlocks.LASER_CATCHER.get(), RenderType.func_228645_f_());
            RenderTypeLookup.setRenderLayer(ModBlocks.LASER_RELAY.get(), RenderType.func_228645_f_());
            RenderTypeLookup.setRenderLayer(ModBlocks.FLIP_PANEL.get(), RenderType.func_228643_e_());
            RenderTypeLookup.setRenderLayer(ModBlocks.ARBORED_FLIP_PANEL.get(), RenderType.func_228643_e_());

            // Nine tile entity renderers are bound in the queued work, after all render layers are
            // set.
            ClientRegistry.bindTileEntityRenderer(ModTileEntities.CABLE_BOX.get(), CableTileEntityRenderer::new);
            ClientRegistry.bindTileEntityRenderer(ModTileEntities.ELEVATOR.get(), ElevatorTileEntityRenderer::new);
            ClientRegistry.bindTileEntityRenderer(ModTileEntities.ELEVATOR_SCREEN.get(), ElevatorScreenTileEntityRenderer::new);
            ClientRegistry.bindTileEntityRenderer(ModTileEntities.CRUSHER.get(), CrusherTileEntityRenderer::new);
            ClientRegistry.bindTileEntityRenderer(ModTileEntities.FORCE_BLOCK.get(), ForceBlockTileEntityRenderer::new);
            ClientRegistry.bindTileEntityRenderer(ModTileEntities.PORTAL_GUN_STAND.get(), PortalGunStandTileEntityRenderer::new);
            ClientRegistry.bindTileEntityRenderer(ModTileEntities.FLIP_PANEL.get(), FlipPanelTileEntityRenderer::new);
            ClientRegistry.bindTileEntityRenderer(ModTileEntities.LASER_EMITTER.get(), LaserEmitterRenderer::new);
            ClientRegistry.bindTileEntityRenderer(ModTileEntities.LASER_RELAY.get(), LaserRelayTileEntityRenderer::new);
        });
    }

    /**
     * ensureReady gets a directory field of the Minecraft instance and a sink for startup progress
     * messages. Any Exception it throws is sent to Sentry and logged as a warning, and the game
     * keeps loading. Common setup fires before client setup, so Sentry is already started here
     * unless the smoke-test property skipped it.
     */
    private void prepareElevatorScreenNatives() {
        try {
            ElevatorScreenNativeLibraryManager.ensureReady(
                Minecraft.func_71410_x().field_71412_D,
                StartupMessageManager::addModMessage
            );
        } catch (Exception e) {
            Sentry.captureException(e);
            LOGGER.warn("Failed to prepare Aperture Props elevator screen FFmpeg natives; elevator screen videos will be disabled", e);
        }
    }

    /**
     * Each listed entity type gets an attribute map built from its class's createAttributes
     * builder. The two cube types share the portal mod's Cube builder, but each call builds a
     * separate map.
     */
    private void registerEntityAttributes(EntityAttributeCreationEvent event) {
        event.put(ModEntities.ELEVATOR_PLATFORM.get(), ElevatorPlatformEntity.createAttributes().func_233813_a_());
        event.put(ModEntities.HEAVY_DUTY_PLATFORM.get(), HeavyDutyPlatformEntity.createAttributes().func_233813_a_());
        event.put(ModEntities.PISTON_PANEL.get(), PistonPanelEntity.createAttributes().func_233813_a_());

        event.put(ModEntities.REDIRECTION_CUBE.get(), Cube.createAttributes().func_233813_a_());
        event.put(ModEntities.SCHRODINGER_CUBE.get(), Cube.createAttributes().func_233813_a_());
    }
}
