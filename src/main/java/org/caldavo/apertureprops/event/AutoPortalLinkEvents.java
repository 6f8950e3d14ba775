package org.caldavo.apertureprops.event;

import net.minecraft.block.BlockState;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.GlobalPos;
import net.minecraft.world.World;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.portalmod.common.blocks.OmnidirectionalQuadBlock;
import net.portalmod.common.blocks.QuadBlock;
import net.portalmod.common.sorted.autoportal.AutoPortalBlock;
import net.portalmod.common.sorted.autoportal.AutoPortalTileEntity;
import net.portalmod.common.sorted.button.QuadBlockCorner;

import org.caldavo.apertureprops.util.AutoPortalLinkHelper;
import org.caldavo.apertureprops.util.LinkedAutoPortalRegistry;

/**
 * Completes the linking flow on the AutoPortal frame block and keeps the
 * linked-portal registry in sync when frames are placed or broken.
 */
@Mod.EventBusSubscriber(modid = "apertureprops")
public final class AutoPortalLinkEvents {
    /**
     * Holds only static event handlers and is never instantiated.
     */
    private AutoPortalLinkEvents() {
    }

    /**
     * Fires after a block is placed by an entity.
     * When a player places an AutoPortal frame block as part of the linking flow,
     * this stores the pending link data on the corresponding tile entity.
     */
    @SubscribeEvent
    public static void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        BlockState placedState = event.getPlacedBlock();
        // Only placements whose resulting state is an AutoPortal frame are of interest.
        if (!(placedState.func_177230_c() instanceof AutoPortalBlock))
            return;
        if (!(event.getEntity() instanceof PlayerEntity))
            return;

        PlayerEntity player = (PlayerEntity) event.getEntity();
        // The pending link is removed on the first frame placement even if no tile entity is found
        // below, so a failed link needs the flow to be started again.
        AutoPortalLinkHelper.PendingLink pending = AutoPortalLinkHelper.PENDING_LINK.remove(player.func_110124_au());
        if (pending == null)
            return;

        AutoPortalBlock block = (AutoPortalBlock) placedState.func_177230_c();
        // The frame is a quad; any corner may be the one placed, so the tile entity is always
        // looked up at the DOWN_LEFT corner.
        BlockPos teBlockPos = block.getOtherBlock(event.getPos(), placedState.func_177229_b(QuadBlock.CORNER),
                QuadBlockCorner.DOWN_LEFT,
                placedState.func_177229_b(QuadBlock.FACING), placedState.func_177229_b(OmnidirectionalQuadBlock.DIRECTION));
        TileEntity te = event.getWorld().func_175625_s(teBlockPos);
        if (te instanceof AutoPortalTileEntity) {
            ((AutoPortalTileEntity) te).link(pending.gunUUID, pending.end, pending.primaryColorIndex,
                    pending.secondaryColorIndex);

            // Sneaking while placing the frame marks the portal as always active;
            // otherwise it needs a redstone signal to open.
            World world = (World) event.getWorld();
            // The registry key uses the tile entity's corner, not the placed position, so break
            // handling can find the same entry.
            GlobalPos globalPos = GlobalPos.func_239648_a_(world.func_234923_W_(), teBlockPos);
            LinkedAutoPortalRegistry.register(globalPos,
                player.func_225608_bj_()
                    ? LinkedAutoPortalRegistry.Mode.ALWAYS_ACTIVE
                    : LinkedAutoPortalRegistry.Mode.NEEDS_POWER);
        }
    }

    /**
     * Fires before a block is broken. Closes the linked portal if active and
     * unregisters the position from the LinkedAutoPortalRegistry.
     */
    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        BlockState state = event.getState();
        if (!(state.func_177230_c() instanceof AutoPortalBlock))
            return;

        AutoPortalBlock block = (AutoPortalBlock) state.func_177230_c();
        // Resolve to the DOWN_LEFT corner, the same key used when the portal was registered.
        BlockPos teBlockPos = block.getOtherBlock(event.getPos(), state.func_177229_b(QuadBlock.CORNER),
                QuadBlockCorner.DOWN_LEFT, state.func_177229_b(QuadBlock.FACING),
                state.func_177229_b(OmnidirectionalQuadBlock.DIRECTION));
        TileEntity te = event.getWorld().func_175625_s(teBlockPos);
        if (te instanceof AutoPortalTileEntity) {
            ((AutoPortalTileEntity) te).closePortal();
        }

        // Remove this portal from the registry.
        World world = (World) event.getWorld();
        GlobalPos globalPos = GlobalPos.func_239648_a_(world.func_234923_W_(), teBlockPos);
        // Unregistering runs even when no tile entity is found, so a stale entry is still dropped.
        LinkedAutoPortalRegistry.unregister(globalPos);
    }

    /**
     * Fires when a player logs out. Clears any pending link for that player.
     */
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Without this a link started before logging out would still apply to the next frame
        // placed after logging back in.
        AutoPortalLinkHelper.PENDING_LINK.remove(event.getPlayer().func_110124_au());
    }

    }
