/*
 * Moves non-player entities that stand on a piston panel's deck, on the server side only.
 * pushEntities searches around the deck, filters with canCarry and sets each entity to the panel's
 * carry target. Server players are not moved here, because PistonPanelClientCarry moves them and
 * reports their position. Their floating counter is reset instead.
 */
package org.caldavo.apertureprops.piston;

import java.lang.reflect.Field;
import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.play.ServerPlayNetHandler;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;

import org.caldavo.apertureprops.entity.PistonPanelEntity;

public final class PistonPanelCollider {

    private PistonPanelCollider() {}

    public static void pushEntities(PistonPanelEntity panel) {
        World world = panel.field_70170_p;
        // Client worlds return at once, so positions are only changed on the server.
        if (world == null || world.field_72995_K)
            return;

        // The deck box grows by 2 on each side, and the panel itself is excluded from the search.
        AxisAlignedBB search = panel.getDeckBox().func_72314_b(2.0, 2.0, 2.0);
        List<Entity> riders = world.func_175674_a(panel, search, PistonPanelCollider::canCarry);

        for (Entity rider : riders) {
            if (rider instanceof ServerPlayerEntity) {
                resetAboveGroundTickCount((ServerPlayerEntity) rider);
                continue;
            }

            Vector3d target = panel.carryTarget(rider.func_174813_aQ(), rider.func_213303_ch());
            if (target == null)
                continue;

            rider.func_70107_b(target.field_72450_a, target.field_72448_b, target.field_72449_c);
            rider.field_70143_R = 0f;
            // Only vertical panels mark the rider as grounded, which matches the client-side
            // carry.
            if (panel.isVertical())
                rider.func_230245_c_(true);
            rider.field_70133_I = true;
        }
    }

    /** Only alive, clipping, non-spectator entities that are not riding anything are carried. */
    private static boolean canCarry(Entity entity) {
        if (entity == null || !entity.func_70089_S() || entity.field_70145_X)
            return false;
        if (entity instanceof PlayerEntity && entity.func_175149_v())
            return false;
        return entity.func_184187_bx() == null;
    }

    /** Resets the server's floating tick counter for the player. */
    private static void resetAboveGroundTickCount(ServerPlayerEntity player) {
        try {
            // The field is looked up by name on every call; on failure the catch below leaves the
            // counter unchanged.
            Field f = ServerPlayNetHandler.class.getDeclaredField("field_147365_f");
            f.setAccessible(true);
            f.setInt(player.field_71135_a, 0);
        } catch (ReflectiveOperationException e) {
            // counter stays unchanged if the field can't be accessed
        }
    }
}
