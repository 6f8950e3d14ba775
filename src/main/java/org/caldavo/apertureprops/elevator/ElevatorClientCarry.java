/*
 * Moves the local player along with elevator platforms on the client. tickEnd finds nearby
 * platforms that pass func_70089_S and applies each platform's contact-point motion.
 * onPlatformServerSync applies a zero delta after a server update, which only snaps the player to
 * the floor. applyCarry decides whether the player is riding, moves them, and sends a position
 * packet to the server, because the server side only resets its floating counter for players and
 * does not move them.
 */
package org.caldavo.apertureprops.elevator;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.network.play.client.CPlayerPacket;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.caldavo.apertureprops.entity.ElevatorPlatformEntity;

@OnlyIn(Dist.CLIENT)
public final class ElevatorClientCarry {

    /**
     * Upward velocity above which the player counts as jumping. While jumping the player is moved
     * by the delta instead of being snapped to the floor top. It has the same value as the
     * server-side threshold.
     */
    private static final double JUMP_VY_THRESHOLD = 0.08D;

    private ElevatorClientCarry() {}

    public static void tickEnd() {
        final Minecraft mc = Minecraft.func_71410_x();
        final ClientPlayerEntity player = mc.field_71439_g;
        // Nothing to do when there is no player or world.
        if (player == null || player.field_70170_p == null) {
            return;
        }
        // Players who meet any of these three checks are left alone, the same exclusions the
        // server applies in canCarry.
        if (player.func_175149_v() || player.field_70145_X || player.func_184187_bx() != null) {
            return;
        }
        // The search box grows by 2 blocks on each horizontal side and by 6 blocks up and down, so
        // a fast vertical platform is still found.
        final AxisAlignedBB search = player.func_174813_aQ().func_72314_b(2.0D, 6.0D, 2.0D);
        final List<ElevatorPlatformEntity> platforms = player.field_70170_p.func_175647_a(ElevatorPlatformEntity.class, search, LivingEntity::func_70089_S);
        // Each platform found applies its own motion, so a player near two platforms can be moved
        // twice in one tick.
        for (final ElevatorPlatformEntity platform : platforms) {
            final Vector3d motion = platform.getContactPointMotion();
            applyCarry(platform, player, motion.field_72450_a, motion.field_72448_b, motion.field_72449_c);
        }
    }

    public static void onPlatformServerSync(final ElevatorPlatformEntity platform) {
        final Minecraft mc = Minecraft.func_71410_x();
        final ClientPlayerEntity player = mc.field_71439_g;
        // A platform in a different world than the player is ignored.
        if (player == null || player.field_70170_p != platform.field_70170_p) {
            return;
        }
        if (player.func_175149_v() || player.field_70145_X || player.func_184187_bx() != null) {
            return;
        }
        // With a zero delta the old and new boxes are the same, so the only effect is snapping
        // onto the current floor.
        applyCarry(platform, player, 0.0D, 0.0D, 0.0D);
    }

