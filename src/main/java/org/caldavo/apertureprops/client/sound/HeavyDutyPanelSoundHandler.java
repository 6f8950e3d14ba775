/*
 * Gives heavy-duty platforms and piston panels a start sound, a repeating loop and a stop sound,
 * each following the entity's deck, on the client. At the end of each client tick, tick records a
 * deck position for every living entity of either type and marks which ones are moving.
 * syncTravelLoops starts a session with a start sound and a loop for each newly moving id, and
 * advances the sessions already running. A session whose entity stopped or vanished is turned into
 * a stop sound in STOP_SOUNDS. syncStopSounds then keeps each stop sound on its entity, or cuts it
 * off once the entity is gone. World unload and logout go through clearAll.
 */
package org.caldavo.apertureprops.client.sound;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.TickableSound;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.entity.Entity;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.caldavo.apertureprops.entity.HeavyDutyPlatformEntity;
import org.caldavo.apertureprops.entity.PistonPanelEntity;
import org.caldavo.apertureprops.registry.ModSounds;

@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = "apertureprops", value = Dist.CLIENT)
public final class HeavyDutyPanelSoundHandler {
    private static final float PANEL_SOUND_VOLUME = 0.42f;
    /**
     * fromDeck adds this to the top bound of the deck box.
     */
    private static final double SOUND_HEIGHT_ABOVE_DECK = 0.25;

    private static final Map<Integer, CrossfadeLoopSession> TRAVEL_LOOPS = new HashMap<>();
    /**
     * An id can hold several stop sounds. This happens if its entity stops, moves again and stops
     * again before the first stop sound has been dropped.
     */
    private static final Map<Integer, List<HeavyDutyPanelMovingSound>> STOP_SOUNDS = new HashMap<>();

    private HeavyDutyPanelSoundHandler() {
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.func_71410_x();
        ClientWorld world = mc.field_71441_e;
        // When either check stops the tick, sessions and stop sounds are left untouched and their
        // counters pause.
        if (world == null || mc.func_147113_T()) return;
        tick(world);
    }

    @SubscribeEvent
    public static void onWorldUnload(WorldEvent.Unload event) {
        // Only an unloading world that returns true from this check clears the sounds.
        if (event.getWorld().func_201670_d()) clearAll();
    }

    @SubscribeEvent
    public static void onLoggedOut(ClientPlayerNetworkEvent.LoggedOutEvent event) { clearAll(); }

    /**
     * Stops the sounds in both maps before clearing them, so no playing instance is left without
     * an owner that can stop it.
     */
    public static void clearAll() {
        for (CrossfadeLoopSession session : TRAVEL_LOOPS.values()) {
            session.stopAll();
        }
        for (List<HeavyDutyPanelMovingSound> sounds : STOP_SOUNDS.values()) {
            for (HeavyDutyPanelMovingSound sound : sounds) {
                stopMovingSound(sound);
            }
        }
        TRAVEL_LOOPS.clear();
        STOP_SOUNDS.clear();
    }

    private static void tick(ClientWorld world) {
        Map<Integer, SoundPosition> allPositions = new HashMap<>();
        // allPositions holds every living platform or panel, while desired holds only the moving
        // ones. Stop sounds use allPositions so they can keep following an entity that has
        // stopped.
        Map<Integer, SoundPosition> desired = new HashMap<>();

        for (Entity entity : world.func_217416_b()) {
            if (!entity.func_70089_S()) continue;

            SoundPosition position;
            boolean traveling;

            if (entity instanceof HeavyDutyPlatformEntity) {
                HeavyDutyPlatformEntity platform = (HeavyDutyPlatformEntity) entity;
                position = SoundPosition.fromPlatform(platform);
                Vector3d motion = platform.getContactPointMotion();
                // A platform counts as moving when its contact-point motion is above the threshold
                // on any combination of the three axes.
                traveling = HeavyDutyPanelSoundTiming.isTraveling(motion.field_72450_a, motion.field_72448_b, motion.field_72449_c);
            } else if (entity instanceof PistonPanelEntity) {
                PistonPanelEntity panel = (PistonPanelEntity) entity;
                position = SoundPosition.fromPanel(panel);
                // A panel counts as moving while its extension still differs from the target that
                // targetHeight computes from its powered flag and its start and end heights.
                double targetExtension = PistonPanelEntity.targetHeight(
                        panel.isPowered(), panel.getStartHeight(), panel.getEndHeight());
                traveling = HeavyDutyPanelSoundTiming.isPistonTraveling(
                        panel.getExtension(), targetExtension);
            } else {
                continue;
            }

            allPositions.put(entity.func_145782_y(), position);
            if (!traveling) continue;
            desired.put(entity.func_145782_y(), position);
        }

        // Loops are synced first, so a stop sound created on this tick is already moved by
        // syncStopSounds in the same pass. If the entity vanished, that new stop sound is cut off
        // at once.
        syncTravelLoops(desired);
        syncStopSounds(allPositions);
    }

