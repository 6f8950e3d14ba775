/*
 * Moves non-player entities along with a platform by the per-tick delta its caller passes to
 * carryRiders, in worlds where the flag the log calls client is false. After rejecting a missing
 * or client world and a near-zero delta, it builds one search box spanning the deck at its current
 * and previous position, collects entities accepted by canCarry, and asks the platform for each
 * one's carry target. ServerPlayerEntity riders are not moved; instead a counter on their
 * ServerPlayNetHandler is zeroed by reflection. Each call opens one telemetry transaction,
 * finished as OK in a finally block, early returns included.
 */
package org.caldavo.apertureprops.heavyduty;

import io.sentry.ITransaction;
import io.sentry.SpanStatus;

import java.lang.reflect.Field;
import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.play.ServerPlayNetHandler;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;

import org.caldavo.apertureprops.entity.HeavyDutyPlatformEntity;
import org.caldavo.apertureprops.telemetry.AperturePropsTelemetry;

/**
 * Carries entities standing on a Heavy Duty Platform by applying the platform's
 * per-tick displacement. Server players are left to the client-side carry.
 */
public final class HeavyDutyCollider {
    private HeavyDutyCollider() {}

    /**
     * Moves every rider/stander over the moving deck. {@code dx,dy,dz} is the platform's
     * delta for this tick. Jumping riders are not put on the ground.
     */
    public static void carryRiders(HeavyDutyPlatformEntity platform, double dx, double dy, double dz) {
        ITransaction transaction = AperturePropsTelemetry.startTransaction("heavy_duty.server-carry", "heavy_duty.carry.server");
        try {
            World world = platform.field_70170_p;
            // Stops when the world is null or its field_72995_K, logged as client, is true; the
            // finally block still closes the transaction.
            if (world == null || world.field_72995_K) {
                AperturePropsTelemetry.record("heavy_duty.server-carry",
                        "skip invalid world id=" + platform.func_145782_y()
                                + " world=" + world
                                + " client=" + (world != null && world.field_72995_K));
                AperturePropsTelemetry.recordSpan(transaction, "heavy_duty.server-carry.skip", "invalid world",
                        "platformId", platform.func_145782_y(), "world", String.valueOf(world), "client", world != null && world.field_72995_K);
                return;
            }
            // A squared length below 1.0e-12 means a delta under 1.0e-6 in length; for example
            // dx=dy=dz=5e-7 gives 7.5e-13 and is skipped, while dx=0.001 alone gives 1e-6 and is
            // carried.
            if (dx * dx + dy * dy + dz * dz < 1.0e-12) {
                AperturePropsTelemetry.record("heavy_duty.server-carry",
                        "skip zero motion id=" + platform.func_145782_y()
                                + " dx=" + AperturePropsTelemetry.fmt(dx)
                                + " dy=" + AperturePropsTelemetry.fmt(dy)
                                + " dz=" + AperturePropsTelemetry.fmt(dz));
                AperturePropsTelemetry.recordSpan(transaction, "heavy_duty.server-carry.skip", "zero motion",
                        "platformId", platform.func_145782_y(), "dx", dx, "dy", dy, "dz", dz);
                return;
            }

            AxisAlignedBB deck = platform.getDeckBox();
            Vector3d motion = new Vector3d(dx, dy, dz);
            // Shifting the deck back by the delta gives where it stood before this tick's move, so
            // entities still over the old spot are found too.
            AxisAlignedBB oldDeck = deck.func_72317_d(-dx, -dy, -dz);
            // The union of both decks is widened by 0.3 on x and z, by 1.0 below and by 2.2 above;
            // a deck from y=64.0 to 64.5 moving up by 0.1 has an old deck from 63.9 to 64.4,
            // giving a search span from 62.9 to 66.7.
            AxisAlignedBB search = new AxisAlignedBB(
                    Math.min(deck.field_72340_a, oldDeck.field_72340_a) - 0.3, Math.min(deck.field_72338_b, oldDeck.field_72338_b) - 1.0, Math.min(deck.field_72339_c, oldDeck.field_72339_c) - 0.3,
                    Math.max(deck.field_72336_d, oldDeck.field_72336_d) + 0.3, Math.max(deck.field_72337_e, oldDeck.field_72337_e) + 2.2, Math.max(deck.field_72334_f, oldDeck.field_72334_f) + 0.3);
            // canCarry decides which entities in the search box are considered, and the platform
            // is passed as the first argument of the query.
            List<Entity> riders = world.func_175674_a(platform, search, HeavyDutyCollider::canCarry);
            AperturePropsTelemetry.record("heavy_duty.server-carry",
                    "scan id=" + platform.func_145782_y()
                            + " delta=(" + AperturePropsTelemetry.fmt(dx) + "," + AperturePropsTelemetry.fmt(dy) + "," + AperturePropsTelemetry.fmt(dz) + ")"
                            + " riders=" + riders.size()
                            + " deck=" + AperturePropsTelemetry.box(deck)
                            + " oldDeck=" + AperturePropsTelemetry.box(oldDeck)
                            + " search=" + AperturePropsTelemetry.box(search));
            AperturePropsTelemetry.recordSpan(transaction, "heavy_duty.server-carry.scan", "scan riders",
                    "platformId", platform.func_145782_y(),
                    "dx", dx,
                    "dy", dy,
                    "dz", dz,
                    "riders", riders.size(),
                    "deck", AperturePropsTelemetry.box(deck),
                    "oldDeck", AperturePropsTelemetry.box(oldDeck),
                    "search", AperturePropsTelemetry.box(search));
            for (Entity rider : riders) {
                // Same 0.08 upward-velocity test as the client's JUMP_VY_THRESHOLD, read before
                // the rider is moved.
                boolean jumping = rider.func_213322_ci().field_72448_b > 0.08;
                Vector3d target = platform.carryTarget(rider.func_174813_aQ(), rider.func_213303_ch(), motion, jumping);
                // A null target means this entity is not carried this tick, and none of its fields
                // are changed.
                if (target == null) {
                    AperturePropsTelemetry.record("heavy_duty.server-carry",
                            "skip no carry target id=" + platform.func_145782_y()
                                    + " rider=" + rider.func_200600_R().getRegistryName()
                                    + " riderBox=" + AperturePropsTelemetry.box(rider.func_174813_aQ()));
                    AperturePropsTelemetry.recordSpan(transaction, "heavy_duty.server-carry.skip", "no carry target",
                            "platformId", platform.func_145782_y(),
                            "rider", String.valueOf(rider.func_200600_R().getRegistryName()),
                            "riderBox", AperturePropsTelemetry.box(rider.func_174813_aQ()));
                    continue;
                }
                // A server player is not moved here; only the counter reset runs, and continue
                // skips the field_70143_R, func_230245_c_ and field_70133_I updates below.
                if (rider instanceof ServerPlayerEntity) {
                    ServerPlayerEntity player = (ServerPlayerEntity) rider;
                    AperturePropsTelemetry.record("heavy_duty.server-carry",
                            "skip server player id=" + platform.func_145782_y()
                                    + " player=" + player.func_200200_C_().getString()
                                    + " expecting client carry");
                    AperturePropsTelemetry.recordSpan(transaction, "heavy_duty.server-carry.skip", "server player expects client carry",
                            "platformId", platform.func_145782_y(), "player", player.func_200200_C_().getString());
                    resetAboveGroundTickCount(player);
                    continue;
                } else {
                    // Non-player riders are placed directly at the target from carryTarget.
                    rider.func_70107_b(target.field_72450_a, target.field_72448_b, target.field_72449_c);
                    AperturePropsTelemetry.record("heavy_duty.server-carry",
                            "apply id=" + platform.func_145782_y()
                                    + " rider=" + rider.func_200600_R().getRegistryName()
                                    + " target=" + AperturePropsTelemetry.vec(target));
                    AperturePropsTelemetry.recordSpan(transaction, "heavy_duty.server-carry.apply", "apply server carry",
                            "platformId", platform.func_145782_y(),
                            "rider", String.valueOf(rider.func_200600_R().getRegistryName()),
                            "target", AperturePropsTelemetry.vec(target),
                            "jumping", jumping);
                }
                // Reached only by non-player riders: field_70143_R is zeroed, func_230245_c_(true)
                // is set only when not jumping, and field_70133_I is set to true for every carried
                // rider.
                rider.field_70143_R = 0.0f;
                if (!jumping) {
                    rider.func_230245_c_(true);
                }
                rider.field_70133_I = true;
            }
        } finally {
            AperturePropsTelemetry.finishTransaction(transaction, SpanStatus.OK);
        }
    }

    /**
     * Accepts an entity only if it is non-null, passes func_70089_S, has field_70145_X false and
     * func_184187_bx null, and is not a PlayerEntity for which func_175149_v is true; entities
     * that are not players skip that last check.
     */
    private static boolean canCarry(Entity entity) {
        return entity != null && entity.func_70089_S() && !entity.field_70145_X
                && !(entity instanceof PlayerEntity && entity.func_175149_v())
                && entity.func_184187_bx() == null;
    }

    /**
     * Looks up field_147365_f on ServerPlayNetHandler by name on every call and sets it to zero on
     * the player's field_71135_a handler; if the lookup or access throws a
     * ReflectiveOperationException, it is swallowed and the value is left as it was.
     */
    private static void resetAboveGroundTickCount(ServerPlayerEntity player) {
        try {
            Field f = ServerPlayNetHandler.class.getDeclaredField("field_147365_f");
            f.setAccessible(true);
            f.setInt(player.field_71135_a, 0);
        } catch (ReflectiveOperationException ignored) {
            // Field not reachable; leave the counter untouched.
        }
    }
}
