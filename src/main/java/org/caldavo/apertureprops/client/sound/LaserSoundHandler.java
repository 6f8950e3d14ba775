/*
 * Drives client-side positional sounds for laser emitters, catchers and relays from static sets of
 * tracked block positions. On the end phase of each client tick, while a world is present and the
 * game is not paused, tick scans the tracked positions, keeps those whose block state is
 * ACTIVATED, and gathers the points where emitter beams end. It compares these active sets with
 * the previous tick's to play one-shot activation and deactivation sounds. It then reconciles the
 * per-position loop maps so that exactly the active positions hold a loop, restarting emitter,
 * catcher and relay loops on a fixed interval through CrossfadeLoopSession. clearAll, run on
 * client world unload and logout, stops every loop and resets the snapshots.
 */
package org.caldavo.apertureprops.client.sound;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import net.minecraft.block.BlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.TickableSound;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.caldavo.apertureprops.block.LaserCatcherBlock;
import org.caldavo.apertureprops.block.LaserEmitterBlock;
import org.caldavo.apertureprops.block.LaserRelayBlock;
import org.caldavo.apertureprops.registry.ModSounds;
import org.caldavo.apertureprops.tile.LaserEmitterTileEntity;
import org.caldavo.apertureprops.util.LaserCatcherHelper;
import org.caldavo.apertureprops.util.LaserRelayHelper;

@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = "apertureprops", value = Dist.CLIENT)
public final class LaserSoundHandler {
    // 激光方块默认音量
    private static final float LASER_SOUND_VOLUME = 0.25F;
    // 激光发射器循环每隔该tick数启动一个新实例，实现crossfade循环
    private static final int EMITTER_LOOP_RESTART_TICKS = 90;
    // 激光捕获器与中继器循环每隔该tick数启动一个新实例，实现crossfade循环
    private static final int CATCHER_LOOP_RESTART_TICKS = 55;
    // 激光发射器循环、激活音效与命中表面音效的音量
    private static final float EMITTER_SOUND_VOLUME = 0.25F;

    // =========================
    // ----- 客户端已知激光方块集合 -----
    // 记录激光发射器/捕获器/中继器位置
    // =========================
    private static final Set<BlockPos> KNOWN_EMITTERS = new HashSet<>(); // 已知激光发射器集合
    private static final Set<BlockPos> KNOWN_CATCHERS = new HashSet<>(); // 已知激光捕获器集合
    private static final Set<BlockPos> KNOWN_RELAYS = new HashSet<>(); // 已知激光中继器集合

    // =========================
    // ----- 按位置分发的音效会话 -----
    // 每个方块独立持有自己的音效实例
    // =========================
    private static final Map<BlockPos, CrossfadeLoopSession> EMITTER_LOOPS = new HashMap<>(); // 发射端循环会话
    private static final Map<BlockPos, CrossfadeLoopSession> CATCHER_LOOPS = new HashMap<>(); // 捕获端循环会话
    private static final Map<BlockPos, CrossfadeLoopSession> RELAY_LOOPS = new HashMap<>(); // 中继端循环会话
    /**
     * Keyed by the block containing a beam's end point; unlike the three maps above it holds one
     * plain sound per position with no restart cycle.
     */
    private static final Map<BlockPos, LaserBlockLoopSound> HIT_SURFACE_LOOPS = new HashMap<>(); // 命中表面循环会话
    private static Set<BlockPos> previousActiveEmitters = new HashSet<>(); // 上一tick激活发射器集合，用于边沿触发
    private static Set<BlockPos> previousActiveCatchers = new HashSet<>(); // 上一tick激活捕获器集合，用于边沿触发
    private static Set<BlockPos> previousActiveRelays = new HashSet<>(); // 上一tick激活中继器集合，用于边沿触发
    private static boolean hasPreviousActivationState = false; // 首tick只初始化快照，避免切换维度/登入时批量爆音效

    private LaserSoundHandler() {}

    // ---------- 外部注册 API ----------

    public static void trackEmitter(net.minecraft.util.math.BlockPos pos) {
        // The set stores the value returned by func_185334_h, not the passed position, so that
        // value is the key every later lookup for this emitter uses.
        KNOWN_EMITTERS.add(pos.func_185334_h());
    }

