/*
 * Registers a renderer factory for each of the mod's entity types, adds a client tick listener
 * that runs the heavy-duty and piston panel carry steps, and bootstraps the elevator skin
 * repository. All of it happens in init; a second call would add a second tick listener.
 */
package org.caldavo.apertureprops.client;

import net.minecraft.client.Minecraft;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.client.registry.RenderingRegistry;

import org.caldavo.apertureprops.client.render.CombustibleLemonRenderer;
import org.caldavo.apertureprops.client.render.ElevatorPlatformRenderer;
import org.caldavo.apertureprops.client.render.HeavyDutyPlatformRenderer;
import org.caldavo.apertureprops.client.render.PhysicsTestCubeRenderer;
import org.caldavo.apertureprops.client.render.PistonPanelRenderer;
import org.caldavo.apertureprops.client.render.PortalPlacementHelperEntityRenderer;
import org.caldavo.apertureprops.client.render.RedirectionCubeRenderer;
import org.caldavo.apertureprops.client.render.SchrodingerCubeRenderer;
import org.caldavo.apertureprops.client.skin.ElevatorSkinRepository;
import org.caldavo.apertureprops.heavyduty.HeavyDutyClientCarry;
import org.caldavo.apertureprops.piston.PistonPanelClientCarry;
import org.caldavo.apertureprops.registry.ModEntities;

/**
 * Client wiring that nothing else does: entity renderers, the platform carry ticks and the
 * elevator skin catalog.
 */
public final class ClientSetup {
    private static final String ELEVATOR_PLATFORM_MODEL = "/assets/apertureprops/models/entity/elevator_platform.bbmodel";
    private static final String HEAVY_DUTY_PLATFORM_MODEL = "/assets/apertureprops/models/entity/heavy_duty_panel.bbmodel";
    /**
     * Blockbench models are measured in pixels, 16 to a block, so this turns model pixels into
     * block units.
     */
    private static final float MODEL_SCALE = 1.0F / 16.0F;

    private ClientSetup() {}

    public static void init() {
        // Each registration hands over a factory that takes the render manager, so the renderers
        // themselves are built later by the registry, not during init.
        RenderingRegistry.registerEntityRenderingHandler(ModEntities.ELEVATOR_PLATFORM.get(),
                manager -> new ElevatorPlatformRenderer(manager, ELEVATOR_PLATFORM_MODEL, 0.5F, MODEL_SCALE, 0.0F, 0.0F, 0.0F));
        RenderingRegistry.registerEntityRenderingHandler(ModEntities.HEAVY_DUTY_PLATFORM.get(),
                manager -> new HeavyDutyPlatformRenderer(manager, HEAVY_DUTY_PLATFORM_MODEL, 0.5F, MODEL_SCALE, 0.0F, 0.0F, 0.0F));
        RenderingRegistry.registerEntityRenderingHandler(ModEntities.PISTON_PANEL.get(), PistonPanelRenderer::new);
        RenderingRegistry.registerEntityRenderingHandler(ModEntities.REDIRECTION_CUBE.get(), RedirectionCubeRenderer::new);
        RenderingRegistry.registerEntityRenderingHandler(ModEntities.SCHRODINGER_CUBE.get(), SchrodingerCubeRenderer::new);
        RenderingRegistry.registerEntityRenderingHandler(ModEntities.PORTAL_PLACEMENT_HELPER.get(), PortalPlacementHelperEntityRenderer::new);
        RenderingRegistry.registerEntityRenderingHandler(ModEntities.COMBUSTIBLE_LEMON.get(), CombustibleLemonRenderer::new);
        RenderingRegistry.registerEntityRenderingHandler(ModEntities.PHYSICS_TEST_CUBE.get(), PhysicsTestCubeRenderer::new);

        // Riders of heavy-duty and piston panels are carried at the end of each client tick.
        MinecraftForge.EVENT_BUS.addListener((TickEvent.ClientTickEvent event) -> {
            // ClientTickEvent fires in both the START and END phases; this filter makes the
            // carries run once per tick, heavy-duty panels before piston panels.
            if (event.phase == TickEvent.Phase.END) {
                HeavyDutyClientCarry.tickEnd();
                PistonPanelClientCarry.tickEnd();
            }
        });
        // Runs after every renderer is registered, handing the skin repository the client's
        // Minecraft instance.
        ElevatorSkinRepository.get().bootstrap(Minecraft.func_71410_x());
    }
}
