/*
 * Registers the mod's sound events in one deferred register for the apertureprops namespace,
 * grouped by the block or entity they belong to. The groups are doors, cable box, lever, button,
 * elevator, heavy-duty panel, laser emitter and catcher, and the combustible lemon. Each entry
 * writes its id twice, once as the registry name and once inside the ResourceLocation given to the
 * SoundEvent, and the two strings are identical in every entry. The suppliers run once
 * register(bus) has attached SOUNDS to the mod event bus and the sound registry event fires.
 */
package org.caldavo.apertureprops.registry;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public class ModSounds {
    /**
     * Registry names get the apertureprops prefix here, so block.heavy_duty_door.open becomes
     * apertureprops:block.heavy_duty_door.open. The dots are ordinary characters in the path, not
     * separators.
     */
    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "apertureprops");

    /* ---------- HeavyDutyDoor ---------- */
    public static final RegistryObject<SoundEvent> HEAVY_DUTY_DOOR_OPEN = SOUNDS
            .register("block.heavy_duty_door.open",
                    () -> new SoundEvent(
                            new ResourceLocation("apertureprops", "block.heavy_duty_door.open")));

    /**
     * When adding or renaming an entry, change both strings together. The SoundEvent's own
     * location is the key looked up in sounds.json, so a mismatch would register under one id
     * while playing another.
     */
    public static final RegistryObject<SoundEvent> HEAVY_DUTY_DOOR_CLOSE = SOUNDS
            .register("block.heavy_duty_door.close",
                    () -> new SoundEvent(
                            new ResourceLocation("apertureprops", "block.heavy_duty_door.close")));

    /* ---------- SlidingDoor ---------- */
    public static final RegistryObject<SoundEvent> SLIDING_DOOR_OPEN = SOUNDS
            .register("block.sliding_door.open",
                    () -> new SoundEvent(
                            new ResourceLocation("apertureprops", "block.sliding_door.open")));

    public static final RegistryObject<SoundEvent> SLIDING_DOOR_CLOSE = SOUNDS
            .register("block.sliding_door.close",
                    () -> new SoundEvent(
                            new ResourceLocation("apertureprops", "block.sliding_door.close")));

    /* ---------- CableBox ---------- */
    public static final RegistryObject<SoundEvent> CABLE_BOX_SPARKLE = SOUNDS
            .register("block.cable_box.sparkle",
                    () -> new SoundEvent(
                            new ResourceLocation("apertureprops", "block.cable_box.sparkle")));

    /* ---------- Lever ---------- */
    public static final RegistryObject<SoundEvent> LEVER_ON  = SOUNDS
            .register("block.lever.flip_down",
                    () -> new SoundEvent(
                            new ResourceLocation("apertureprops", "block.lever.flip_down")));

    /**
     * LEVER_OFF is tied to flip_up and LEVER_ON to flip_down, so on pairs with down and off with
     * up.
     */
    public static final RegistryObject<SoundEvent> LEVER_OFF = SOUNDS
            .register("block.lever.flip_up",
                    () -> new SoundEvent(
                            new ResourceLocation("apertureprops", "block.lever.flip_up")));

    /* ---------- Button ---------- */
    public static final RegistryObject<SoundEvent> BUTTON_PRESS   = SOUNDS
            .register("block.button.press",
                    () -> new SoundEvent(
                            new ResourceLocation("apertureprops", "block.button.press")));

    /**
     * Press and release are separate sound events, so sounds.json can give them distinct sounds.
     */
    public static final RegistryObject<SoundEvent> BUTTON_RELEASE = SOUNDS
            .register("block.button.release",
                    () -> new SoundEvent(
                            new ResourceLocation("apertureprops", "block.button.release")));

    /* ---------- Elevator ---------- */
    public static final RegistryObject<SoundEvent> ELEVATOR_LIFT = SOUNDS
            .register("block.elevator.lift",
                    () -> new SoundEvent(
                            new ResourceLocation("apertureprops", "block.elevator.lift")));

    /**
     * The elevator has three events (lift, loop and settle), each its own entry. Whether the loop
     * repeats depends on how it is played, not on anything set here.
     */
    public static final RegistryObject<SoundEvent> ELEVATOR_LOOP = SOUNDS
            .register("block.elevator.loop",
                    () -> new SoundEvent(
                            new ResourceLocation("apertureprops", "block.elevator.loop")));

    public static final RegistryObject<SoundEvent> ELEVATOR_SETTLE = SOUNDS
            .register("block.elevator.settle",
                    () -> new SoundEvent(
                            new ResourceLocation("apertureprops", "block.elevator.settle")));

    /* ---------- HeavyDutyPanel ---------- */
    public static final RegistryObject<SoundEvent> HEAVY_DUTY_PANEL_START = SOUNDS
            .register("block.heavy_duty_panel.start",
                    () -> new SoundEvent(
                            new ResourceLocation("apertureprops", "block.heavy_duty_panel.start")));

    /**
     * The heavy-duty panel follows a start, loop, stop pattern parallel to the elevator's three
     * events.
     */
    public static final RegistryObject<SoundEvent> HEAVY_DUTY_PANEL_LOOP = SOUNDS
            .register("block.heavy_duty_panel.loop",
                    () -> new SoundEvent(
                            new ResourceLocation("apertureprops", "block.heavy_duty_panel.loop")));

    public static final RegistryObject<SoundEvent> HEAVY_DUTY_PANEL_STOP = SOUNDS
            .register("block.heavy_duty_panel.stop",
                    () -> new SoundEvent(
                            new ResourceLocation("apertureprops", "block.heavy_duty_panel.stop")));

    /* ---------- Laser ---------- */
    public static final RegistryObject<SoundEvent> LASER_EMITTER_ACTIVATE = SOUNDS
            .register("block.laser_emitter.activate",
                    () -> new SoundEvent(
                            new ResourceLocation("apertureprops", "block.laser_emitter.activate")));
    /**
     * The emitter has activate and loop events but no deactivate, while the catcher below has all
     * three.
     */
    public static final RegistryObject<SoundEvent> LASER_EMITTER_LOOP = SOUNDS
            .register("block.laser_emitter.loop",
                    () -> new SoundEvent(
                            new ResourceLocation("apertureprops", "block.laser_emitter.loop")));

    public static final RegistryObject<SoundEvent> LASER_CATCHER_ACTIVATE = SOUNDS
            .register("block.laser_catcher.activate",
                    () -> new SoundEvent(
                            new ResourceLocation("apertureprops", "block.laser_catcher.activate")));

    public static final RegistryObject<SoundEvent> LASER_CATCHER_LOOP = SOUNDS
            .register("block.laser_catcher.loop",
                    () -> new SoundEvent(
                            new ResourceLocation("apertureprops", "block.laser_catcher.loop")));

    public static final RegistryObject<SoundEvent> LASER_CATCHER_DEACTIVATE  = SOUNDS
            .register("block.laser_catcher.deactivate",
                    () -> new SoundEvent(
                            new ResourceLocation("apertureprops", "block.laser_catcher.deactivate")));

    /**
     * This and the next id sit under block.laser rather than under block.laser_emitter or
     * block.laser_catcher.
     */
    public static final RegistryObject<SoundEvent> LASER_HIT_SURFACE = SOUNDS
            .register("block.laser.hit_surface",
                    () -> new SoundEvent(
                            new ResourceLocation("apertureprops", "block.laser.hit_surface"))
            );

    public static final RegistryObject<SoundEvent> LASER_HURT = SOUNDS
            .register("block.laser.hurt",
                    () -> new SoundEvent(
                            new ResourceLocation("apertureprops", "block.laser.hurt"))
            );

    /* ---------- CombustibleLemon ---------- */
    public static final RegistryObject<SoundEvent> COMBUSTIBLE_LEMON_SQUISH = SOUNDS
            .register("entity.combustable_lemon.squish",
                    () -> new SoundEvent(
                            new ResourceLocation("apertureprops", "entity.combustable_lemon.squish")));

    /**
     * Both lemon ids spell the segment combustable, in both strings, so the sounds.json keys must
     * use that exact spelling rather than the constants' COMBUSTIBLE.
     */
    public static final RegistryObject<SoundEvent> COMBUSTIBLE_LEMON_COMBUST = SOUNDS
            .register("entity.combustable_lemon.combust",
                    () -> new SoundEvent(
                            new ResourceLocation("apertureprops", "entity.combustable_lemon.combust")));

    /* ---------- 统一注册 ---------- */
    public static void register(IEventBus bus) {
        // Call once with the mod event bus; until then, no SoundEvent here exists and each
        // RegistryObject has nothing to return.
        SOUNDS.register(bus);
    }
}
