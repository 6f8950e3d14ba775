/*
 * Drives two client-side elevator helpers from the client tick. At the end of every tick,
 * ElevatorClientCarry.tickEnd runs unconditionally. At the start of a tick, and only while a stop
 * is being placed, it traces the block the player is aiming at within reach. It then reports that
 * block's height to ElevatorStopPlacementClient as the preview platform's minimum Y. Placement is
 * cancelled as soon as the player stops holding the wrench.
 */
package org.caldavo.apertureprops.client;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.RayTraceContext;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.portalmod.common.items.WrenchItem;

import org.caldavo.apertureprops.elevator.ElevatorClientCarry;
import org.caldavo.apertureprops.elevator.ElevatorStopPlacementClient;

@Mod.EventBusSubscriber(modid = "apertureprops", value = Dist.CLIENT)
public final class ElevatorClientEvents {
    
    private ElevatorClientEvents() {}
    
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // The end-phase work returns early, so it never depends on placement mode or on the player
        // or world being present.
        if (event.phase == TickEvent.Phase.END) {
            ElevatorClientCarry.tickEnd();
            return;
        }
        
        if (event.phase != TickEvent.Phase.START) {
            return;
        }
        
        if (!ElevatorStopPlacementClient.isPlacing()) {
            return;
        }
        
        Minecraft mc = Minecraft.func_71410_x();
        PlayerEntity player = mc.field_71439_g;
        World level = mc.field_71441_e;
        
        // The player, the world or the controller can be absent, for example before a world is
        // joined. The tick is skipped rather than dereferencing them.
        if (player == null || level == null || mc.field_71442_b == null) {
            return;
        }
        
        // Leaving placement mode here means switching away from the wrench ends the preview on the
        // next start tick.
        if (!WrenchItem.holdingWrench(player)) {
            ElevatorStopPlacementClient.stopPlacing();
            return;
        }
        
        // The ray's end point is the eye position plus the view direction scaled by the reach
        // distance. With a reach of 4.5, it stops 4.5 blocks ahead of the eye.
        float range = mc.field_71442_b.func_78757_d();
        Vector3d eye = player.func_174824_e(0f);
        Vector3d look = eye.func_178787_e(player.func_70676_i(0f).func_186678_a(range));
        
        BlockRayTraceResult hit = level.func_217299_a(new RayTraceContext(
                eye,
                look,
                RayTraceContext.BlockMode.OUTLINE,
                RayTraceContext.FluidMode.NONE,
                player
        ));
        
        // Si la cara golpeada es solida, la vista previa va en el bloque adyacente
        BlockPos target = hit.func_216350_a();
        // If the struck face of the hit block is sturdy, the target moves one block out through
        // that face. Aiming at the top of a floor block at Y 63 therefore previews at Y 64.
        if (level.func_180495_p(target).func_224755_d(level, target, hit.func_216354_b())) {
            target = target.func_177972_a(hit.func_216354_b());
        }
        
        // Only the Y coordinate of the target is passed on. X and Z are not sent.
        ElevatorStopPlacementClient.updatePreviewPlatformMinY(target.func_177956_o());
    }
}
