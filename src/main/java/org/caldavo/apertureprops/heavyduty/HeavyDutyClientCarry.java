/*
 * Moves the local player along with nearby heavy duty platforms, on the client only, each time
 * tickEnd is called. tickEnd first stops when there is no player or level, or when any of the
 * player checks the log labels spectator, noPhysics or vehicle applies. It then collects
 * HeavyDutyPlatformEntity instances inside the player's box grown by 2, 3, 2, and passes each
 * platform's contact point motion to applyCarry. applyCarry asks the platform for a carry target,
 * moves the player there, adjusts ground state and velocity unless jumping, and sends a position
 * and rotation packet. Each call that finds platforms opens one telemetry transaction, always
 * finished as OK in a finally block.
 */
package org.caldavo.apertureprops.heavyduty;

import io.sentry.ITransaction;
import io.sentry.SpanStatus;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.network.play.client.CPlayerPacket;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.caldavo.apertureprops.entity.HeavyDutyPlatformEntity;
import org.caldavo.apertureprops.telemetry.AperturePropsTelemetry;

@OnlyIn(Dist.CLIENT)
public final class HeavyDutyClientCarry {

    /**
     * Upward velocity above this counts as jumping; HeavyDutyCollider hard-codes the same 0.08, so
     * changing one without the other makes client and server disagree on who is jumping.
     */
    private static final double JUMP_VY_THRESHOLD = 0.08;

    private HeavyDutyClientCarry() {}

    public static void tickEnd() {
        Minecraft mc = Minecraft.func_71410_x();
        ClientPlayerEntity player = mc.field_71439_g;
        // With no player or level there is nothing to carry, so the skip is logged and the call
        // ends.
        if (player == null || player.field_70170_p == null) {
            AperturePropsTelemetry.record("heavy_duty.client-carry", "skip no player or level");
            return;
        }
        if (player.func_175149_v() || player.field_70145_X || player.func_184187_bx() != null) {
            AperturePropsTelemetry.record("heavy_duty.client-carry",
                    "skip invalid player spectator=" + player.func_175149_v()
                            + " noPhysics=" + player.field_70145_X
                            + " vehicle=" + player.func_184187_bx());
            return;
        }
        // The search box is the player's box grown by 2 on x and z and by 3 on y in each
        // direction, and only platforms passing func_70089_S are kept.
        AxisAlignedBB search = player.func_174813_aQ().func_72314_b(2.0, 3.0, 2.0);
        List<HeavyDutyPlatformEntity> platforms = player.field_70170_p.func_175647_a(
                HeavyDutyPlatformEntity.class, search, LivingEntity::func_70089_S);
        if (platforms.isEmpty()) {
            // Rate-limits the empty-search log to calls where func_82737_E is a multiple of 20,
            // such as 20, 40 or 60, so most calls with no platform nearby log nothing.
            if (player.field_70170_p.func_82737_E() % 20L == 0L) {
                AperturePropsTelemetry.record("heavy_duty.client-carry",
                        "no platforms near player pos=" + AperturePropsTelemetry.vec(player.func_213303_ch())
                                + " search=" + AperturePropsTelemetry.box(search));
            }
            return;
        }
        // Started only after a platform is found, so calls with no platform in range create no
        // transaction.
        ITransaction transaction = AperturePropsTelemetry.startTransaction("heavy_duty.client-carry", "heavy_duty.carry.client");
        try {
            // Each platform is handled in turn with the player's current box and position, so with
            // two platforms in range the second sees any move made by the first.
            for (HeavyDutyPlatformEntity platform : platforms) {
                Vector3d motion = platform.getContactPointMotion();
                AperturePropsTelemetry.record("heavy_duty.client-carry",
                        "platform candidate id=" + platform.func_145782_y()
                                + " powered=" + platform.isPowered()
                                + " motion=" + AperturePropsTelemetry.vec(motion)
                                + " pos=" + AperturePropsTelemetry.vec(platform.func_213303_ch())
                                + " deck=" + AperturePropsTelemetry.box(platform.getDeckBox()));
                // Each candidate is recorded both as a log line and as a span on the shared
                // transaction before its carry is tried.
                AperturePropsTelemetry.recordSpan(transaction, "heavy_duty.client-carry.candidate", "platform candidate",
                        "platformId", platform.func_145782_y(),
                        "powered", platform.isPowered(),
                        "motion", AperturePropsTelemetry.vec(motion),
                        "position", AperturePropsTelemetry.vec(platform.func_213303_ch()),
                        "deck", AperturePropsTelemetry.box(platform.getDeckBox()));
                applyCarry(transaction, platform, player, motion.field_72450_a, motion.field_72448_b, motion.field_72449_c);
            }
        } finally {
            // Marks the transaction OK even if applyCarry throws, so its status does not reflect
            // failures.
            AperturePropsTelemetry.finishTransaction(transaction, SpanStatus.OK);
        }
    }