    /**
     * Rebuilds the platform's previous boxes by shifting the current ones back by the delta. The
     * player is carried if they count as a travel rider or were supported before or after the
     * move. The target Y is the new floor top, or the old Y plus dy when jumping or when the
     * player is not over the floor.
     */
    private static void applyCarry(
            final ElevatorPlatformEntity platform,
            final ClientPlayerEntity player,
            final double dx, final double dy, final double dz
    ) {
        final AxisAlignedBB newFloor = platform.getFloorCollisionBox();
        final AxisAlignedBB newCabin = platform.getCabinInteriorBox();
        if (newFloor == null || newCabin == null) {
            return;
        }
        final double footBelow = ElevatorPlatformEntity.riderFootToleranceBelow(dx, dy, dz);
        final double footAbove = ElevatorPlatformEntity.riderFootToleranceAbove(dx, dy, dz);
        // This assumes the delta is exactly how far the platform moved since the boxes were last
        // valid. A wrong delta gives wrong old boxes.
        final AxisAlignedBB oldFloor = newFloor.func_72317_d(-dx, -dy, -dz);
        final AxisAlignedBB oldCabin = newCabin.func_72317_d(-dx, -dy, -dz);
        final AxisAlignedBB playerBox = player.func_174813_aQ();
        final boolean travelRider = ElevatorPlatformEntity.isEntityRiderDuringTravel(playerBox, newCabin, oldCabin, dx, dy, dz);
        if (!travelRider && !wasSupportedBy(player, oldFloor, oldCabin, newFloor, newCabin, footBelow, footAbove)) {
            return;
        }
        final Vector3d vel = player.func_213322_ci();
        final boolean jumping = vel.field_72448_b > JUMP_VY_THRESHOLD;
        final boolean overlapsFloorXZ = ElevatorPlatformEntity.entityOverlapsFloorDetectXZ(playerBox, newFloor)
                || ElevatorPlatformEntity.entityOverCabinDetectHoriz(playerBox, newCabin);
        final double targetX = player.func_226277_ct_() + dx;
        final double targetZ = player.func_226281_cx_() + dz;
        final double targetY;
        // Example: the floor top moves to 64.0 and the player's Y is 63.7 with dy 0.2. A player
        // who is not jumping goes to 64.0 rather than 63.9, which removes any sinking into the
        // floor. A jumping player goes to 63.9.
        if (!jumping && (overlapsFloorXZ || travelRider)) {
            targetY = newFloor.field_72337_e;
        } else {
            targetY = player.func_226278_cu_() + dy;
        }
        // When the move is under 1e-4 on every axis and the player is already on the ground and
        // not jumping, the method returns early, so no packet is sent every tick while the
        // platform stands still.
        if (Math.abs(player.func_226277_ct_() - targetX) < 1.0E-4D
                && Math.abs(player.func_226278_cu_() - targetY) < 1.0E-4D
                && Math.abs(player.func_226281_cx_() - targetZ) < 1.0E-4D) {
            if (!jumping && player.func_233570_aj_()) {
                return;
            }
        }
        player.func_70107_b(targetX, targetY, targetZ);
        // Fall distance is cleared on every carry, so riding a descending platform does not build
        // up fall damage.
        player.field_70143_R = 0.0F;
        if (!jumping) {
            player.func_230245_c_(true);
            // Vertical velocity is zeroed while horizontal velocity is kept, so the player can
            // still walk around inside the cabin.
            player.func_213293_j(vel.field_72450_a, 0.0D, vel.field_72449_c);
        }
        // The position is sent at once with an on-ground flag of !jumping. The field may be null,
        // and then no packet is sent.
        if (player.field_71174_a != null) {
            player.field_71174_a.func_147297_a(
                    new CPlayerPacket.PositionRotationPacket(
                            player.func_226277_ct_(),
                            player.func_226278_cu_(),
                            player.func_226281_cx_(),
                            player.field_70177_z,
                            player.field_70125_A,
                            !jumping
                    )
            );
        }
    }

    /**
     * The player counts as supported if their box touches the detection area of the old or the new
     * cabin. Otherwise their feet must be inside the tolerance band around the old floor top, then
     * around the new one. Example: with a floor top of 64, footBelow 0.4 and footAbove 0.85, feet
     * from 63.6 to 64.85 count.
     */
    private static boolean wasSupportedBy(
            final ClientPlayerEntity player,
            final AxisAlignedBB oldFloor,
            final AxisAlignedBB oldCabin,
            final AxisAlignedBB newFloor,
            final AxisAlignedBB newCabin,
            final double footBelow,
            final double footAbove
    ) {
        final AxisAlignedBB box = player.func_174813_aQ();
        if (ElevatorPlatformEntity.entityIntersectsCabinDetect(box, oldCabin)
                || ElevatorPlatformEntity.entityIntersectsCabinDetect(box, newCabin)) {
            return true;
        }
        if (ElevatorPlatformEntity.entityOverlapsFloorDetectXZ(box, oldFloor)) {
            final double feet = box.field_72338_b;
            if (feet >= (oldFloor.field_72337_e - footBelow) && feet <= (oldFloor.field_72337_e + footAbove)) {
                return true;
            }
        }
        if (ElevatorPlatformEntity.entityOverlapsFloorDetectXZ(box, newFloor)) {
            final double feet = box.field_72338_b;
            return feet >= (newFloor.field_72337_e - footBelow) && feet <= (newFloor.field_72337_e + footAbove);
        }
        return false;
    }
}