    /**
     * Stops this position's loop session at once and drops it from the previous-active snapshot,
     * so if it is tracked again while active its activation sound plays again.
     */
    public static void untrackEmitter(net.minecraft.util.math.BlockPos pos) {
        KNOWN_EMITTERS.remove(pos);
        stopCrossfadeSession(EMITTER_LOOPS, pos);
        previousActiveEmitters.remove(pos);
    }

    public static void trackCatcher(net.minecraft.util.math.BlockPos pos) {
        KNOWN_CATCHERS.add(pos.func_185334_h());
    }

    /**
     * Removing the catcher from the previous snapshot means the next tick plays no deactivation
     * sound for it.
     */
    public static void untrackCatcher(net.minecraft.util.math.BlockPos pos) {
        KNOWN_CATCHERS.remove(pos);
        stopCrossfadeSession(CATCHER_LOOPS, pos);
        previousActiveCatchers.remove(pos);
    }

    public static void trackRelay(net.minecraft.util.math.BlockPos pos) {
        KNOWN_RELAYS.add(pos.func_185334_h());
    }

    public static void untrackRelay(net.minecraft.util.math.BlockPos pos) {
        KNOWN_RELAYS.remove(pos);
        stopCrossfadeSession(RELAY_LOOPS, pos);
        previousActiveRelays.remove(pos);
    }

    /**
     * Sounds are stopped before the sets are cleared, and resetting the flag makes the next tick
     * only record which blocks are active, playing no one-shots.
     */
    public static void clearAll() {
        stopAllLoops();
        KNOWN_EMITTERS.clear();
        KNOWN_CATCHERS.clear();
        KNOWN_RELAYS.clear();
        previousActiveEmitters.clear();
        previousActiveCatchers.clear();
        previousActiveRelays.clear();
        hasPreviousActivationState = false;
    }

    // ---------- 主监听 ----------

