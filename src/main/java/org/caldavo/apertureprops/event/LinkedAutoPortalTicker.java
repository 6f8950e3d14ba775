/*
 * On each server-side world tick end, walks the linked auto-portal registry and drives each
 * registered auto portal by its mode: ALWAYS_ACTIVE entries are forced open through
 * tickAlwaysActive, and the rest are closed by tickNeedsPower when their block loses power.
 * Entries whose position no longer holds an AutoPortalTileEntity are dropped from the registry
 * once the walk finishes.
 */
package org.caldavo.apertureprops.event;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.GlobalPos;
import net.minecraft.world.World;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.portalmod.common.sorted.autoportal.AutoPortalBlock;
import net.portalmod.common.sorted.autoportal.AutoPortalTileEntity;

import org.caldavo.apertureprops.util.LinkedAutoPortalRegistry;

@Mod.EventBusSubscriber(modid = "apertureprops")
public final class LinkedAutoPortalTicker {

    private LinkedAutoPortalTicker() { }

    @SubscribeEvent
    public static void onWorldTick(TickEvent.WorldTickEvent event) {
        // Runs once per tick, in the END phase, and returns for any world with field_72995_K set.
        if (event.phase != TickEvent.Phase.END || event.world.field_72995_K) return;
        World world = event.world;
        // Created lazily, so ticks that find nothing stale allocate no list.
        List<GlobalPos> stale = null;
        for (Map.Entry<GlobalPos, LinkedAutoPortalRegistry.Mode> entry
                : LinkedAutoPortalRegistry.linked().entrySet()) {
            GlobalPos pos = entry.getKey();
            // Only entries whose func_239646_a_ equals this world's func_234923_W_ are handled on
            // this world's tick.
            if (!pos.func_239646_a_().equals(world.func_234923_W_())) continue;
            TileEntity te = world.func_175625_s(pos.func_218180_b());
            if (!(te instanceof AutoPortalTileEntity)) {
                if (stale == null) stale = new ArrayList<>();
                stale.add(pos);
                continue;
            }
            AutoPortalTileEntity autoPortal = (AutoPortalTileEntity) te;
            if (entry.getValue() == LinkedAutoPortalRegistry.Mode.ALWAYS_ACTIVE) {
                tickAlwaysActive(pos, autoPortal);
            } else {
                tickNeedsPower(world, pos, autoPortal);
            }
        }
        // Removal waits until after the loop so the map being iterated is not changed mid-loop.
        if (stale != null) {
            stale.forEach(LinkedAutoPortalRegistry::unregister);
        }
    }

    private static void tickNeedsPower(World world, GlobalPos pos, AutoPortalTileEntity autoPortal) {
        BlockPos blockPos = pos.func_218180_b();
        // Reads the POWERED property from the block state, not from the tile entity. For example,
        // unpowered with a non-null lastOpenedUUID closes the portal, while unpowered with a null
        // lastOpenedUUID does nothing.
        boolean powered = world.func_180495_p(blockPos).func_177229_b(AutoPortalBlock.POWERED);
        if (!powered && autoPortal.lastOpenedUUID != null) {
            autoPortal.closePortal();
        }
    }

    /**
     * Until an open has been attempted, toggles the forced-state flag and passes it to
     * {@code setPowered}; once the portal is open or has been powered, further attempts stop.
     */
    private static void tickAlwaysActive(GlobalPos pos, AutoPortalTileEntity autoPortal) {
        if (LinkedAutoPortalRegistry.getAttemptedOpen(pos)) return;
        if (autoPortal.lastOpenedUUID != null) {
            // Portal is already open; stop trying to open it.
            LinkedAutoPortalRegistry.setAttemptedOpen(pos, true);
            return;
        }
        // Trace: with forced state false, next is true, so setPowered(true) runs and
        // attempted-open is recorded at once; with forced state true, one tick calls
        // setPowered(false) and the following tick powers it on and stops.
        boolean next = !LinkedAutoPortalRegistry.getForcedState(pos);
        LinkedAutoPortalRegistry.setForcedState(pos, next);
        autoPortal.setPowered(next);
        if (next) {
            LinkedAutoPortalRegistry.setAttemptedOpen(pos, true);
        }
    }
}
