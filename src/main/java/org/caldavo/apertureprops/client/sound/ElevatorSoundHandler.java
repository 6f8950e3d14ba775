/*
 * Plays a looping travel sound over each living elevator platform that is moving vertically, on
 * the client. At the end of each client tick, tick scans the world's entities into a map from
 * entity id to sound position. syncTravelLoops then reconciles that map with TRAVEL_LOOPS:
 * sessions whose id is missing are stopped and dropped, the remaining sessions follow their
 * platform, and new ids get a fresh session. World unload and logout empty everything through
 * clearAll.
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
import net.minecraft.util.math.vector.Vector3d;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.caldavo.apertureprops.entity.ElevatorPlatformEntity;
import org.caldavo.apertureprops.registry.ModSounds;

@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = "apertureprops", value = Dist.CLIENT)
public final class ElevatorSoundHandler {
    private static final float ELEVATOR_LOOP_SOUND_VOLUME = 0.42f;
    /**
     * fromPlatform adds this on top of a further 0.125, so the sound sits 0.125 + 0.125 + 1.125 =
     * 1.375 above the platform's y.
     */
    private static final double SOUND_HEIGHT_ABOVE_PLATFORM_MIN_Y = 0.125 + 1.125;

    /**
     * Keyed by entity id, with one session per platform currently heard. An entry persists between
     * ticks until its platform stops or disappears, or until clearAll runs.
     */
    private static final Map<Integer, CrossfadeLoopSession> TRAVEL_LOOPS = new HashMap<>();

    private ElevatorSoundHandler() {
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Client tick events fire in both START and END phases, so handling only END keeps the
        // sync to once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.func_71410_x();
        ClientWorld world = mc.field_71441_e;
        // When either check stops the tick, sessions are neither advanced nor stopped, so their
        // age counters pause as well.
        if (world == null || mc.func_147113_T()) return;
        tick(world);
    }

    @SubscribeEvent
    public static void onWorldUnload(WorldEvent.Unload event) {
        // Only an unloading world that returns true from this check clears the sessions; other
        // unloads leave them running.
        if (event.getWorld().func_201670_d()) clearAll();
    }

    @SubscribeEvent
    public static void onLoggedOut(ClientPlayerNetworkEvent.LoggedOutEvent event) { clearAll(); }

    /**
     * Sessions are stopped before the map is cleared, because clearing first would leave their
     * sounds playing with no session left to stop them.
     */
    public static void clearAll() {
        for (CrossfadeLoopSession session : TRAVEL_LOOPS.values()) {
            session.stopAll();
        }
        TRAVEL_LOOPS.clear();
    }

    private static void tick(ClientWorld world) {
        // Rebuilt on every tick, so an id missing from it on a given tick means its session is
        // stopped on that same tick.
        Map<Integer, SoundPosition> desired = new HashMap<Integer, SoundPosition>();

        for (Entity entity : world.func_217416_b()) {
            if (!(entity instanceof ElevatorPlatformEntity) || !entity.func_70089_S()) continue;
            ElevatorPlatformEntity platform = (ElevatorPlatformEntity) entity;

            Vector3d motion = platform.func_213322_ci();
            // Only vertical motion counts, so a platform moving only sideways, with motion (0.3,
            // 0, 0), gets no sound.
            if (!ElevatorTravelSoundTiming.isTraveling(motion.field_72450_a, motion.field_72448_b, motion.field_72449_c)) continue;

            desired.put(Integer.valueOf(platform.func_145782_y()), SoundPosition.fromPlatform(platform));
        }

        syncTravelLoops(desired);
    }

    private static void syncTravelLoops(Map<Integer, SoundPosition> desired) {
        Iterator<Map.Entry<Integer, CrossfadeLoopSession>> iterator = TRAVEL_LOOPS.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, CrossfadeLoopSession> entry = iterator.next();
            SoundPosition position = desired.get(entry.getKey());
            if (position == null) {
                CrossfadeLoopSession session = entry.getValue();
                session.stopAll();
                // Removal goes through the iterator because removing from TRAVEL_LOOPS directly
                // while iterating it would throw ConcurrentModificationException.
                iterator.remove();
                continue;
            }
            entry.getValue().tick(position);
        }

        for (Map.Entry<Integer, SoundPosition> entry : desired.entrySet()) {
            // Ids that were already ticked in the first pass are skipped, so a running session is
            // not replaced by one restarting at age zero.
            if (TRAVEL_LOOPS.containsKey(entry.getKey())) continue;
            CrossfadeLoopSession session = new CrossfadeLoopSession();
            session.start(createTravelLoop(entry.getValue()));
            TRAVEL_LOOPS.put(entry.getKey(), session);
        }
    }

    private static ElevatorMovingLoopSound createTravelLoop(SoundPosition position) {
        return new ElevatorMovingLoopSound(ModSounds.ELEVATOR_LOOP.get(),
                position.x, position.y, position.z, ELEVATOR_LOOP_SOUND_VOLUME);
    }

    /**
     * Stops the instance, then hands it to the same sound object that start uses to play it. Only
     * stopAll calls this.
     */
    private static void stopLoopSound(ElevatorMovingLoopSound sound) {
        sound.stopImmediately();
        Minecraft.func_71410_x().func_147118_V().func_147683_b(sound);
    }

    /**
     * Keeps every instance of the loop that is still playing for one platform, adding a new one
     * each time the age reaches LOOP_RESTART_TICKS.
     */
    private static final class CrossfadeLoopSession {
        private final List<ElevatorMovingLoopSound> instances = new ArrayList<ElevatorMovingLoopSound>();
        private int ageTicks;

        private void start(ElevatorMovingLoopSound sound) {
            this.instances.add(sound);
            this.ageTicks = 0;
            Minecraft.func_71410_x().func_147118_V().func_147682_a(sound);
        }

        private void tick(SoundPosition position) {
            // Drops instances that report true from func_147667_k, then moves the rest to the
            // platform's current position.
            this.instances.removeIf(TickableSound::func_147667_k);
            for (ElevatorMovingLoopSound sound : this.instances) {
                sound.updatePosition(position.x, position.y, position.z);
            }

            this.ageTicks += 1;
            // start resets ageTicks to 0. The 70th tick after that reaches 70 and passes this
            // check, and start then adds an instance and resets the count, so new instances begin
            // 70 ticks apart.
            if (this.ageTicks < ElevatorTravelSoundTiming.LOOP_RESTART_TICKS) return;

            // Start an overlapping instance while the previous one plays out.
            this.start(createTravelLoop(position));
        }

        /**
         * Also resets the age, so a reused session would count from zero again.
         */
        private void stopAll() {
            for (ElevatorMovingLoopSound sound : this.instances) {
                stopLoopSound(sound);
            }
            this.instances.clear();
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

        /**
         * Uses the platform's three coordinate getters and lifts y by 0.125 plus
         * SOUND_HEIGHT_ABOVE_PLATFORM_MIN_Y. For example, a platform at y 64 gives a sound at y
         * 65.375.
         */
        private static SoundPosition fromPlatform(ElevatorPlatformEntity platform) {
            return new SoundPosition(platform.func_226277_ct_(),
                    platform.func_226278_cu_() + 0.125 + SOUND_HEIGHT_ABOVE_PLATFORM_MIN_Y, platform.func_226281_cx_());
        }
    }
}