    private static void syncTravelLoops(Map<Integer, SoundPosition> desired) {
        Iterator<Map.Entry<Integer, CrossfadeLoopSession>> iterator = TRAVEL_LOOPS.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, CrossfadeLoopSession> entry = iterator.next();
            SoundPosition position = desired.get(entry.getKey());
            if (position == null) {
                CrossfadeLoopSession session = entry.getValue();
                session.stopAll();
                // Uses the position from the session's last tick, because desired has no entry for
                // this id.
                startStopSound(entry.getKey(), session.lastPosition);
                iterator.remove();
                continue;
            }
            entry.getValue().tick(position);
        }

        for (Map.Entry<Integer, SoundPosition> entry : desired.entrySet()) {
            if (TRAVEL_LOOPS.containsKey(entry.getKey())) continue;
            SoundPosition position = entry.getValue();
            // The session starts with the current position as lastPosition, so a stop on the very
            // next tick still has a place to play.
            CrossfadeLoopSession session = new CrossfadeLoopSession(position);
            session.start(position);
            TRAVEL_LOOPS.put(entry.getKey(), session);
        }
    }

    private static HeavyDutyPanelMovingSound createStartSound(SoundPosition position) {
        return new HeavyDutyPanelMovingSound(ModSounds.HEAVY_DUTY_PANEL_START.get(),
                position.x, position.y, position.z, PANEL_SOUND_VOLUME);
    }

    private static HeavyDutyPanelMovingSound createLoopSound(SoundPosition position) {
        return new HeavyDutyPanelMovingSound(ModSounds.HEAVY_DUTY_PANEL_LOOP.get(),
                position.x, position.y, position.z, PANEL_SOUND_VOLUME);
    }

    private static HeavyDutyPanelMovingSound createStopSound(SoundPosition position) {
        return new HeavyDutyPanelMovingSound(ModSounds.HEAVY_DUTY_PANEL_STOP.get(),
                position.x, position.y, position.z, PANEL_SOUND_VOLUME);
    }

    private static void startStopSound(int entityId, SoundPosition position) {
        HeavyDutyPanelMovingSound sound = createStopSound(position);
        // Stop sounds are grouped by entity id, and the list is created the first time it is
        // needed.
        STOP_SOUNDS.computeIfAbsent(entityId, ignored -> new ArrayList<>()).add(sound);
        Minecraft.func_71410_x().func_147118_V().func_147682_a(sound);
    }

    private static void syncStopSounds(Map<Integer, SoundPosition> allPositions) {
        Iterator<Map.Entry<Integer, List<HeavyDutyPanelMovingSound>>> iterator = STOP_SOUNDS.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, List<HeavyDutyPanelMovingSound>> entry = iterator.next();
            SoundPosition position = allPositions.get(entry.getKey());
            if (position == null) {
                // The entity is gone, so its stop sounds are cut off.
                for (HeavyDutyPanelMovingSound sound : entry.getValue()) {
                    stopMovingSound(sound);
                }
                iterator.remove();
                continue;
            }

            updateMovingSounds(entry.getValue(), position);
            // Once updateMovingSounds has dropped every stop sound for an id, the entry is removed
            // so STOP_SOUNDS holds no empty lists.
            if (entry.getValue().isEmpty()) iterator.remove();
        }
    }

    /**
     * Used by both sessions and stop sounds. It drops instances that report true from
     * func_147667_k, then moves the rest to the given position.
     */
    private static void updateMovingSounds(List<HeavyDutyPanelMovingSound> sounds, SoundPosition position) {
        sounds.removeIf(TickableSound::func_147667_k);
        for (HeavyDutyPanelMovingSound sound : sounds) {
            sound.updatePosition(position.x, position.y, position.z);
        }
    }

    private static void stopMovingSound(HeavyDutyPanelMovingSound sound) {
        sound.stopImmediately();
        Minecraft.func_71410_x().func_147118_V().func_147683_b(sound);
    }

    /**
     * Holds the start and loop instances for one moving entity, plus its last known deck position,
     * which the stop sound uses.
     */
    private static final class CrossfadeLoopSession {
        private final List<HeavyDutyPanelMovingSound> startInstances = new ArrayList<>();
        private final List<HeavyDutyPanelMovingSound> loopInstances = new ArrayList<>();
        private SoundPosition lastPosition;
        private int ageTicks;

        private CrossfadeLoopSession(SoundPosition initialPosition) {
            this.lastPosition = initialPosition;
        }

        /**
         * Adds one start and one loop instance, then plays every instance in both lists. It is
         * called only on a fresh session whose lists are empty, so just those two sounds are
         * played.
         */
        private void start(SoundPosition position) {
            this.startInstances.add(createStartSound(position));
            this.loopInstances.add(createLoopSound(position));
            this.ageTicks = 0;

            for (HeavyDutyPanelMovingSound sound : this.startInstances) {
                Minecraft.func_71410_x().func_147118_V().func_147682_a(sound);
            }

            for (HeavyDutyPanelMovingSound sound : this.loopInstances) {
                Minecraft.func_71410_x().func_147118_V().func_147682_a(sound);
            }
        }

        private void tick(SoundPosition position) {
            this.lastPosition = position;
            updateMovingSounds(this.startInstances, position);
            updateMovingSounds(this.loopInstances, position);

            this.ageTicks += 1;
            // With LOOP_RESTART_TICKS at 40, ticks 1 to 39 return here. On the 40th tick the count
            // resets and a new loop instance is added and played, so loops begin 40 ticks apart
            // while the start sound is never repeated.
            if (this.ageTicks < HeavyDutyPanelSoundTiming.LOOP_RESTART_TICKS) return;

            // Start an overlapping loop instance while the previous one plays out.
            this.ageTicks = 0;
            this.loopInstances.add(createLoopSound(position));
            Minecraft.func_71410_x().func_147118_V().func_147682_a(this.loopInstances.get(this.loopInstances.size() - 1));
        }

        /**
         * Cuts every start and loop instance. The stop sound is started separately by
         * syncTravelLoops.
         */
        private void stopAll() {
            for (HeavyDutyPanelMovingSound sound : this.startInstances) {
                stopMovingSound(sound);
            }
            for (HeavyDutyPanelMovingSound sound : this.loopInstances) {
                stopMovingSound(sound);
            }
            this.startInstances.clear();
            this.loopInstances.clear();
            this.ageTicks = 0;
        }
    }

    private static final class SoundPosition {
        private final double x;
        private final double y;
        private final double z;

        private SoundPosition(double x, double y, double z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }

        private static SoundPosition fromPlatform(HeavyDutyPlatformEntity platform) {
            AxisAlignedBB deck = platform.getDeckBox();
            return fromDeck(deck);
        }

        private static SoundPosition fromPanel(PistonPanelEntity panel) {
            return fromDeck(panel.getDeckBox());
        }

        /**
         * Averages two pairs of box bounds for the horizontal coordinates and lifts one bound by
         * SOUND_HEIGHT_ABOVE_DECK. For example, x bounds of 10 and 13 give 11.5, and a y bound of
         * 65 gives 65.25.
         */
        private static SoundPosition fromDeck(AxisAlignedBB deck) {
            return new SoundPosition(
                    (deck.field_72340_a + deck.field_72336_d) * 0.5,
                    deck.field_72337_e + SOUND_HEIGHT_ABOVE_DECK,
                    (deck.field_72339_c + deck.field_72334_f) * 0.5);
        }
    }
}
