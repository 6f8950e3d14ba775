/*
 * Keeps the local player moving with nearby piston panels each client tick and reports the
 * resulting position to the server. tickEnd collects live panels around the player and passes each
 * to applyCarry. applyCarry asks the panel for a carry target, moves the player there and calls
 * sendPosition. Vertical panels also pin the player to the ground unless the player is rising
 * fast.
 */
package org.caldavo.apertureprops.piston;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.network.play.client.CPlayerPacket;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.caldavo.apertureprops.entity.PistonPanelEntity;

/** Client-side carrying: moves the local player along with nearby piston panels
 *  and reports the resulting position to the server. */
@OnlyIn(Dist.CLIENT)
public final class PistonPanelClientCarry {

    /** Vertical velocity above which the player counts as intentionally jumping
        and is left to fly off the panel. */
    private static final double JUMP_VY_THRESHOLD = 0.08;

    private PistonPanelClientCarry() {}

    public static void tickEnd() {
        Minecraft mc = Minecraft.func_71410_x();
        ClientPlayerEntity player = mc.field_71439_g;
        // Nothing can be carried until a player and its world exist.
        if (player == null || player.field_70170_p == null)
            return;
        if (player.func_175149_v() || player.field_70145_X || player.func_184187_bx() != null)
            return;

        // The player box grows by 10 on every side, so a 0.6-wide box becomes a 20.6-wide search
        // box.
        double reach = 10.0;
        AxisAlignedBB search = player.func_174813_aQ().func_72314_b(reach, reach, reach);
        List<PistonPanelEntity> panels = player.field_70170_p.func_175647_a(PistonPanelEntity.class, search,
            LivingEntity::func_70089_S);

        // Panels run in list order, so when two overlap the player the later target wins and two
        // packets go out.
        for (PistonPanelEntity panel : panels)
            applyCarry(panel, player);
    }

    private static void applyCarry(PistonPanelEntity panel, ClientPlayerEntity player) {
        Vector3d target = panel.carryTarget(player.func_174813_aQ(), player.func_213303_ch());
        // A null target leaves the player unmoved, and nothing is sent.
        if (target == null)
            return;

        Vector3d vel = player.func_213322_ci();

        if (panel.isVertical()) {
            // A normal jump starts well above 0.08 upward, so it is let through, while standing
            // still (0.0) is carried.
            if (vel.field_72448_b > JUMP_VY_THRESHOLD)
                return; // intentional jump - leave to fly off the platform
            player.func_70107_b(target.field_72450_a, target.field_72448_b, target.field_72449_c);
            player.field_70143_R = 0f;
            player.func_230245_c_(true);
            // Horizontal motion is kept and vertical motion is cleared, so gravity does not pull
            // the player through the rising deck.
            player.func_213293_j(vel.field_72450_a, 0.0, vel.field_72449_c);
            sendPosition(player, true);
            return;
        }

        // Otherwise just follow the panel and report the position
        player.func_70107_b(target.field_72450_a, target.field_72448_b, target.field_72449_c);
        // The player's own ground flag is reported here, because only vertical panels force it.
        sendPosition(player, player.func_233570_aj_());
    }

    private static void sendPosition(ClientPlayerEntity player, boolean onGround) {
        // With no connection, the move stays local and unreported.
        if (player.field_71174_a != null) {
            player.field_71174_a.func_147297_a(new CPlayerPacket.PositionRotationPacket(
                player.func_226277_ct_(), player.func_226278_cu_(), player.func_226281_cx_(),
                player.field_70177_z, player.field_70125_A, onGround));
        }
    }
}
