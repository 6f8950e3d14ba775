package org.caldavo.apertureprops.event;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.potion.Effects;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.network.PacketDistributor;

import org.caldavo.apertureprops.network.ModNetwork;
import org.caldavo.apertureprops.network.StartBottomlessHoleFadeInS2CPacket;
import org.caldavo.apertureprops.network.StartBottomlessHoleFadeS2CPacket;

/**
 * Drives the bottomless-hole execution sequence:
 * slowed movement for 40 ticks → silent death and teleport to respawn →
 * held still for 10 ticks → restore speed and remove the slow-falling effect.
 */
public final class BottomlessHoleKillHandler {
    /**
     * The fading flag is the only key checked to decide whether the sequence is running.
     */
    public static final String FADING_KEY = "apertureprops_bottomless_hole_fading";
    /**
     * Callers must store this before the sequence ends, because the last step restores it; a
     * missing key reads as 0.0.
     */
    public static final String ORIGINAL_SPEED_KEY = "apertureprops_bottomless_hole_orig_speed";
    private static final String INITIALIZED_KEY = "apertureprops_bottomless_hole_initialized";
    /** True once the player has been silently killed; flipped at the start of the fade-in phase. */
    private static final String KILLED_KEY = "apertureprops_bottomless_hole_killed";
    private static final String TIMER_KEY = "apertureprops_bottomless_hole_timer";
    private static final String BLACK_TIMER_KEY = "apertureprops_bottomless_hole_black_timer";

    private BottomlessHoleKillHandler() {
    }

    /**
     * Resets all phase flags and timers, so calling this mid-sequence restarts it from the slowed
     * phase.
     */
    public static void startFade(ServerPlayerEntity player) {
        CompoundNBT data = player.getPersistentData();
        data.func_74757_a(FADING_KEY, true);
        data.func_74757_a(INITIALIZED_KEY, false);
        data.func_74757_a(KILLED_KEY, false);
        // 2 seconds at 20 TPS = 40 ticks for the slowed phase
        data.func_74768_a(TIMER_KEY, 40);
        // 10 ticks held in place after the teleport
        data.func_74768_a(BLACK_TIMER_KEY, 10);

        // Tell this client to start the fade overlay
        ModNetwork.CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new StartBottomlessHoleFadeS2CPacket()
        );
    }

    /**
     * Prevent the player from jumping during the fade.
     */
    @SubscribeEvent
    public static void onPlayerJump(LivingEvent.LivingJumpEvent event) {
        LivingEntity entity = event.getEntityLiving();
        // Forge fires this after the jump velocity is set, so zeroing Y cancels the jump while
        // keeping horizontal motion.
        if (entity instanceof PlayerEntity && entity.getPersistentData().func_74767_n(FADING_KEY)) {
            // Reset vertical velocity to zero to cancel any jump boost
            entity.func_213293_j(entity.func_213322_ci().field_72450_a, 0, entity.func_213322_ci().field_72449_c);
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Handles one phase only, so each timer step counts once per tick.
        if (event.phase != TickEvent.Phase.END)
            return;
        // Persistent data and attributes are changed on the server only.
        if (!(event.player instanceof ServerPlayerEntity))
            return;

        ServerPlayerEntity player = (ServerPlayerEntity) event.player;
        CompoundNBT data = player.getPersistentData();
        if (!data.func_74767_n(FADING_KEY))
            return;

        // One-time init: slow movement down
        if (!data.func_74767_n(INITIALIZED_KEY)) {
            // The same tick then sets 0.006 below while the timer is above zero.
            setPlayerSpeed(player, 0.01);
            data.func_74757_a(INITIALIZED_KEY, true);
        }

        int timer = data.func_74762_e(TIMER_KEY);
        // With a start of 40, ticks 1 to 40 are slowed, the 41st tick teleports, ticks 42 to 51
        // hold still and the 52nd tick restores.
        if (timer > 0) {
            data.func_74768_a(TIMER_KEY, timer - 1);
            // Keep movement slowed
            setPlayerSpeed(player, 0.006);
            return;
        }

        // Timer expired: transition from the slowed phase to the killed phase.
        if (!data.func_74767_n(KILLED_KEY)) {
            // Set before the teleport so a later tick never runs the death step twice.
            data.func_74757_a(KILLED_KEY, true);
            simulateSilentDeath(player);
            // Tell the client to fade from black to clear
            ModNetwork.CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new StartBottomlessHoleFadeInS2CPacket()
            );
            // Returning here means the hold countdown starts on the next tick.
            return;
        }

        // Killed phase — hold still for 10 ticks, then finish.
        int blackTimer = data.func_74762_e(BLACK_TIMER_KEY);
        if (blackTimer > 0) {
            data.func_74768_a(BLACK_TIMER_KEY, blackTimer - 1);
            setPlayerSpeed(player, 0.0);
            return;
        }

        // Hold finished — restore speed, remove the effect and clean up
        setPlayerSpeed(player, data.func_74769_h(ORIGINAL_SPEED_KEY));
        player.func_195063_d(Effects.field_204839_B);
        // Removing every key, including the original speed, keeps a later startFade from reading
        // old values.
        clearState(data);
    }

    private static void setPlayerSpeed(ServerPlayerEntity player, double speed) {
        // Sets the base value of the movement speed attribute; modifiers from other sources still
        // apply on top.
        player.func_110148_a(Attributes.field_233821_d_).func_111128_a(speed);
    }

    /**
     * No damage is dealt and no death is processed; the player is only stopped and teleported to
     * the respawn point.
     */
    private static void simulateSilentDeath(ServerPlayerEntity player) {
        // Reset velocity so the player does not carry any leftover fall speed into respawn
        player.func_213293_j(0, 0, 0);

        RegistryKey<World> respawnDimension = player.func_241141_L_();
        ServerWorld respawnWorld = player.field_71133_b.func_71218_a(respawnDimension);
        // Fall back to the server's overworld when the respawn dimension is not loaded.
        if (respawnWorld == null)
            respawnWorld = player.field_71133_b.func_241755_D_();

        BlockPos respawnPos = player.func_241140_K_();
        float respawnAngle = player.func_242109_L();

        if (respawnPos != null) {
            // Adding 0.5 centres the player on the block horizontally; pitch is reset to 0.
            player.func_200619_a(respawnWorld,
                    respawnPos.func_177958_n() + 0.5,
                    respawnPos.func_177956_o(),
                    respawnPos.func_177952_p() + 0.5,
                    respawnAngle, 0);
        } else {
            // With no respawn point set, the world spawn of the chosen world is used instead.
            BlockPos worldSpawn = respawnWorld.func_241135_u_();
            player.func_200619_a(respawnWorld,
                    worldSpawn.func_177958_n() + 0.5,
                    worldSpawn.func_177956_o(),
                    worldSpawn.func_177952_p() + 0.5,
                    respawnAngle, 0);
        }
    }

    private static void clearState(CompoundNBT data) {
        data.func_82580_o(FADING_KEY);
        data.func_82580_o(INITIALIZED_KEY);
        data.func_82580_o(KILLED_KEY);
        data.func_82580_o(TIMER_KEY);
        data.func_82580_o(BLACK_TIMER_KEY);
        data.func_82580_o(ORIGINAL_SPEED_KEY);
    }
}