    // onClientTick：每客户端tick（Phase.END）更新所有激光方块音效状态，暂停时跳过
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Ignoring the START phase makes the work run once per client tick instead of twice.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        Minecraft mc = Minecraft.func_71410_x();
        ClientWorld world = mc.field_71441_e;
        // Without a client world nothing is scanned and all sessions keep their current state
        // until a tick with a world arrives.
        if (world == null || mc.func_147113_T()) {
            return;
        }
        tick(world);
    }

    // onWorldUnload：仅在客户端世界卸载时清理全部激光音效状态
    @SubscribeEvent
    public static void onWorldUnload(WorldEvent.Unload event) {
        if (event.getWorld().func_201670_d()) {
            clearAll();
        }
    }

    // onLoggedOut：客户端退出当前存档/服务器时停止全部按位置循环
    @SubscribeEvent
    public static void onLoggedOut(ClientPlayerNetworkEvent.LoggedOutEvent event) {
        clearAll();
    }

    // ---------- 核心逻辑 ----------

    private static void tick(ClientWorld world) {
        // Fresh sets are built every tick and become the previous snapshots at the end, so no
        // copying is needed when they are swapped in.
        Set<BlockPos> activeEmitters = new HashSet<>();
        Set<BlockPos> activeCatchers = new HashSet<>();
        Set<BlockPos> activeRelays = new HashSet<>();
        Map<BlockPos, Vector3d> hitSurfacePositions = new HashMap<>();

        for (BlockPos emitterPos : KNOWN_EMITTERS) {
            // Positions failing the world's func_195588_v check are skipped, which leaves them out
            // of the active set and so stops their loops this tick.
            if (!world.func_195588_v(emitterPos)) {
                continue;
            }

            BlockState state = world.func_180495_p(emitterPos);
            // A tracked position whose block is no longer an activated LaserEmitterBlock stays
            // tracked but counts as inactive.
            if (!(state.func_177230_c() instanceof LaserEmitterBlock) || !state.func_177229_b(LaserEmitterBlock.ACTIVATED)) {
                continue;
            }

            activeEmitters.add(emitterPos);

            // An emitter counts as active even without a LaserEmitterTileEntity; only its
            // hit-surface sound depends on the tile entity.
            TileEntity tileEntity = world.func_175625_s(emitterPos);
            if (!(tileEntity instanceof LaserEmitterTileEntity)) {
                continue;
            }

            LaserEmitterTileEntity emitter = (LaserEmitterTileEntity) tileEntity;
            collectHitSurface(world, emitter, hitSurfacePositions);
        }

        // Because this loop runs after the emitter loop, a catcher first registered by
        // collectHitSurface during this tick is already checked in the same tick.
        for (BlockPos catcherPos : KNOWN_CATCHERS) {
            if (!world.func_195588_v(catcherPos)) {
                continue;
            }

            BlockState state = world.func_180495_p(catcherPos);
            if (!LaserCatcherHelper.isLaserCatcher(state) || !state.func_177229_b(LaserCatcherBlock.ACTIVATED)) {
                continue;
            }

            activeCatchers.add(catcherPos);
        }

        for (BlockPos relayPos : KNOWN_RELAYS) {
            if (!world.func_195588_v(relayPos)) {
                continue;
            }

            BlockState state = world.func_180495_p(relayPos);
            if (!LaserRelayHelper.isLaserRelay(state) || !state.func_177229_b(LaserRelayBlock.ACTIVATED)) {
                continue;
            }

            activeRelays.add(relayPos);
        }

        // Edges are only compared against a real snapshot; on the first tick after clearAll every
        // active block would otherwise count as newly activated.
        if (hasPreviousActivationState) {
            playActivationOneShots(activeEmitters, activeCatchers, activeRelays, world);
        }

        // Relays reuse the catcher interval and sound factory, so relay and catcher loops use the
        // same sound and both restart every 55 ticks.
        syncCrossfadeLoops(EMITTER_LOOPS, activeEmitters, EMITTER_LOOP_RESTART_TICKS,
                LaserSoundHandler::createEmitterLoop);
        syncCrossfadeLoops(CATCHER_LOOPS, activeCatchers, CATCHER_LOOP_RESTART_TICKS,
                LaserSoundHandler::createCatcherLoop);
        syncCrossfadeLoops(RELAY_LOOPS, activeRelays, CATCHER_LOOP_RESTART_TICKS,
                LaserSoundHandler::createCatcherLoop);
        syncHitSurfaceLoops(hitSurfacePositions);

        // These assignments must come after playActivationOneShots, which reads the old snapshots
        // to find rising and falling edges.
        previousActiveEmitters = activeEmitters;
        previousActiveCatchers = activeCatchers;
        previousActiveRelays = activeRelays;
        hasPreviousActivationState = true;
    }

    // ---------- 音效创建 ----------

    // createEmitterLoop：在方块中心创建激光发射端循环音效实例
    private static LaserBlockLoopSound createEmitterLoop(BlockPos pos) {
        return new LaserBlockLoopSound(ModSounds.LASER_EMITTER_LOOP.get(),
                pos.func_177958_n() + 0.5, pos.func_177956_o() + 0.5, pos.func_177952_p() + 0.5,
                EMITTER_SOUND_VOLUME, false);
    }

    // createCatcherLoop：在方块中心创建激光捕获端循环音效实例（中继器共用）
    private static LaserBlockLoopSound createCatcherLoop(BlockPos pos) {
        return new LaserBlockLoopSound(ModSounds.LASER_CATCHER_LOOP.get(),
                pos.func_177958_n() + 0.5, pos.func_177956_o() + 0.5, pos.func_177952_p() + 0.5,
                LASER_SOUND_VOLUME, false);
    }

    private static void collectHitSurface(ClientWorld world, LaserEmitterTileEntity emitter,
                                          Map<BlockPos, Vector3d> hitSurfacePositions) {
        // When isPathEndedAtMaxRange reports true, the beam end is not treated as a hit and no
        // surface sound is collected.
        if (emitter.isPathEndedAtMaxRange()) {
            return;
        }

        List<Vector3d> path = emitter.getRenderPathPoints();
        // A path needs a start and at least one further point before its last point can count as
        // the hit point.
        if (path.size() < 2) {
            return;
        }

        Vector3d end = path.get(path.size() - 1);
        // The end point is floored to its containing block; for example an end at (4.0, 70.3,
        // -1.2) falls in block (4, 70, -2).
        BlockPos hitPos = new BlockPos(end);
        if (!world.func_195588_v(hitPos)) {
            return;
        }

        BlockState hitState = world.func_180495_p(hitPos);
        // A beam ending in a catcher or relay registers that block for tracking instead of
        // producing a surface loop, so such blocks get sounds even if trackCatcher or trackRelay
        // was never called for them.
        if (LaserCatcherHelper.isLaserCatcher(hitState)) {
            KNOWN_CATCHERS.add(hitPos.func_185334_h());
            return;
        }
        if (LaserRelayHelper.isLaserRelay(hitState)) {
            KNOWN_RELAYS.add(hitPos.func_185334_h());
            return;
        }

        // Keyed by block, so two beams ending in the same block yield one entry, and the emitter
        // iterated last supplies the exact sound position.
        hitSurfacePositions.put(hitPos.func_185334_h(), end);
    }

    private static void playActivationOneShots(Set<BlockPos> activeEmitters, Set<BlockPos> activeCatchers,
                                               Set<BlockPos> activeRelays, ClientWorld world) {
        // Emitters only get an activation sound, played at the emitter volume; catchers and relays
        // below also get a deactivation sound when they leave the active set.
        for (BlockPos pos : activeEmitters) {
            if (!previousActiveEmitters.contains(pos)) {
                playOneShotAtBlockCenter(world, pos, ModSounds.LASER_EMITTER_ACTIVATE.get(), EMITTER_SOUND_VOLUME);
            }
        }

        for (BlockPos pos : activeCatchers) {
            if (!previousActiveCatchers.contains(pos)) {
                playOneShotAtBlockCenter(world, pos, ModSounds.LASER_CATCHER_ACTIVATE.get());
            }
        }

        // Falling edges come from walking the old snapshot, so a catcher that was active last tick
        // and is not now plays its deactivation sound once.
        for (BlockPos pos : previousActiveCatchers) {
            if (!activeCatchers.contains(pos)) {
                playOneShotAtBlockCenter(world, pos, ModSounds.LASER_CATCHER_DEACTIVATE.get());
            }
        }

        for (BlockPos pos : activeRelays) {
            if (!previousActiveRelays.contains(pos)) {
                playOneShotAtBlockCenter(world, pos, ModSounds.LASER_CATCHER_ACTIVATE.get());
            }
        }

        for (BlockPos pos : previousActiveRelays) {
            if (!activeRelays.contains(pos)) {
                playOneShotAtBlockCenter(world, pos, ModSounds.LASER_CATCHER_DEACTIVATE.get());
            }
        }
    }

    private static void syncCrossfadeLoops(Map<BlockPos, CrossfadeLoopSession> sessions, Set<BlockPos> desired,
                                           int restartIntervalTicks,
                                           Function<BlockPos, LaserBlockLoopSound> createSound) {
        // An explicit iterator lets entries be removed during traversal without a
        // ConcurrentModificationException; each unwanted session is stopped before its entry is
        // dropped.
        Iterator<Map.Entry<BlockPos, CrossfadeLoopSession>> iterator = sessions.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<BlockPos, CrossfadeLoopSession> entry = iterator.next();
            if (!desired.contains(entry.getKey())) {
                entry.getValue().stopAll();
                iterator.remove();
            }
        }

        // A new session plays its first instance immediately, while an existing one advances its
        // counter once per call, so the restart interval is measured in calls to this method.
        for (BlockPos pos : desired) {
            CrossfadeLoopSession session = sessions.get(pos);
            if (session == null) {
                session = new CrossfadeLoopSession(restartIntervalTicks);
                session.start(createSound.apply(pos));
                sessions.put(pos, session);
            } else {
                session.tick(createSound, pos);
            }
        }
    }

    private static void syncHitSurfaceLoops(Map<BlockPos, Vector3d> desired) {
        // Loops whose block no longer holds a beam end are stopped and removed before new ones are
        // added.
        Iterator<Map.Entry<BlockPos, LaserBlockLoopSound>> iterator = HIT_SURFACE_LOOPS.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<BlockPos, LaserBlockLoopSound> entry = iterator.next();
            if (!desired.containsKey(entry.getKey())) {
                stopLoopSound(entry.getValue());
                iterator.remove();
            }
        }

        for (Map.Entry<BlockPos, Vector3d> entry : desired.entrySet()) {
            BlockPos pos = entry.getKey();
            // An existing loop is kept as is even if the beam end has moved within the same block,
            // since the stored sound's position is not updated.
            if (HIT_SURFACE_LOOPS.containsKey(pos)) {
                continue;
            }

            Vector3d soundPos = entry.getValue();
            LaserBlockLoopSound sound = new LaserBlockLoopSound(ModSounds.LASER_HIT_SURFACE.get(),
                    soundPos.field_72450_a, soundPos.field_72448_b, soundPos.field_72449_c,
                    EMITTER_SOUND_VOLUME, true);
            HIT_SURFACE_LOOPS.put(pos, sound);
            Minecraft.func_71410_x().func_147118_V().func_147682_a(sound);
        }
    }

    /**
     * Removing first and checking for null makes untracking a position that never had a session a
     * no-op.
     */
    private static void stopCrossfadeSession(Map<BlockPos, CrossfadeLoopSession> sessions, BlockPos pos) {
        CrossfadeLoopSession session = sessions.remove(pos);
        if (session != null) {
            session.stopAll();
        }
    }

    /**
     * Every loop this class stops goes through both calls: stopImmediately on the sound itself,
     * then func_147683_b on the sound handler.
     */
    private static void stopLoopSound(LaserBlockLoopSound sound) {
        sound.stopImmediately();
        Minecraft.func_71410_x().func_147118_V().func_147683_b(sound);
    }

    /**
     * Sessions and sounds are stopped before the maps are cleared, because clearing first would
     * lose the references needed to stop them.
     */
    private static void stopAllLoops() {
        for (CrossfadeLoopSession session : EMITTER_LOOPS.values()) {
            session.stopAll();
        }
        for (CrossfadeLoopSession session : CATCHER_LOOPS.values()) {
            session.stopAll();
        }
        for (CrossfadeLoopSession session : RELAY_LOOPS.values()) {
            session.stopAll();
        }
        for (LaserBlockLoopSound sound : HIT_SURFACE_LOOPS.values()) {
            stopLoopSound(sound);
        }
        EMITTER_LOOPS.clear();
        CATCHER_LOOPS.clear();
        RELAY_LOOPS.clear();
        HIT_SURFACE_LOOPS.clear();
    }

    private static void playOneShotAtBlockCenter(ClientWorld world, BlockPos pos, net.minecraft.util.SoundEvent sound) {
        playOneShotAtBlockCenter(world, pos, sound, LASER_SOUND_VOLUME);
    }

    private static void playOneShotAtBlockCenter(ClientWorld world, BlockPos pos, net.minecraft.util.SoundEvent sound,
                                                 float volume) {
        // One-shots are not stored in any map, so stopAllLoops and clearAll never stop them; for
        // pos (10, 64, -3) the sound plays at (10.5, 64.5, -2.5).
        Minecraft.func_71410_x().func_147118_V().func_147682_a(new LaserBlockLoopSound(sound,
                pos.func_177958_n() + 0.5, pos.func_177956_o() + 0.5, pos.func_177952_p() + 0.5, volume, false));
    }

    /**
     * Holds every instance started for one position; a new instance starts every
     * restartIntervalTicks calls to tick, and older ones stay in the list until func_147667_k
     * reports true for them.
     */
    private static final class CrossfadeLoopSession {
        private final int restartIntervalTicks;
        private final List<LaserBlockLoopSound> instances = new ArrayList<>();
        /**
         * Counts tick calls since the newest instance started; start and stopAll reset it to 0.
         */
        private int ageTicks;

        private CrossfadeLoopSession(int restartIntervalTicks) {
            this.restartIntervalTicks = restartIntervalTicks;
        }

        private void start(LaserBlockLoopSound sound) {
            instances.add(sound);
            ageTicks = 0;
            Minecraft.func_71410_x().func_147118_V().func_147682_a(sound);
        }

        private void tick(Function<BlockPos, LaserBlockLoopSound> createSound, BlockPos pos) {
            // Instances for which func_147667_k is true are dropped first, which keeps the list
            // from growing with each restart.
            instances.removeIf(TickableSound::func_147667_k);

            ageTicks++;
            // With an interval of 55, a session created on one tick starts its second instance on
            // the 55th tick call after that, then again every 55 calls.
            if (ageTicks < restartIntervalTicks) {
                return;
            }

            ageTicks = 0;
            start(createSound.apply(pos));
        }

        private void stopAll() {
            // Every instance still in the list is stopped, so any sounds started by overlapping
            // restarts end together.
            for (LaserBlockLoopSound sound : instances) {
                stopLoopSound(sound);
            }
            instances.clear();
            ageTicks = 0;
        }
    }
}