    /**
     * Rebuilds the platform delta as a vector; carryTarget decides whether the player is carried,
     * and a null result means this platform leaves the player untouched.
     */
    private static void applyCarry(ITransaction transaction,
                                   HeavyDutyPlatformEntity platform,
                                   ClientPlayerEntity player,
                                   double dx, double dy, double dz) {
        Vector3d motion = new Vector3d(dx, dy, dz);
        Vector3d vel = player.func_213322_ci();
        // Judged from velocity read before any move: with vy 0.1 the player counts as jumping and
        // keeps its vertical velocity, with vy 0.05 it does not and the non-jumping branch below
        // runs.
        boolean jumping = vel.field_72448_b > JUMP_VY_THRESHOLD;
        Vector3d target = platform.carryTarget(player.func_174813_aQ(), player.func_213303_ch(), motion, jumping);
        if (target == null) {
            AperturePropsTelemetry.record("heavy_duty.client-carry",
                    "skip no carry target id=" + platform.func_145782_y()
                            + " dx=" + AperturePropsTelemetry.fmt(dx)
                            + " dy=" + AperturePropsTelemetry.fmt(dy)
                            + " dz=" + AperturePropsTelemetry.fmt(dz));
            AperturePropsTelemetry.recordSpan(transaction, "heavy_duty.client-carry.skip", "no carry target",
                    "platformId", platform.func_145782_y(), "dx", dx, "dy", dy, "dz", dz);
            return;
        }
        player.func_70107_b(target.field_72450_a, target.field_72448_b, target.field_72449_c);
        AperturePropsTelemetry.record("heavy_duty.client-carry",
                "apply id=" + platform.func_145782_y()
                        + " delta=(" + AperturePropsTelemetry.fmt(dx)
                        + "," + AperturePropsTelemetry.fmt(dy)
                        + "," + AperturePropsTelemetry.fmt(dz) + ")"
                        + " jumping=" + jumping
                        + " target=" + AperturePropsTelemetry.vec(target));
        AperturePropsTelemetry.recordSpan(transaction, "heavy_duty.client-carry.apply", "apply client carry",
                "platformId", platform.func_145782_y(),
                "dx", dx,
                "dy", dy,
                "dz", dz,
                "jumping", jumping,
                "target", AperturePropsTelemetry.vec(target));
        // Reset to zero after every applied carry, whether or not the player is jumping.
        player.field_70143_R = 0.0f;
        // For a non-jumping player, func_230245_c_(true) is set and the velocity captured before
        // the move is reapplied with only its y part zeroed, keeping x and z.
        if (!jumping) {
            player.func_230245_c_(true);
            player.func_213293_j(vel.field_72450_a, 0.0, vel.field_72449_c);
        }
        // The packet carries the coordinates and rotation after the move, with its last flag true
        // only when not jumping; it is skipped when field_71174_a is null.
        if (player.field_71174_a != null) {
            player.field_71174_a.func_147297_a(new CPlayerPacket.PositionRotationPacket(
                    player.func_226277_ct_(), player.func_226278_cu_(), player.func_226281_cx_(),
                    player.field_70177_z, player.field_70125_A, !jumping));
        }
    }
}
